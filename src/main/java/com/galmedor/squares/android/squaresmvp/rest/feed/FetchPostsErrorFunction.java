/*
 * Fallback for a 200 post-list response with no body: it posts a sticky GenericError
 * OptionalResult. It holds no state, so one shared INSTANCE serves every call, and the event
 * carries no square id.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

final class FetchPostsErrorFunction extends Lambda implements Function0 {
  public static final FetchPostsErrorFunction INSTANCE = new FetchPostsErrorFunction();

  FetchPostsErrorFunction() {
    super(0);
  }

  @Override
  public Object invoke() {
    EventBus.getDefault().postSticky(new OptionalResult(ResultCode.GenericError));
    return Unit.INSTANCE;
  }
}
