/*
 * Gson model that reads the results array directly as an unpaged list.
 */
package com.galmedor.squares.android.squaresmvp.rest.response;

import java.util.List;

public final class ResultList<T> {
    @com.google.gson.annotations.SerializedName("results")
    public List<? extends T> items;
}
