/*
 * Declares Retrofit endpoints for posts inside a square. Writes go through company-scoped paths
 * and take a RequestBody that the caller builds. Reads and the policy confirmation go through
 * user-scoped paths, so a caller needs company, square and user ids. Posts are decoded as
 * AnnouncementRealm objects inside SingleResult or PagedResultWrapper.
 */
package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import okhttp3.RequestBody;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;
import retrofit2.http.DELETE;

public interface SquaresPostInterface {
    @POST("v1/companies/{company_id}/squares/{square_id}/posts")
    Call<SingleResult<AnnouncementRealm>> createSquarePost(@Path("company_id") int companyId, @Path("square_id") int squareId, @Body RequestBody body);

    /**
     * Update is a POST to the post's own path, carrying a RequestBody that the caller builds.
     */
    @POST("v1/companies/{company_id}/squares/{square_id}/posts/{post_id}")
    Call<SingleResult<AnnouncementRealm>> updateSquarePost(@Path("company_id") int companyId, @Path("square_id") int squareId, @Path("post_id") int postId, @Body RequestBody body);

    @DELETE("v1/companies/{company_id}/squares/{square_id}/posts/{post_id}")
    Call<Void> deleteSquarePost(@Path("company_id") int companyId, @Path("square_id") int squareId, @Path("post_id") int postId);

    @GET("v1/users/{user_id}/squares/{square_id}/posts/{id}")
    Call<SingleResult<AnnouncementRealm>> fetchSquaresPost(@Path("user_id") int userId, @Path("square_id") int squareId, @Path("id") int postId);

    @GET("v1/users/{user_id}/squares/{square_id}/posts")
    Call<PagedResultWrapper<AnnouncementRealm>> fetchSquaresPosts(@Path("user_id") int userId, @Path("square_id") int squareId);

    /**
     * The response is typed SingleResult<Void>, so its item holds no usable value and success is
     * read from the response status; the body argument is still required.
     */
    @PATCH("v1/users/{user_id}/squares/{square_id}/posts/{id}/confirm_policy")
    Call<SingleResult<Void>> confirmPolicyAgreement(@Path("user_id") int userId, @Path("square_id") int squareId, @Path("id") int postId, @Body RequestBody body);
}
