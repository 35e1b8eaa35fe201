/*
 * Lazy initializer for SquaresPostActivity's view model. Each invoke builds a new
 * SquaresPostPresenter, and the shared INSTANCE goes to LazyKt.lazy, so each activity gets one
 * presenter.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresPostPresenter;

final class SquaresPostActivity$e extends Lambda implements Function0
{
    public static final SquaresPostActivity$e INSTANCE;
    
    SquaresPostActivity$e() {
        super(0);
    }
    
    @Override
    public final Object invoke() {
        return new SquaresPostPresenter();
    }
    
    static {
        INSTANCE = new SquaresPostActivity$e();
    }
}
