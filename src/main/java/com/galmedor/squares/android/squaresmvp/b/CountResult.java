/*
 * Same shape as the other BaseResult subtypes: omitting the code argument stores -1 through the
 * two-argument constructor.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class CountResult extends BaseResult {
    public  CountResult(ResultCode result) { this(result, -1); }
    public  CountResult(ResultCode result, int code) { super(result, code); }
}
