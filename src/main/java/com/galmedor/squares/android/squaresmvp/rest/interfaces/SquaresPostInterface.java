package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import c.ab;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import e.b.a_2;
import e.b.f;
import e.b.n;
import e.b.o;
import e.b.s;
import e.b_2;

public interface SquaresPostInterface {
    @o(a = "v1/companies/{company_id}/squares/{square_id}/posts")
    b_2<SingleResult<AnnouncementRealm>> createSquarePost(@s(a = "company_id") int companyId, @s(a = "square_id") int squareId, @a_2 ab body);

    @o(a = "v1/companies/{company_id}/squares/{square_id}/posts/{post_id}")
    b_2<SingleResult<AnnouncementRealm>> updateSquarePost(@s(a = "company_id") int companyId, @s(a = "square_id") int squareId, @s(a = "post_id") int postId, @a_2 ab body);

    @e.b.b_2(a = "v1/companies/{company_id}/squares/{square_id}/posts/{post_id}")
    b_2<Void> deleteSquarePost(@s(a = "company_id") int companyId, @s(a = "square_id") int squareId, @s(a = "post_id") int postId);

    @f(a = "v1/users/{user_id}/squares/{square_id}/posts/{id}")
    b_2<SingleResult<AnnouncementRealm>> fetchSquaresPost(@s(a = "user_id") int userId, @s(a = "square_id") int squareId, @s(a = "id") int postId);

    @f(a = "v1/users/{user_id}/squares/{square_id}/posts")
    b_2<PagedResultWrapper<AnnouncementRealm>> fetchSquaresPosts(@s(a = "user_id") int userId, @s(a = "square_id") int squareId);

    @n(a = "v1/users/{user_id}/squares/{square_id}/posts/{id}/confirm_policy")
    b_2<SingleResult<Void>> confirmPolicyAgreement(@s(a = "user_id") int userId, @s(a = "square_id") int squareId, @s(a = "id") int postId, @a_2 ab body);
}
