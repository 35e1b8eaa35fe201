/*
 * Fallback for a 200 or 201 update response with no body: it posts a sticky GenericError
 * OffsetResult. It keeps no state, so the shared INSTANCE serves every update.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.OffsetResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

final class UpdatePostErrorFunction extends Lambda implements Function0 {
  public static final UpdatePostErrorFunction INSTANCE = new UpdatePostErrorFunction();

  UpdatePostErrorFunction() {
    super(0);
  }

  @Override
  public Object invoke() {
    EventBus.getDefault().postSticky(new OffsetResult(ResultCode.GenericError));
    return Unit.INSTANCE;
  }
}
