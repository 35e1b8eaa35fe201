/*
 * Backs a full-screen image pager. initialize builds a FragmentStatePagerAdapter from the fragment
 * manager that the listener supplies, and each page is a FullScreenImageFragment given one URL.
 * The page-change listener records the current page. When the user pulls back, that page is
 * compared with startPage to choose between dismissing and swiping back. listener must be set
 * before initialize, or pagerAdapter stays null.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.galmedor.squares.android.squaresmvp.ui.fragment.FullScreenImageFragment;
import com.galmedor.squares.android.squaresmvp.ui.utils.PullBackLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImagePagerScreen extends LifecycleViewModel implements PullBackLayout.PullBackCallback {
    public interface PagerListener {
        void onDismiss();
        void onSwipeBack();
        FragmentManager getSupportFragmentManager2();
    }

    private final class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(@NotNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // imageUrls must be set before the adapter is asked for its count.
            return imageUrls.length;
        }

        @Override
        public Fragment getItem(int i) {
            String url = imageUrls != null ? imageUrls[i] : null;

            Fragment f = new FullScreenImageFragment();
            Bundle b = new Bundle();
            // Each page gets its URL under the "image" argument key, with a new fragment and
            // bundle built on each call.
            b.putString("image", url);
            f.setArguments(b);
            return f;
        }
    }

    @Nullable public PagerListener listener;
    /**
     * Null until the first onPageSelected call, so a pull-back before any page change goes to
     * onSwipeBack.
     */
    @Nullable public Integer currentPage;
    @Nullable public String[] imageUrls;

    @Nullable
    @Bindable
    public PagerAdapter pagerAdapter;
    @Bindable
    public int startPage;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float v, int px) {
        }

        @Override
        public void onPageSelected(int page) {
            currentPage = page;

        }
    };

    /**
     * The null check must come before the comparison, because currentPage == startPage unboxes the
     * Integer and would throw on null. For example, currentPage 2 with startPage 2 on Lollipop or
     * later dismisses, while currentPage 3 swipes back.
     */
    @Override
    public void onPulledBack() {
        // Dismiss only on Lollipop or later, and only when currentPage equals startPage. A null
        // currentPage, or any other page, leads to onSwipeBack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                currentPage != null &&
                currentPage == startPage) {
            if (listener != null) {
                listener.onDismiss();
            }
        } else if (listener != null) {
            listener.onSwipeBack();
        }
    }

    @Override
    public void initialize() {
        FragmentManager manager = null;
        if (listener != null) {
            manager = listener.getSupportFragmentManager2();
        }

        if (manager != null) {
            pagerAdapter = new ImagePagerAdapter(manager);
        } else {
            pagerAdapter = null;
        }
        // Sent in both branches, so bindings see the adapter whether it was created or cleared to
        // null.
        notifyPropertyChanged(78);
    }

    /**
     * This screen does no bus or session work, so register, unregister and refreshSession are
     * empty.
     */
    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void refreshSession() {

    }
}
