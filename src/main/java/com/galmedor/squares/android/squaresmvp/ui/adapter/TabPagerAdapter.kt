/*
 * Supplies the main tab fragments to a ViewPager. Positions 0 to 2 get HomeFragment, FeedFragment
 * and StoreFragment wired to the constructor's listeners, position 3 gets an unwired
 * StoreFragment, and any other position gets a plain HomeFragment. The tab count comes from
 * TabNames, separately from that mapping. The companion builds each tab's header view with an icon
 * and a hidden badge.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galmedor.squares.android.squaresmvp.app.ApiConfig.TabNames
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedFragment
import com.galmedor.squares.android.squaresmvp.ui.fragment.HomeFragment
import com.galmedor.squares.android.squaresmvp.ui.fragment.StoreFragment
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel
import tech.storm.squares.R

class TabPagerAdapter(
        fm: FragmentManager,
        private val homeListener: SquaresListViewModel.ListCallbacks,
        private val feedListener: FeedFragment.FeedFragmentListener,
        private val storeListener: StoreFragment.StoreFragmentListener
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        // If TabNames lists more than four tabs, positions past 3 fall to the else branch and each
        // shows a HomeFragment.
        return TabNames.TabNameList.getTabs().size
    }

    /**
     * FragmentPagerAdapter asks for a fragment only when none exists for the position yet.
     * Listeners are wired here and again in instantiateItem for fragments restored by the manager.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragment().apply {
                fragmentViewModel.listener = homeListener
            }
            1 -> FeedFragment().apply {
                fragmentViewModel.fragmentListener = feedListener
            }
            2 -> StoreFragment().apply {
                listener = storeListener
            }
            3 -> StoreFragment()
            else -> HomeFragment()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // When the manager already holds a fragment for this position, super returns it without
        // calling getItem, so listeners are attached again here. The type checks skip any fragment
        // of an unexpected class.
        val fragment = super.instantiateItem(container, position)
        when (position) {
            0 -> if (fragment is HomeFragment) { fragment.fragmentViewModel.listener = homeListener }
            1 -> if (fragment is FeedFragment) { fragment.fragmentViewModel.fragmentListener = feedListener }
            2 -> if (fragment is StoreFragment) { fragment.listener = storeListener }
        }
        return fragment
    }

    companion object TabViewFactory {
        private val TAG = TabPagerAdapter::class.java
                .name

        fun createTabView(context: Context, iconResId: Int): View {
            val inflater: LayoutInflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with a null parent and without attaching, so the root's layout parameters
            // take effect only once a caller adds the view to a parent.
            val v = inflater.inflate(R.layout.tab_item, null, false)
            val icon: ImageView = v.findViewById(R.id.iv_icon)
            val badge: TextView = v.findViewById(R.id.tv_badge)
            icon.setImageResource(iconResId)
            // Every new tab view starts with its badge hidden.
            badge.visibility = View.GONE
            return v
        }
    }

}
