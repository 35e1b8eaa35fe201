/*
 * A zero-argument function that always returns false, used as a fallback result.
 */
package com.galmedor.squares.android.squaresmvp.app

internal object FalseProvider : () -> Any? {
    override fun invoke(): Any? {
        return false
    }
}
