/*
 * Runs a search screen over square posts and opens the post detail screen for a picked result.
 * onCreate binds SquaresSearchViewModel and sets up the toolbar. When the launching intent carries
 * both a square id and a name, it hands them and the embedded post list fragment to the view
 * model. The view model reports query edits and item picks back through this activity, which is
 * registered as its listener at the end of onCreate. onDataChanged routes a picked item through
 * that listener to onCompanySquareChanged, which starts SquaresPostDetailActivity with the query
 * and square extras.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.binding.ActivitySearchBinding
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode
import com.galmedor.squares.android.squaresmvp.model.Announcement
import com.galmedor.squares.android.squaresmvp.ui.fragment.SquaresPostListFragment
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresSearchViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel
import io.realm.RealmObject
import kotlinx.android.synthetic.main.activity_search.*
import tech.storm.squares.R

class SearchActivity : BaseActivity<SquaresSearchViewModel>(), SquaresSearchViewModel.SearchListener,
    SquareFeedViewModel.Listener {
    
    private var query: String? = null
    private var squareId: Int? = null
    private var squareName: String? = null

    override fun getScreenTitle() = ""
    override fun getStatus(): EmptyStateViewModel? = null
    override fun hasCachedData() = true
    /**
     * Reports refreshing until onQueryChanged has stored a non-empty query: for example, true for
     * null or "", and false for "a".
     */
    override fun isRefreshing() = query.isNullOrEmpty()

    val viewModel by lazy { SquaresSearchViewModel() }

    override fun getViewModel2() = viewModel
    override fun getPresenter() = viewModel

    /**
     * The id is sent under "squares_post_id", and the current query and square id and name go with
     * it so the detail screen keeps the search context.
     */
    override fun onCompanySquareChanged(squarePostId: Int) {
        val intent = Intent(this, SquaresPostDetailActivity::class.java)
        intent.putExtra("squares_post_id", squarePostId)
        intent.putExtra("search_word", query)
        intent.putExtra("squares_intent_key_square_id", squareId)
        intent.putExtra("squares_intent_key_name", squareName)
        startActivity(intent)
    }

    override fun onStatusChanged(result: ResultCode) = Unit
    override fun onDataChanged(item: RealmObject) {
        try {
            // An item that is not an Announcement, or one with no squareId, is forwarded as 0.
            viewModel.listener?.onCompanySquareChanged((item as? Announcement)?.squareId ?: 0)
        } catch (ise: IllegalStateException) {
            // invalid Realm State on callback
        }
    }

    override fun onCreateClicked() = Unit
    override fun onRetry() = Unit
    override fun onRefresh2() = Unit
    override fun onLoadMore() = Unit
    override fun onQueryChanged(query: String) {
        this.query = query
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activityBinding: ActivitySearchBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_search)
        activityBinding.setViewModel(viewModel)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        intent.extras?.let { bundle ->
            val frag = supportFragmentManager.findFragmentById(com.galmedor.squares.android.squaresmvp.R.id.fragment) as SquaresPostListFragment

            // The containsKey checks keep squareId and squareName null when an extra is missing,
            // since getInt alone would return 0 and the id would look present to the both-values
            // check below.
            if (bundle.containsKey("squares_intent_key_square_id")) {
                squareId = bundle.getInt("squares_intent_key_square_id", 0)
            }

            if (bundle.containsKey("squares_intent_key_name")) {
                squareName = bundle.getString("squares_intent_key_name")
            }

            JsonHelpers.ifBothNotNullElse(squareId, squareName, { squareId, name ->
                viewModel.postListFragment = frag
                viewModel.companySquareId = squareId
                viewModel.categoryId = name
            }, null)
        }

        // show search view
        search.onActionViewExpanded()
        // Registering here makes the listener call in onDataChanged reach onCompanySquareChanged
        // in this activity.
        viewModel.listener = this
    }
}
