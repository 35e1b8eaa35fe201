/*
 * Base draft with a private media list, title, body and version counter; the public constructor
 * starts it with Kotlin's empty list and empty strings, and subclasses may override both setters.
 */
package com.galmedor.squares.android.squaresmvp.content;

import kotlin.collections.EmptyList;

import java.util.List;

public class Draft {

    private List<? extends Media> items;

    private String title;

    private String content;

    private int version;

    private Draft(List<? extends Media> list, String title, String content) {
        this.version = 0;
        this.items = list;
        this.title = title;
        this.content = content;
    }

    public Draft() {
        this((List) EmptyList.INSTANCE, "", "");

    }

    public void setTitle(String s) {
        this.title = s;
    }

    public void setContent(String s) {
        this.content = s;
    }
    }
