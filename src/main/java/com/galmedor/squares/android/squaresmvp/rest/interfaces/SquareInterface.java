package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import e.b.f;
import e.b.s;
import e.b_2;

public interface SquareInterface {
    @f(a = "v1/users/{user_id}/squares/{id}")
    b_2<SingleResult<Session>> fetchSquare(@s(a = "user_id") int userId, @s(a = "id") int id);

    @f(a = "v1/users/{user_id}/squares")
    b_2<PagedResultWrapper<Session>> fetchAllSquare(@s(a = "user_id") int userId);
}
