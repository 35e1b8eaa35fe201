/*
 * Holds an article draft's media list, title, body, tags, entry id and position in public fields
 * that hide Draft's private fields of the same names. The bitmask constructor picks each value or
 * its default and hands them to the private constructor, which runs Draft's no-argument
 * constructor first.
 */
package com.galmedor.squares.android.squaresmvp.content;

import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;

import java.util.List;

public final class ArticleDraft extends Draft {

    public List<? extends Media> items;

    public String title;

    public String content;

    public int count;

    public int position;

    public List<? extends NamedItem> tags;

    public ArticleDraft() {
        // 63 sets every bit from 2 to 32, and bit 1 is never read, so a new draft has null media
        // and tags, an empty title and content, and position 0.
        this((List) null, (String) null, (String) null, 0, (List) null, 63);
    }

    private ArticleDraft(List<? extends Media> items, String title, String content, int position, List<? extends NamedItem> tags) {
        super();
        // count starts at 0; an edited draft gets its entry id afterwards (UpdateFeedEntryCallback).
        this.count = 0;
        this.items = items;
        this.title = title;
        this.content = content;
        this.position = position;
        this.tags = tags;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public ArticleDraft(List items, String title, String content, int position, List tags, int defaultsMask) {
        this((defaultsMask & 2) != 0 ? (List)null : items, (defaultsMask & 4) != 0 ? "" : title, (defaultsMask & 8) != 0 ? "" : content, (defaultsMask & 16) != 0 ? 0 : position, (defaultsMask & 32) != 0 ? (List)null : tags);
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
