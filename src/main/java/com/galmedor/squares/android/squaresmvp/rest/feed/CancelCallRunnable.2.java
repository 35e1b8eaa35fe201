package com.galmedor.squares.android.squaresmvp.rest.feed;

import retrofit2.Call;

/**
 * Cancels the given call when run. cancelPendingRequest uses it for update calls.
 */
final class CancelCallRunnable implements Runnable {
  final Call call;

  CancelCallRunnable(Call call) {
    super();
    this.call = call;
  }


  @Override
  public final void run() {
    call.cancel();
  }
}
