/*
 * Supplies null as the fallback result when no square post draft is returned.
 */
package com.galmedor.squares.android.squaresmvp.app

internal object NullSquarePostDraftSupplier : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
