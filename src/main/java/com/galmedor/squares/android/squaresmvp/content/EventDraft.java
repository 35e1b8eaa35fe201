/*
 * Holds an event draft's media, title, body, entry id, publication flag and time, and priority in
 * public fields that hide Draft's private ones. The full constructor runs Draft's no-argument
 * constructor and then copies every argument, while the bitmask constructor swaps in defaults
 * first.
 */
package com.galmedor.squares.android.squaresmvp.content;

import java.util.Date;
import java.util.List;

public final class EventDraft extends Draft {

    public List<? extends Media> items;

    public String title;

    public String content;

    public int count;

    public boolean published;

    public Date publishedAt;

    public int priority;

    public EventDraft(){
        // 127 sets all seven mask bits, so the draft starts with count 0, unpublished, no date,
        // null media and an empty title and content; bit 8 is never read.
        this(0, false, (Date)null, (List)null, (String)null, (String)null, 127);
    }

    public EventDraft(int count, boolean published, Date publishedAt, int priority, List<? extends Media> items, String title, String content) {
        super();
        this.count = count;
        this.published = published;
        this.publishedAt = publishedAt;
        this.priority = priority;
        this.items = items;
        this.title = title;
        this.content = content;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value; priority is always 0.
    public EventDraft(int count, boolean published, Date publishedAt, List items, String title, String content, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? 0 : count, (defaultsMask & 2) != 0 ? false : published, (defaultsMask & 4) != 0 ? (Date)null : publishedAt, 0, (defaultsMask & 16) != 0 ? (List)null : items, (defaultsMask & 32) != 0 ? "" : title, (defaultsMask & 64) != 0 ? "" : content);
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void setContent(String content) {
        this.content = content;
    }
}
