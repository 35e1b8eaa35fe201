/*
 * Declares Retrofit reads for a user's squares: one square by id, wrapped in SingleResult, or the
 * whole list, wrapped in PagedResultWrapper.
 */
package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Call;

public interface SquareInterface {
    /**
     * Needs both the user id and the square id, because the square is looked up under that user's
     * path.
     */
    @GET("v1/users/{user_id}/squares/{id}")
    Call<SingleResult<Session>> fetchSquare(@Path("user_id") int userId, @Path("id") int id);

    @GET("v1/users/{user_id}/squares")
    Call<PagedResultWrapper<Session>> fetchAllSquare(@Path("user_id") int userId);
}
