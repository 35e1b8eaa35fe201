/*
 * Fallback that CreatePostCallback uses when a 200 or 201 response has no body: it posts a sticky
 * GenericError CountResult. It holds no state, so the one shared INSTANCE serves every call.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.CountResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

final class CreatePostErrorFunction extends Lambda implements Function0 {
  public static final CreatePostErrorFunction INSTANCE = new CreatePostErrorFunction();

  CreatePostErrorFunction() {
    super(0);
  }

  @Override
  public Object invoke() {
    EventBus.getDefault().postSticky(new CountResult(ResultCode.GenericError));
    return Unit.INSTANCE;
  }
}
