/*
 * Fallback for a 200 single-post response with no body: it posts a sticky GenericError
 * OptionalResult. Unlike the events FetchPostCallback posts itself, this one is built without a
 * post id.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

final class FetchPostErrorFunction extends Lambda implements Function0 {
  public static final FetchPostErrorFunction INSTANCE = new FetchPostErrorFunction();

  FetchPostErrorFunction() {
    super(0);
  }

  @Override
  public Object invoke() {
    EventBus.getDefault().postSticky(new OptionalResult(ResultCode.GenericError));
    return Unit.INSTANCE;
  }
}
