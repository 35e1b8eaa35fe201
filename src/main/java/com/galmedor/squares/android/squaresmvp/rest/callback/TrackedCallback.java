/*
 * Keeps a static map, shared by every callback instance, from a caller-chosen tag to a Retrofit
 * call. Each callback registers its call when built and removes its entry on response or failure.
 */
package com.galmedor.squares.android.squaresmvp.rest.callback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public abstract class TrackedCallback<T> implements Callback<T> {

    public static final Defaults defaults = new Defaults();

    private static HashMap<String, Call<?>> pendingCalls = new HashMap<>();

    private String tag;
    private final Call<?> call;

    public TrackedCallback(String tag, Call<?> call) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(call, "call");

        this.tag = tag;
        this.call = call;

        // Reusing a tag replaces the earlier call. Only the callback whose call is still stored
        // removes the entry.
        pendingCalls.put(this.tag, this.call);
    }

    /**
     * Returns the live map itself, so changes callers make to it affect the tracking.
     */
    public static final HashMap getPendingCalls() {
        return TrackedCallback.pendingCalls;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");

        // The comparison is by identity, so a callback whose tag was taken by a newer call leaves
        // that entry in place. Subclasses that override this must call it to clear their entry.
        if (pendingCalls.get(tag) == this.call) {
            pendingCalls.remove(tag);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");

        if (pendingCalls.get(tag) == this.call) {
            pendingCalls.remove(tag);
        }
    }

    public static final class Defaults {

        private Defaults() {}
    }
}
