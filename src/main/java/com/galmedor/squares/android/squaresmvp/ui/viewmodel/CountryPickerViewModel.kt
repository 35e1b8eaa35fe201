/*
 * Supplies a searchable country list to a data-bound picker screen and reports the chosen country
 * to a delegate. initialize loads the countries once, wraps them in a CountryListAdapter and
 * notifies the binding so the view picks the adapter up. Each change in the search text rebuilds
 * the adapter's items from that full list. The delegate is lateinit, so it must be assigned before
 * the first click arrives.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel

import android.databinding.Bindable
import android.support.v7.widget.SearchView
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.model.Country
import com.galmedor.squares.android.squaresmvp.ui.adapter.CountryListAdapter

class CountryPickerViewModel : EventBusScreen(), CountryListAdapter.OnCountryClickListener {
    lateinit var countryPickerActivityDelegate: CountryPickerDelegate
    private var countries: List<Country>? = null

    @get:Bindable
    var countryAdapter: CountryListAdapter? = null

    @JvmField val searchListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            return false
        }

        // Filters by case-insensitive substring on the full list, so "ger" keeps both "Germany"
        // and "Niger". A country with a null name never matches. A null text leaves the list
        // untouched and returns false.
        override fun onQueryTextChange(newText: String?): Boolean {
            newText?.let { term ->
                val newCountries = countries?.filter {
                    it.countryName?.toLowerCase()?.contains(term.toLowerCase()) ?: false
                } ?: emptyList()
                countryAdapter?.apply { items = newCountries; notifyDataSetChanged() }
            }

            return newText != null
        }

    }

    override fun onCountryClick(item: Country) {
        countryPickerActivityDelegate.onCountryClick(item)
    }

    override fun initialize() {
        super.initialize()
        countries = SquaresUtils.loadCountryCodes()
        // The adapter gets this view model as its click listener, which routes item clicks through
        // onCountryClick to the delegate.
        countryAdapter = CountryListAdapter(countries, this@CountryPickerViewModel)
        // binding id of countryAdapter
        notifyPropertyChanged(91)
    }

    interface CountryPickerDelegate {
        fun onCountryClick(item: Country)
    }
}
