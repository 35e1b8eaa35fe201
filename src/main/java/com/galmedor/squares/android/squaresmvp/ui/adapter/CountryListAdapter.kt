/*
 * Adapts a list of Country values to SectionAdapter rows, giving it layouts for data, error,
 * loading and older-loading rows and binding each data row to a CountryViewModel. The holder
 * factory assigned in init turns an inflated view into a CountryViewHolder, and that holder's
 * binding is made from the view. bindDataItem then looks the Country up by position and forwards
 * taps to the optional OnCountryClickListener. When the list is null or empty, the older-loading
 * row shows a no-search-results empty state.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galmedor.android.utils.recycler.SectionAdapter
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication
import com.galmedor.squares.android.squaresmvp.binding.CountryItemBinding
import com.galmedor.squares.android.squaresmvp.model.Country
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CountryViewModel
import tech.storm.squares.R

/**
 * getDataCount and bindDataItem read this var on every call, so reassigning it changes the rows
 * they report and bind.
 */
class CountryListAdapter(
        var items: List<Country>?,
        private val clickListener: OnCountryClickListener?
) : SectionAdapter<CountryListAdapter.CountryViewHolder, Country>(items, null) {

    init {
        holderFactory = object : ViewCreator<CountryViewHolder>() {
            override fun createViewHolder(view: View, i: Int): CountryViewHolder {
                return CountryViewHolder(view, i)
            }
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.list_item_country
    }

    override fun errorLayoutId(): Int {
        return R.layout.list_item_state_error
    }

    override fun loadingLayoutId(): Int {
        return R.layout.list_item_empty_loading
    }

    /**
     * The older-loading slot uses the empty-state layout, which bindLoadingOlder fills only when
     * there are no items.
     */
    override fun olderLoadingLayoutId(): Int {
        return R.layout.list_item_state_empty
    }

    override fun bindDataItem(holder: CountryViewHolder, position: Int) {

        (holder as CountryViewHolder).apply {
            // A null list leaves country null, so the row stays unbound; a position past the end
            // throws IndexOutOfBoundsException.
            this.country = items?.get(position)
            country?.let {
                val binding = this.binding as CountryItemBinding
                binding.setCountryModel(CountryViewModel(it))
                // The listener is set on every bind, so a recycled row reports the Country it
                // shows now; the lambda captures that non-null Country, not the holder field.
                binding.root.setOnClickListener { _ ->
                    clickListener?.onCountryClick(it)
                }
            }

        }
    }

    override fun bindLoadingOlder(holder: CountryViewHolder, position: Int) {
        // Show no results
        (holder as CountryViewHolder).apply {
            // This test is true for an empty list (true != false) and for a null list (null !=
            // false), so both show the empty state. A non-empty list skips the parent call as
            // well.
            if (items?.isEmpty() != false) {
                val emptyState = EmptyStateViewModel(
                        ResultCode.NoSearchResults,
                        SquaresApplication.getAppContext().resources.getString(R.string.country_no_search_results_big_text),
                        SquaresApplication.getAppContext().resources.getString(R.string.country_no_search_results_small_text), null)
                // Generated data binding id of the empty state variable
                binding.setVariable(33, emptyState)
                binding.executePendingBindings()
                super.bindLoadingOlder(holder, position)
            }
        }
    }

    override fun bindLoadingRow(holder: CountryViewHolder, position: Int) {
        (holder as CountryViewHolder).apply {
            super.bindLoadingRow(holder, position)
        }
    }

    override fun bindErrorRow(holder: CountryViewHolder, position: Int) {
        (holder as CountryViewHolder).apply {
            super.bindErrorRow(holder, position)
        }
    }


    override fun getDataCount(): Int {
        return items?.size ?: 0
    }

    inner class CountryViewHolder(view: View, private val position: Int) : RecyclerView.ViewHolder(view) {
        val binding: ViewDataBinding = DataBindingUtil.bind(view)
        var country: Country? = null
    }

    interface OnCountryClickListener {
        fun onCountryClick(country: Country)
    }
}
