/*
 * A two-argument check that ignores the first argument and returns whether the second Int is
 * negative.
 */
package com.galmedor.squares.android.squaresmvp.app

internal object NegativeValueCheck : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (p2 as Int) < 0
    }

}
