/*
 * Another BaseResult subtype; the single-argument constructor stores -1 as the code via the
 * two-argument one.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class OffsetResult extends BaseResult {
    public  OffsetResult(ResultCode result) { this(result, -1); }
    public  OffsetResult(ResultCode result, int code) { super(result, code); }
}
