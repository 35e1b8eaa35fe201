/*
 * Base fragment that hides the soft keyboard once its activity is created, using the fragment
 * view's window token.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.inputmethod.InputMethodManager

open class HideKeyboardFragment: Fragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both the activity and the view must already exist here, or the non-null assertions
        // throw.
        val imm =activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
