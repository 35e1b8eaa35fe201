/*
 * BaseResult subtype whose short constructor delegates with code -1 when no code is supplied.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class StatusResult extends BaseResult {
    public  StatusResult(ResultCode result) { this(result, -1); }
    public  StatusResult(ResultCode result, int code) { super(result, code); }
}
