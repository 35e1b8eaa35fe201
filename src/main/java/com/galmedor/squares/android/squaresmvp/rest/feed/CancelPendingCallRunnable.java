/*
 * Cancels the Retrofit call it was built with when run, so that cancelUpload can cancel off the
 * caller's thread.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import retrofit2.Call;

final class CancelPendingCallRunnable implements Runnable {
  final Call call;

  CancelPendingCallRunnable(Call call) {
    this.call = call;
  }

  @Override
  public final void run() {
    call.cancel();
  }
}
