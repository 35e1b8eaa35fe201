/*
 * Supplies null as the fallback when no edited feed entry draft is returned.
 */
package com.galmedor.squares.android.squaresmvp.app

internal object NullEditedFeedEntryDraftSupplier : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
