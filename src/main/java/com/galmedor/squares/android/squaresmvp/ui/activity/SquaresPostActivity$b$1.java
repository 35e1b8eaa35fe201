/*
 * Confirm action of the dialog built by SquaresPostActivity$b. It finishes the activity and then
 * calls SquaresPostPresenter.resetSquaresRequests. finish only schedules the close, so the reset
 * still runs. The getViewModel call only forces the lazy presenter to exist.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresPostPresenter;

final class SquaresPostActivity$b$1 extends Lambda implements Function0
{
    final SquaresPostActivity$b this$0;

    SquaresPostActivity$b$1(final SquaresPostActivity$b outer) {
        super(0);
        this.this$0=outer;
    }

    @Override
    public final Object invoke() {
        this.this$0.activity.finish();
        this.this$0.activity.getViewModel();
        SquaresPostPresenter.resetSquaresRequests();
        return Unit.INSTANCE;
    }
}
