/*
 * BaseResult subtype whose one-argument constructor delegates with code -1, so callers may omit
 * the code.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class CodeResult extends BaseResult {
    public  CodeResult(ResultCode result) { this(result, -1); }
    public  CodeResult(ResultCode result, int code) { super(result, code); }
}
