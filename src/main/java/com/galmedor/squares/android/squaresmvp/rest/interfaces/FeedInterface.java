package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import c.ab;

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

import e.b.a_2;
import e.b.f;
import e.b.o;
import e.b.s;
import e.b.t;
import e.b_2;

public interface FeedInterface {

    @f(a = "v1/users/{id}/feed/entries")
    b_2<PagedResultWrapper<Post>> getFeedEntries(@s(a = "id") int userId, @t(a = "date_from") String dateFrom, @t(a = "date_to") String dateTo, @t(a = "limit") Integer limit, @t(a = "category") Integer category, @t(a = "unread") Integer unread);

    @f(a = "v1/users/{id}/feed/entries/{entry_id}")
    b_2<SingleResult<Post>> fetchFeedEntry(@s(a = "id") int userId, @s(a = "entry_id") int entryId);

    // Create a feed entry for the (specified) company
    @o(a = "v1/companies/{company_id}/feed/entries")
    b_2<SingleResult<Post>> createFeedEntry(@s(a = "company_id") int companyId, @a_2 ab jsonBody);

    @o(a = "v1/companies/{company_id}/feed/entries/{entry_id}")
    b_2<SingleResult<Post>> updateFeedEntry(@s(a = "company_id") int companyId, @s(a = "entry_id") int entryId, @a_2 ab jsonBody);

    @e.b.b_2(a = "v1/companies/{company_id}/feed/entries/{entry_id}")
    b_2<Void> deleteFeedEntry(@s(a = "company_id") int companyId, @s(a = "entry_id") int entryId);

    @f(a = "v1/companies/{id}/groups?type=department")
    b_2<PagedResultWrapper<Department>> getDepartmentList(@s(a = "id") int companyId);

    @f(a = "v1/companies/{id}/groups?type=position")
    b_2<PagedResultWrapper<Position>> getPositionList(@s(a = "id") int companyId);

    @f(a = "v1/companies/{id}/groups?type=level")
    b_2<PagedResultWrapper<Level>> getLevelList(@s(a = "id") int companyId);

    @f(a = "v1/companies/{id}/groups?type=branch")
    b_2<PagedResultWrapper<Branch>> getBranchList(@s(a = "id") int companyId);

    @f(a = "v1/companies/{id}/groups?type=custom")
    b_2<PagedResultWrapper<Custom>> getCustomList(@s(a = "id") int companyId);

    @f(a = "v1/companies/{id}/groups")
    b_2<PagedResultWrapper<Branch>> getGroupList(@s(a = "id") int companyId);

    @f(a = "v1/companies/{company_id}/feed/categories")
    b_2<PagedResultWrapper<Category>> getFeedCategories(@s(a = "company_id") int companyId);

    @f(a = "v1/companies/{company_id}/feed/categories/{id}")
    b_2<SingleResult<Category>> getFeedCategory(@s(a = "company_id") int companyId, @s(a = "id") int categoryId);

    @o(a = "v1/users/{id}/feed/markers/read")
    b_2<EntryBatch> markAsRead(@s(a = "id") int userId, @a_2 EntryBatch readBody); // body contains EntryBatch
}
