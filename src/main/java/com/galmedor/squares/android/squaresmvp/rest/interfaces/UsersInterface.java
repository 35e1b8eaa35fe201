/*
 * Declares Retrofit calls for a user's push device tokens, password reset requests and badge
 * counters. Every call returns Call<Void>, so success is judged by the response status alone.
 */
package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.DeviceToken;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;
import retrofit2.http.DELETE;

public interface UsersInterface {
    @POST("v1/users/{id}/device_tokens")
    Call<Void> registerDeviceToken(@Path("id") int userId, @Body DeviceToken deviceToken);

    /**
     * The token text goes into the path, where Retrofit URL-encodes it.
     */
    @DELETE("v1/users/{id}/device_tokens/{token}")
    Call<Void> unregisterDeviceToken(@Path("id") int userId, @Path("token") String token);

    @DELETE("v1/users/{id}/device_tokens")
    Call<Void> unregisterAllDeviceTokens(@Path("id") int userId);

    /**
     * Takes no user id, and the email is sent as a field in a URL-encoded form body.
     */
    @POST("v1/users/password/reset_token")
    @FormUrlEncoded
    Call<Void> requestForResetToken(@Field("email") String email);

    @POST("v1/users/{id}/badges/{badge_type}/count")
    Call<Void> clearBadgeCount(@Path("id") int userId, @Path("badge_type") String badgeType);
}
