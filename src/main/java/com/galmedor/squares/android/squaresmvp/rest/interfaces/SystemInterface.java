/*
 * Declares Retrofit reads for system messages in a given language: all of them as an unpaged
 * ResultList, or one by its String id as a SingleResult.
 */
package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.SystemMessage;
import com.galmedor.squares.android.squaresmvp.rest.response.ResultList;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Call;

public interface SystemInterface {
    @GET("v1/system/messages/{language}")
    Call<ResultList<SystemMessage>> getSystemMessages(
            @Path("language") String language
    );

    /**
     * Both the language and the message id are path segments, which Retrofit URL-encodes.
     */
    @GET("v1/system/messages/{language}/{id}")
    Call<SingleResult<SystemMessage>> getSystemMessage(
            @Path("language") String language, @Path("id") String messageId
    );
}
