package com.galmedor.squares.android.squaresmvp.rest.response;

/**
 * Gson model that reads the results key as a single object of type T.
 */
public final class SingleResult<T> {
    @com.google.gson.annotations.SerializedName("results")
    public T item;
}
