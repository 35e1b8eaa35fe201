/*
 * Keeps a ResultCode in a private field; nothing here reads it after construction.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class ResultCarrier {
    private ResultCode result;

    public ResultCarrier(ResultCode result) {
        this.result = result ;
    }
}
