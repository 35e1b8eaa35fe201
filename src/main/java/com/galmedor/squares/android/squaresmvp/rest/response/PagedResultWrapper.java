/*
 * Gson model that reads the results key of a response into a PagedList.
 */
package com.galmedor.squares.android.squaresmvp.rest.response;

public final class PagedResultWrapper<T> {
    @com.google.gson.annotations.SerializedName("results")
    public PagedList<T> page;
}
