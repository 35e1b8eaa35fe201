/*
 * Holds a public ResultCode that its single constructor assigns directly.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class UserResult {
    public ResultCode result;

    public  UserResult(ResultCode result) {this.result = result ;}
}
