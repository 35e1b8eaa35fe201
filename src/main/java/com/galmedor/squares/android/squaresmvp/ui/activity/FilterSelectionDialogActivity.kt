/*
 * Shows a category filter picker as a dialog-styled screen and hands the choice back to the screen
 * that opened it. onCreate binds CategoryFilterViewModel to the layout, registers itself as the
 * view model's listener, and passes the filter and filter type read from the launching intent to
 * showFilters. The view model reports back through the two listener callbacks, which set the
 * activity result and close the screen through finishWithResult.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import com.galmedor.squares.android.squaresmvp.binding.ActivityDialogAnimationBinding
import com.galmedor.squares.android.squaresmvp.model.Filter
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CategoryFilterViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel
import tech.storm.squares.R

class FilterSelectionDialogActivity : BaseViewModelActivity<CategoryFilterViewModel>(),
    CategoryFilterViewModel.FilterListener {
    companion object {
        private val TAG = FilterSelectionDialogActivity::class.java.name
    }

    lateinit var selectedFilter: Filter
    lateinit var defaultFilterType: String

    private val viewModel by lazy { CategoryFilterViewModel() }

    /**
     * On Lollipop and later, finishAfterTransition lets the shared element return transition set
     * in onCreate play before the screen closes; older versions just finish.
     */
    private fun finishWithResult() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onCategoryFilterSelected(selectedFilter: String) {
        val data = Intent()
        data.putExtra("selected_filter_text", selectedFilter)
        setResult(Activity.RESULT_OK, data)
        finishWithResult()
    }

    /**
     * A click on the category filter itself closes the dialog without a choice, so the caller gets
     * RESULT_CANCELED and no data.
     */
    override fun onCategoryFilterClicked() {
        setResult(Activity.RESULT_CANCELED)
        finishWithResult()
    }

    override fun getPresenter() = viewModel

    /**
     * Back closes through the same transition path, but no result is set here, so the caller
     * receives Android's default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activityBinding = DataBindingUtil.setContentView<ActivityDialogAnimationBinding>(this, R.layout.activity_dialog_animation)
        activityBinding.setViewModel(viewModel)
        viewModel.listener = this

        // The window transition setters need API 21; on older devices the dialog opens and closes
        // without the shared element animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.sharedElementEnterTransition = CategoryFilterViewModel.createBoundsTransition()
            window.sharedElementReturnTransition = CategoryFilterViewModel.createInterpolatedTransition()
        }

        val bundle = intent.extras
        bundle?.let {
            // dialog is opened with a currently selected filter
            selectedFilter = Filter.FilterFactory.findByName(bundle.getString("default_feed_filter"))
            defaultFilterType = bundle.getString("default_all_filter_intent_key")
        }
        // Both values come from the "default_feed_filter" and "default_all_filter_intent_key"
        // extras read above, and the filter name is turned into a Filter by
        // FilterFactory.findByName.
        viewModel.showFilters(selectedFilter, defaultFilterType)
    }
}
