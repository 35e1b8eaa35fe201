/*
 * Stores a ResultCode in a private field with no accessor, set at construction.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class GroupResult {
    private ResultCode result;

    public GroupResult(ResultCode result) {
        this.result = result ;
    }
}
