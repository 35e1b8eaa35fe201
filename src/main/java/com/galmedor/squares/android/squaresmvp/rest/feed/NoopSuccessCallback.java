/*
 * Stateless success callback for asynchronous list writes that takes no action once the
 * transaction commits.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.Realm;

final class NoopSuccessCallback implements Realm.Transaction.OnSuccess {
     public static final NoopSuccessCallback INSTANCE = new NoopSuccessCallback();

     private NoopSuccessCallback() {
     }

    @Override
    public void onSuccess() {
    }
}
