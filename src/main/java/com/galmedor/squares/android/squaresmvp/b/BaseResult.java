/*
 * Base for several results: a public ResultCode plus an int code, which the subclasses default to
 * -1.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public class BaseResult {
    public ResultCode result;
    public int code;

    public  BaseResult(ResultCode result, int code) {
        this.result = result ;
        this.code = code ;
    }
}
