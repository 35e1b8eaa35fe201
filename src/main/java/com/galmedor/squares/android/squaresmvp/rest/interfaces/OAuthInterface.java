/*
 * Declares the two OAuth token requests, a password grant and a refresh grant. Both are
 * form-encoded POSTs to the same token path and differ only in their fields.
 */
package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.AccessToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface OAuthInterface {
    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * part of the base URL, whereas the versioned endpoints are resolved relative to that base
     * URL.
     */
    @POST("/oauth/access_token")
    @FormUrlEncoded
    Call<AccessToken> getAccessToken(@Field("username") String email,
                                    @Field("password") String password,
                                    @Field("grant_type") String grantType,
                                    @Field("client_id") String clientId,
                                    @Field("client_secret") String clientSecret);

    @POST("/oauth/access_token")
    @FormUrlEncoded
    Call<AccessToken> refreshAccessToken(@Field("refresh_token") String refreshToken,
                                    @Field("grant_type") String grantType,
                                    @Field("client_id") String clientId,
                                    @Field("client_secret") String clientSecret);
}
