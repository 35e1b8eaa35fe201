/*
 * Displays the post feed in a list bound to a lazily created FeedPresenter, and serves as that
 * presenter's page listener. The presenter gets the host's FeedFragmentListener in onAttach when
 * the context implements it. It gets this fragment as its listener in onCreateView and a
 * LinearLayoutManager in onViewCreated. Paging requests scroll the list through the cached list
 * view, and feed events go to the host through FeedFragmentListener.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.galmedor.android.utils.recycler.SmoothScrollRecyclerView;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.FragmentFeedBinding;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPresenter;

import java.util.HashMap;

import tech.storm.squares.R;

public final class FeedFragment extends ViewModelFragment implements FeedPresenter.PageListener {

    static final kotlin.reflect.KProperty[] delegatedProperties = {(kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeedFragment.class),
            "fragmentViewModel", "getFragmentViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FeedPresenter;"))};

    private final kotlin.Lazy viewModelDelegate = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) FeedFragment$ViewModelFactory.INSTANCE);
    private HashMap viewCache;
    /**
     * Evaluated during construction, so the presenter is created before any lifecycle call.
     * Records whether its list was empty at that moment.
     */
    public final boolean initiallyEmpty = getFragmentViewModel().isListEmpty();

    /**
     * Caches the lookup per id. Returns null when the fragment has no view, and a missing id is
     * searched again on each call.
     */
    public final View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }


    @Override
    public final BaseViewModel getViewModel() {
        return getFragmentViewModel();
    }

    /**
     * True only when there is a context and the network is available; a detached fragment reports
     * false.
     */
    @Override
    public final boolean canShowNewPosts() {
        boolean available;
        Context context = getContext();
        if (context != null) {
            available = SquaresUtils.isNetworkAvailable(context);
        } else {
            available = false;
        }
        return available;
    }

    @Override
    public final boolean isLoading() {
        return isVisible();
    }

    /**
     * Needs a live view, since findViewCached returns null without one. The three counts are
     * passed straight to smoothScrollToPercent.
     */
    @Override
    public final void onLoadMore(int itemCount, int visibleCount, int lastVisiblePosition) {
        ((SmoothScrollRecyclerView) findViewCached(R.id.list)).smoothScrollToPercent(itemCount, visibleCount, lastVisiblePosition);
    }

    public final FeedPresenter getFragmentViewModel() {
        return (FeedPresenter) this.viewModelDelegate.getValue();
    }

    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the context implements FeedFragmentListener; otherwise the presenter keeps
        // its previous value.
        if (context instanceof FeedFragmentListener) {
            getFragmentViewModel().fragmentListener = (FeedFragmentListener) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is created but discarded; this method returns its own inflated
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        getFragmentViewModel().listener = this;
        FragmentFeedBinding feedBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed, container, false);
        if (feedBinding != null) {
            feedBinding.setViewModel(getFragmentViewModel());
        }
        // Returns null when inflation yields no binding, which leaves the fragment without a view.
        if (feedBinding != null) {
            return feedBinding.getRoot();
        }
        return null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            // The layout manager is assigned before super.onViewCreated, so it is already set when
            // the superclass runs.
            getFragmentViewModel().layoutManager = new LinearLayoutManager(view.getContext());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Implemented by the host context to receive feed events from the presenter, such as post
     * clicks, results, refresh, retry and cancel requests.
     */
    public interface FeedFragmentListener {
        void scrollToTop();

        void onPostClicked(int position, RelativeLayout layout, RelativeLayout secondLayout);

        void onEmptyStateClicked(View view);

        void onPostResult(ResultCode code);

        void onMoreClicked(Post post);

        void onRefreshRequested(boolean enabled);

        void onRetryPost();

        void onCancelPost();

        void onPlaceHolderClicked();

    }

}
