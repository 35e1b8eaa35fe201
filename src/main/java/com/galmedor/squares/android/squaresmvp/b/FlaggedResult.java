/*
 * Holds a public ResultCode; its private busy flag starts false and nothing here changes it.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class FlaggedResult {
    public ResultCode result;
    private boolean busy = false;

    public FlaggedResult(ResultCode result) {
        this.result = result ;
    }
}
