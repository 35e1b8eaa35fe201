/*
 * Runnable that cancels the Retrofit call given at construction; FeedRepository.cancelUpdate hands
 * it to runInBackground.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import retrofit2.Call;

final class CancelUpdateRunnable implements Runnable {

    final Call call;

    CancelUpdateRunnable(Call call) {
        this.call = call;
    }

    @Override
    public final void run() {
        this.call.cancel();
    }
}
