/*
 * Holds a list of Filter pages, enabled and cached flags, and a ResultCode; no constructor assigns
 * pages, so it starts null.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import java.util.ArrayList;

public final class PageState {
    public ArrayList<Filter> pages;
    public boolean enabled;
    public ResultCode result;
    public boolean cached;

    /**
     * The private two-argument form fixes cached to false; outside callers reach it only through
     * the byte overload.
     */
    private PageState(boolean enabled, ResultCode result) { this(enabled, result, false); }
    // The byte parameter only selects this overload; its value is ignored.
    public  PageState(boolean enabled, ResultCode result, byte marker) { this(enabled, result); }
    public  PageState(boolean enabled, ResultCode result, boolean cached) {
        this.enabled = enabled ;
        this.result = result ;
        this.cached = cached ;
    }
}
