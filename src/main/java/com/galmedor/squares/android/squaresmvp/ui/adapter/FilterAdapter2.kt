/*
 * Feeds a fixed list of Filter values to an AdapterView as data-bound rows whose icon marks the
 * selected filter. getView inflates each row and tags its root with its Filter. It then fills a
 * new FilterMatchViewModel with the description and an icon picked by comparing the filter against
 * selectedFilter. A tap makes that filter the selection and passes its name to the delegate.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter

import android.app.Activity
import android.databinding.DataBindingUtil
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication
import com.galmedor.squares.android.squaresmvp.binding.FilterItemBinding
import com.galmedor.squares.android.squaresmvp.model.Filter
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FilterMatchViewModel
import tech.storm.squares.R

class FilterAdapter2(private val filters: List<Filter>, private var selectedFilter: Filter, private val delegate: OnFilterSelectedListener) : BaseAdapter() {
    private var inflater: LayoutInflater? = null
    /**
     * Overwritten by each getView call, so it holds only the most recently built row.
     */
    lateinit var binding: FilterItemBinding

    override fun getCount(): Int {
        return filters.size
    }

    override fun getItem(pos: Int): Any? {
        return getFilter(pos)
    }

    override fun getItemId(pos: Int): Long {
        return 0
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {

        // get item
        val filter = getFilter(pos) as Filter
        // get LayoutInflator
        if (inflater == null) {
            val context = parent.context
            // The parent's context must be an Activity; any other context makes this cast throw
            // ClassCastException.
            inflater = (context as Activity).layoutInflater
        }

        // A new row is inflated on every call; convertView is not reused.
        binding = DataBindingUtil.inflate(inflater, R.layout.list_item_filter, parent, false)

        // perform data binding
        binding.root.tag = filter
        binding.item = FilterMatchViewModel()
        binding.item.title = filter.description
        // Generated data binding id of the title property
        binding.item.notifyPropertyChanged(46)

        binding.item.icon = ContextCompat.getDrawable(SquaresApplication.getAppContext(), if (FilterMatchViewModel.isSameFilter(filter, selectedFilter)) R.color.filter_selected_color else R.drawable.request_document_type_selector)
        // Generated data binding id of the icon property
        binding.item.notifyPropertyChanged(7)

        binding.root.setOnClickListener { view: View ->
            val item = view.tag as? Filter
            // Only rows built by later getView calls see the new selection, and the delegate hears
            // nothing when the filter's name is null.
            item?.let {
                selectedFilter = it
                it.name?.let {
                    delegate.onFilterSelected(it)
                }
            }
        }

        return binding.root
    }

    private fun getFilter(pos: Int): Filter? {
        return filters[pos]
    }

    interface OnFilterSelectedListener {
        fun onFilterSelected(key: String)
    }
}
