/*
 * Decides whether saving is allowed: true only when hasChanges reports a difference from the saved
 * snapshot and hasText is set, which updateSaveState derives from non-blank text or any media.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SaveEnabledPredicate extends Lambda implements Function2 {

    final MediaInputBase input;
    final boolean hasText;

    SaveEnabledPredicate(MediaInputBase input, boolean hasText) {
        super(2);
        this.input = input;
        this.hasText = hasText;
    }

    @Override
        public final Object invoke(Object first, Object second) {
            String p1 = (String) first;
            String p2 = (String) second;
            Intrinsics.checkParameterIsNotNull(p1, "<anonymous parameter 0>");
            Intrinsics.checkParameterIsNotNull(p2, "<anonymous parameter 1>");
            // The two string arguments are only null-checked; updateSaveState casts the returned
            // value to Boolean.
            return input.hasChanges() && hasText;
        }
}
