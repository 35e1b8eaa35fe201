/*
 * Holds a ResultCode, an enabled flag and a private nullable count; the shorter constructors chain
 * down to the three-argument one.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class OptionalResult {
    public ResultCode result;
    public boolean enabled;
    private Integer count;

    public OptionalResult(ResultCode result) {
        // Mask 5 has its lowest bit set, so the count is dropped to null anyway and enabled ends
        // up false.
        this(null, result, 5);
    }

    // Bit 1 of the mask discards the given count; enabled always starts as false.
    public OptionalResult(Integer count, ResultCode result, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? null : count, result, false);
    }

    public OptionalResult(Integer count, ResultCode result, boolean enabled) {
        this.count = count ;
        this.result = result ;
        this.enabled = enabled ;
    }
}
