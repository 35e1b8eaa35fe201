package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.aa;

/**
 * Shared instance passed where inserting list items needs no follow-up.
 */
final class NoopSuccessCallback implements aa.a_2.b_2 {
     public static final NoopSuccessCallback INSTANCE = new NoopSuccessCallback();

     private NoopSuccessCallback() {
     }

    @Override
    public void a() {
    }
}
