package com.galmedor.squares.android.squaresmvp.rest.response;

public final class SingleResult<T> {
    @com.google.a.a.c_2(a = "results")
    public T item;
}
