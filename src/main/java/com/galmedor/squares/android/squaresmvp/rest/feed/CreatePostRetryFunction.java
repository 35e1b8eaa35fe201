/*
 * Takes the upload call that CreatePostRunnable stored on the client and enqueues it with a
 * CreatePostCallback. The callback keeps this function, and through it the runnable. That lets the
 * callback rebuild a draft from the post's fields and clear the client's upload call.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;

final class CreatePostRetryFunction extends Lambda implements Function1 {
  final CreatePostRunnable runnable;

  CreatePostRetryFunction(CreatePostRunnable runnable) {
    super(1);
    this.runnable = runnable;
  }

  @Override
  public Object invoke(Object value) {
    Call<SingleResult<AnnouncementRealm>> uCall = (Call) value;
    Intrinsics.checkParameterIsNotNull(uCall, "uCall");
    uCall.enqueue(new CreatePostCallback(this));
    return Unit.INSTANCE;
  }
}
