/*
 * Holds one public ResultCode field, assigned in the constructor and mutable afterwards.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class ErrorDetail {
    public ResultCode result;

    public  ErrorDetail(ResultCode result) {
        this.result = result ;
    }
}
