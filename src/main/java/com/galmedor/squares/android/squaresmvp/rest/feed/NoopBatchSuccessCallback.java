/*
 * Success callback for batch Realm writes that does nothing; it has no state, so a single shared
 * instance is used.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.Realm;

final class NoopBatchSuccessCallback implements Realm.Transaction.OnSuccess {
     public static final NoopBatchSuccessCallback INSTANCE = new NoopBatchSuccessCallback();

     private NoopBatchSuccessCallback() {
     }

    @Override
    public void onSuccess() {
    }
}
