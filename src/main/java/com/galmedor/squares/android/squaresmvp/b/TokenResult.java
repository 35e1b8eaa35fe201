/*
 * Minimal holder for a public ResultCode, set by its only constructor.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class TokenResult {
    public ResultCode result;

    public  TokenResult(ResultCode result) { this.result = result ; }
}
