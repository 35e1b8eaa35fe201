/*
 * Keeps a ResultCode privately; the constructor is the only place it is assigned.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class HeaderResult {
    private ResultCode result;

    public  HeaderResult(ResultCode result) {
        this.result = result ;
    }
}
