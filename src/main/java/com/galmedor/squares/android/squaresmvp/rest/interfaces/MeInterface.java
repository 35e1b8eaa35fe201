/*
 * Declares Retrofit endpoints for the signed-in user: fetching the current user, and reading or
 * changing a profile, its mobile number, its password and its photo. User ids are Strings here,
 * unlike the int ids in the other interfaces, and they are placed in the URL as path segments.
 */
package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import okhttp3.RequestBody;

import com.galmedor.squares.android.squaresmvp.model.Profile;
import com.galmedor.squares.android.squaresmvp.model.UserInfo;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.http.DELETE;

public interface MeInterface {

    @GET("v1/me")
    Call<SingleResult<UserInfo>> getMe();

    @GET("v1/users/{id}/profile")
    Call<SingleResult<Profile>> getProfile(@Path("id") String userId);

    /**
     * Only the country code and mobile number are sent, as query parameters on a PATCH with no
     * body.
     */
    @PATCH("v1/users/{id}/profile")
    Call<SingleResult<Profile>> updateProfileMobileNumber(@Path("id") String userId, @Query("country_code") String countryCode, @Query("mobile_number") String mobileNumber);

    @POST("v1/users/{id}/password")
    Call<Void> changePassword(@Path("id") String userId, @Query("old_password") String oldPassword, @Query("password") String newPassword, @Query("password_confirmation") String newPasswordConfirmation);

    /**
     * The photo goes up as a raw RequestBody, so the caller sets its media type.
     */
    @POST("v1/users/{id}/profile/photo")
    Call<SingleResult<Profile>> updateProfilePhoto(@Path("id") String userId, @Body RequestBody file);

    @DELETE("v1/users/{id}/profile/photo")
    Call<SingleResult<Profile>> deleteProfilePhoto(@Path("id") String userId);
}
