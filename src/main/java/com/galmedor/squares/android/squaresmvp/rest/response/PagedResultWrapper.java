package com.galmedor.squares.android.squaresmvp.rest.response;

public final class PagedResultWrapper<T> {
    @com.google.a.a.c_2(a = "results")
    public PagedList<T> page;
}
