/*
 * Stateless shared factory that FeedDetailActivity's lazy delegate runs on first access to build
 * that activity's FeedPostPresenter.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPostPresenter;

final class FeedViewModelCreator extends Lambda implements Function0 {
    public static final FeedViewModelCreator INSTANCE = new FeedViewModelCreator();

    FeedViewModelCreator() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new FeedPostPresenter();
    }
}
