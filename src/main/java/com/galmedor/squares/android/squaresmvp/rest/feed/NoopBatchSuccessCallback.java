package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.aa;

/**
 * Shared, stateless instance for batch inserts that need no follow-up.
 */
final class NoopBatchSuccessCallback implements aa.a_2.b_2 {
     public static final NoopBatchSuccessCallback INSTANCE = new NoopBatchSuccessCallback();

     private NoopBatchSuccessCallback() {
     }

    @Override
    public void a() {
    }
}
