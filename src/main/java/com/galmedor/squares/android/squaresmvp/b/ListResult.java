/*
 * Holds a public ResultCode, given once through the constructor and changeable afterwards.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class ListResult {
    public ResultCode result;

    public  ListResult(ResultCode result) { this.result = result ; }
}
