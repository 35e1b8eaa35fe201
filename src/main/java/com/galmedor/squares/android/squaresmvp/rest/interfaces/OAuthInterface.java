package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.AccessToken;

import e.b.c_2;
import e.b.e_2;
import e.b.o;
import e.b_2;

public interface OAuthInterface {
    @o(a = "/oauth/access_token")
    @e_2
    b_2<AccessToken> getAccessToken(@c_2(a = "username") String email,
                                    @c_2(a = "password") String password,
                                    @c_2(a = "grant_type") String grantType,
                                    @c_2(a = "client_id") String clientId,
                                    @c_2(a = "client_secret") String clientSecret);

    @o(a = "/oauth/access_token")
    @e_2
    b_2<AccessToken> refreshAccessToken(@c_2(a = "refresh_token") String refreshToken,
                                    @c_2(a = "grant_type") String grantType,
                                    @c_2(a = "client_id") String clientId,
                                    @c_2(a = "client_secret") String clientSecret);
}
