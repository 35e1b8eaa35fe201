/*
 * BaseResult subtype; calling it with only a ResultCode records -1 as the code through the
 * two-argument constructor.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class RetryResult extends BaseResult {
    public  RetryResult(ResultCode result) { this(result, -1); }
    public  RetryResult(ResultCode result, int code) { super(result, code); }
}
