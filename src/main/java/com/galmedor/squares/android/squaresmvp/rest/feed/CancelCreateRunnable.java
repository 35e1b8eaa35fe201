/*
 * Runnable that cancels the Retrofit call given at construction; FeedRepository.cancelCreate hands
 * it to runInBackground.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import retrofit2.Call;

final class CancelCreateRunnable implements Runnable {

    final Call call;

    CancelCreateRunnable(Call call) {
        this.call = call;
    }

    @Override
    public final void run() {
        this.call.cancel();
    }
}
