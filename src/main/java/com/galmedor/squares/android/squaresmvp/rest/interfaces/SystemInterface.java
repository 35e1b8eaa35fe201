package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.SystemMessage;
import com.galmedor.squares.android.squaresmvp.rest.response.ResultList;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import e.b.f;
import e.b.s;
import e.b_2;

public interface SystemInterface {
    @f(a = "v1/system/messages/{language}")
    b_2<ResultList<SystemMessage>> getSystemMessages(
            @s(a = "language") String language
    );

    @f(a = "v1/system/messages/{language}/{id}")
    b_2<SingleResult<SystemMessage>> getSystemMessage(
            @s(a = "language") String language, @s(a = "id") String messageId
    );
}
