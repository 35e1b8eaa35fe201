/*
 * Holds an Action, one of three enum constants, with a ResultCode; both are private and set only
 * by the constructor.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class ActionRequest {
    private Action action;
    private ResultCode result;

    public ActionRequest(Action action, ResultCode result) {
        this.action = action ;
        this.result = result ;
    }
    public enum Action {Register, Obtain, Unregister}
}
