package com.galmedor.squares.android.squaresmvp.rest.response;

import java.util.List;

public final class ResultList<T> {
    @com.google.a.a.c_2(a = "results")
    public List<? extends T> items;
}
