/*
 * Gson model for one page: the items under the data key and the next page's URL.
 */
package com.galmedor.squares.android.squaresmvp.rest.response;

import java.util.List;

public final class PagedList<T> {
    @com.google.gson.annotations.SerializedName("data")
    public List<? extends T> items;

    @com.google.gson.annotations.SerializedName("next_page_url")
    public String nextPageUrl;
}
