/*
 * Shows a square's post list. It inflates a data-bound layout backed by a lazily created
 * SquareFeedViewModel and requires the host context to implement SquareFeedViewModel.Listener. It
 * also copies a square id from the launching activity's intent extras into the view model, so both
 * the listener and the id are set before the view is returned.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmedor.squares.android.squaresmvp.binding.FragmentSquaresPostListBinding
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel
import tech.storm.squares.R

class SquaresPostListFragment: ViewModelFragment<BaseViewModel>()
{
    val fragmentViewModel by lazy { SquareFeedViewModel() }
    override fun getViewModel(): BaseViewModel  = fragmentViewModel

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Opts this fragment in to options menu callbacks from its host.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DataBindingUtil.inflate<FragmentSquaresPostListBinding>(inflater, R.layout.fragment_squares_post_list, container, false)
        binding.setViewModel(fragmentViewModel)
        // A host that is not a listener makes view creation throw at once instead of failing later
        // inside the view model.
        if (context is SquareFeedViewModel.Listener)
        {
            fragmentViewModel.listener = context as SquareFeedViewModel.Listener
        }else{
            throw RuntimeException("$context must implement activityDelegate")
        }
        // Reads the activity's own launch intent, not fragment arguments, so the id must be put on
        // the activity's intent.
        val bundle = activity!!.intent.extras
        bundle?.also {
            // The id is set only when the key is present, and otherwise companySquareId keeps
            // whatever value the view model already holds.
            if(it.containsKey("squares_intent_key_square_id"))
            {
                fragmentViewModel.companySquareId = it.getInt("squares_intent_key_square_id", 0)

            }
        }
        return binding.root
    }

    companion object
    {
        private val TAG = SquaresPostListFragment::class.java.simpleName
        private const val ARG_COLUMN_COUNT = "column-count"
    }

    override fun onDestroyView()
    {
        super.onDestroyView()

    }
}
