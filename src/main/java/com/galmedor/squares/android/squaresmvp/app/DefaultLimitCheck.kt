/*
 * A two-value check. A p1 above zero picks the edited-post draft; any other p1 picks the new-post
 * draft. It returns p2 < 0 when that draft exists, and null when it does not.
 */
package com.galmedor.squares.android.squaresmvp.app

internal object DefaultLimitCheck : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when {
            (p1 as Int) > 0 -> SquaresPreferences.getEditedSquarePostDraft()?.run { (p2 as Int) < 0 }
            else -> SquaresPreferences.getSquarePostDraft()?.run { (p2 as Int) < 0 }
        }
    }
}
