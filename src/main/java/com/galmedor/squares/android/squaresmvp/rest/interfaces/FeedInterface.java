/*
 * Declares Retrofit endpoints for a user's feed entries, company feed entries, recipient groups
 * and feed categories, plus marking entries read. Reads go through user-scoped paths, while
 * create, update and delete go through company-scoped paths, so callers need both a user id and a
 * company id. Each method returns an unexecuted Call, and nothing is sent until the caller runs
 * execute or enqueue. List results arrive inside PagedResultWrapper and single ones inside
 * SingleResult.
 */
package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import okhttp3.RequestBody;

import com.galmedor.squares.android.squaresmvp.model.Category;
import com.galmedor.squares.android.squaresmvp.model.EntryBatch;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.recipient.Branch;
import com.galmedor.squares.android.squaresmvp.recipient.Custom;
import com.galmedor.squares.android.squaresmvp.recipient.Department;
import com.galmedor.squares.android.squaresmvp.recipient.Level;
import com.galmedor.squares.android.squaresmvp.recipient.Position;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.http.DELETE;

public interface FeedInterface {

    /**
     * Retrofit leaves any boxed Integer or String query argument passed as null out of the URL, so
     * callers can drop the date range, limit, category or unread filter one by one; the int user
     * id cannot be dropped.
     */
    @GET("v1/users/{id}/feed/entries")
    Call<PagedResultWrapper<Post>> getFeedEntries(@Path("id") int userId, @Query("date_from") String dateFrom, @Query("date_to") String dateTo, @Query("limit") Integer limit, @Query("category") Integer category, @Query("unread") Integer unread);

    @GET("v1/users/{id}/feed/entries/{entry_id}")
    Call<SingleResult<Post>> fetchFeedEntry(@Path("id") int userId, @Path("entry_id") int entryId);

    // Create a feed entry for the (specified) company
    @POST("v1/companies/{company_id}/feed/entries")
    Call<SingleResult<Post>> createFeedEntry(@Path("company_id") int companyId, @Body RequestBody jsonBody);

    /**
     * Update is a POST to the entry's own path, carrying a JSON RequestBody that the caller
     * builds.
     */
    @POST("v1/companies/{company_id}/feed/entries/{entry_id}")
    Call<SingleResult<Post>> updateFeedEntry(@Path("company_id") int companyId, @Path("entry_id") int entryId, @Body RequestBody jsonBody);

    @DELETE("v1/companies/{company_id}/feed/entries/{entry_id}")
    Call<Void> deleteFeedEntry(@Path("company_id") int companyId, @Path("entry_id") int entryId);

    /**
     * The type filter is written into the path string, so each of these list calls reaches the
     * same groups endpoint with a different fixed query.
     */
    @GET("v1/companies/{id}/groups?type=department")
    Call<PagedResultWrapper<Department>> getDepartmentList(@Path("id") int companyId);

    @GET("v1/companies/{id}/groups?type=position")
    Call<PagedResultWrapper<Position>> getPositionList(@Path("id") int companyId);

    @GET("v1/companies/{id}/groups?type=level")
    Call<PagedResultWrapper<Level>> getLevelList(@Path("id") int companyId);

    @GET("v1/companies/{id}/groups?type=branch")
    Call<PagedResultWrapper<Branch>> getBranchList(@Path("id") int companyId);

    @GET("v1/companies/{id}/groups?type=custom")
    Call<PagedResultWrapper<Custom>> getCustomList(@Path("id") int companyId);

    /**
     * Same groups endpoint with no type query.
     */
    @GET("v1/companies/{id}/groups")
    Call<PagedResultWrapper<Branch>> getGroupList(@Path("id") int companyId);

    @GET("v1/companies/{company_id}/feed/categories")
    Call<PagedResultWrapper<Category>> getFeedCategories(@Path("company_id") int companyId);

    @GET("v1/companies/{company_id}/feed/categories/{id}")
    Call<SingleResult<Category>> getFeedCategory(@Path("company_id") int companyId, @Path("id") int categoryId);

    /**
     * Unlike the create and update calls, this body is an EntryBatch object that the configured
     * converter serializes.
     */
    @POST("v1/users/{id}/feed/markers/read")
    Call<EntryBatch> markAsRead(@Path("id") int userId, @Body EntryBatch readBody); // body contains EntryBatch
}
