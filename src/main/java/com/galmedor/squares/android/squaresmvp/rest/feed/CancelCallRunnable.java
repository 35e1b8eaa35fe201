/*
 * Cancels one captured Retrofit call when run; ProfileRepository.cancelProfileCall schedules it
 * through runInBackground.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import retrofit2.Call;

final class CancelCallRunnable implements Runnable {
    final Call call;

    CancelCallRunnable(Call call) {
        this.call = call;
    }

    @Override
    public final void run() {
        call.cancel();
    }
}
