/*
 * A zero-argument function that always returns an empty string, used as a fallback supplier.
 */
package com.galmedor.squares.android.squaresmvp.app

internal object EmptyStringSupplier : () -> Any? {
    override fun invoke(): Any? {
        return ""
    }
}
