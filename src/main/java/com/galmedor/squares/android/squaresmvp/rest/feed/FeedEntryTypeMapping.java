/*
 * Static lookup table indexed by Filter.FilterType ordinal, sized to the enum so every ordinal is
 * in range.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.model.Filter;

final public class FeedEntryTypeMapping {

    // Maps filter type ordinals to the case indexes used when switching over them.
    final public static int[] $SwitchMap$com$galmedor$squares$android$squaresmvp$c$h$b_2 = new int[Filter.FilterType.values().length];

    static {

        // Read, Unread and Category get 1, 2 and 3, and every other FilterType keeps Java's
        // default 0.
        $SwitchMap$com$galmedor$squares$android$squaresmvp$c$h$b_2[Filter.FilterType.Read.ordinal()] = 1;
        $SwitchMap$com$galmedor$squares$android$squaresmvp$c$h$b_2[Filter.FilterType.Unread.ordinal()] = 2;
        $SwitchMap$com$galmedor$squares$android$squaresmvp$c$h$b_2[Filter.FilterType.Category.ordinal()] = 3;
    }
}
