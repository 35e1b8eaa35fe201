package com.galmedor.squares.android.squaresmvp.ui.utils;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A connection or server error to show as a snackbar (BaseActivity.showSnackbar): NoInternet gets
 * the internet message and Close, any other status the server message and, with a retry action,
 * Retry.
 */
public class SnackbarEvent extends EmptyStateViewModel {
    public SnackbarEvent(ResultCode status, Function0<Unit> retryAction) {
        super(status, "", "", 0, retryAction != null, retryAction);
    }
}
