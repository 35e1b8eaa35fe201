package com.galmedor.squares.android.squaresmvp.rest.response;

import java.util.List;

public final class PagedList<T> {
    @com.google.a.a.c_2(a = "data")
    public List<? extends T> items;

    @com.google.a.a.c_2(a = "next_page_url")
    public String nextPageUrl;
}
