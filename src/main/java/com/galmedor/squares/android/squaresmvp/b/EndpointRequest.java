/*
 * Carries a ResultCode and an endpoint string; the constructor always sets tag to the same fixed
 * constant, whatever arguments it gets.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

public final class EndpointRequest {
    public ResultCode result;
    public String endPoint;
    public int tag;

    public EndpointRequest(ResultCode result, String endPoint) {
        this.result = result ;
        this.endPoint = endPoint ;
        this.tag      = 979866 ;
    }
}
