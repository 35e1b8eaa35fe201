/*
 * Wraps one public ResultCode, assigned by the constructor and reassignable by any holder.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class ResultBox {
    public ResultCode result;

    public ResultBox(ResultCode result) {
        this.result = result ;
    }
}
