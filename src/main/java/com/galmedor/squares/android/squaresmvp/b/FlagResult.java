/*
 * Pairs a public active flag with a ResultCode; both come straight from the constructor arguments.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class FlagResult {
    public boolean active;
    public ResultCode result;

    public FlagResult(boolean active, ResultCode result) {
        this.active = active ;
        this.result = result ;
    }
}
