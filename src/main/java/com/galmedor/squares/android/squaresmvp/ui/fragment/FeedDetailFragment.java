/*
 * Shows a post's media in a view pager with a dot indicator, backed by a lazily created
 * MediaViewModel. onCreateView inflates the layout and links the view model to the host
 * FeedDetailActivity's view model. It also sets this fragment as the view model's selection gate
 * and binds it to the layout. onViewCreated then gives the view model a fresh MediaPagerAdapter
 * built for the view's context, and for admin users only it connects three buttons to the view
 * model's click listeners. Views found through findViewCached stay cached per id until
 * onDestroyView clears them.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.FragmentFeedDetailBinding;
import com.galmedor.squares.android.squaresmvp.ui.activity.FeedDetailActivity;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel.DoneClickListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel.NextClickListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel.PreviousClickListener;

import java.util.HashMap;

import tech.storm.squares.R;

public final class FeedDetailFragment extends ViewModelFragment implements MediaViewModel.SelectionGate {
    /**
     * Kotlin companion instance; the public constructor ignores its byte argument and only
     * delegates to the private one.
     */
    public static final Companion companion = new Companion((byte) 0);
    private static final String TAG = FeedDetailFragment.class.getSimpleName();
    /**
     * Created on the first getValue through the shared factory, then reused for the life of this
     * fragment.
     */
    private final kotlin.Lazy viewModelDelegate = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) FeedDetailFragment$ViewModelFactory.INSTANCE);
    static final kotlin.reflect.KProperty[] delegatedProperties = {(kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeedDetailFragment.class),
            "fragmentViewModel", "getFragmentViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/MediaViewModel;"))};
    private HashMap viewCache;

    /**
     * Caches the lookup per id. Returns null when the fragment has no view, and a missing id is
     * searched again on each call.
     */
    public final View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }


    @Override
    public final BaseViewModel getViewModel() {
        return getFragmentViewModel();
    }

    /**
     * Selection is allowed only while the fragment is added to an activity.
     */
    @Override
    public final boolean isSelectable() {
        return isAdded();
    }

    public final MediaViewModel getFragmentViewModel() {
        return (MediaViewModel) this.viewModelDelegate.getValue();
    }

    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFeedDetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed_detail, container, false);
        FeedDetailFragment feedDetailFragment = this;
        MediaViewModel viewModel = getFragmentViewModel();
        FragmentActivity activity = getActivity();
        if (!(activity instanceof FeedDetailActivity)) {
            activity = null;
        }
        FeedDetailActivity feedDetailActivity = (FeedDetailActivity) activity;
        // The listener is the host's view model when the host is a FeedDetailActivity; under any
        // other activity it is null.
        viewModel.setListener(feedDetailActivity != null ? feedDetailActivity.getViewModel() : null);
        getFragmentViewModel().delegate = feedDetailFragment;
        // The preview is reset to null each time the view is created.
        getFragmentViewModel().setPreview(null);
        ((TabLayout) binding.getRoot().findViewById(R.id.dot_indicator)).setupWithViewPager((ViewPager) binding.getRoot().findViewById(R.id.viewpager));
        // Binding happens after the dot indicator has been linked to the pager above.
        binding.setViewModel(getFragmentViewModel());
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaViewModel viewModel = getFragmentViewModel();
        if (view != null) {
            // Only admins get these handlers: retry_post goes to the previous listener,
            // cancel_post to the next listener, and btn_post_cancel_upload to the done listener.
            if (SquaresUtils.isAdmin()) {
                ((ImageView) view.findViewById(R.id.retry_post)).setOnClickListener(new PreviousClickListener(viewModel));
                ((ImageView) view.findViewById(R.id.cancel_post)).setOnClickListener(new NextClickListener(viewModel));
                ((Button) view.findViewById(R.id.btn_post_cancel_upload)).setOnClickListener(new DoneClickListener(viewModel));
            }
            Context context = view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) context, "uView.context");
            // A new adapter is built on every view creation, using the context of the view just
            // created.
            viewModel.adapter = new MediaPagerAdapter(context);
            // Raised after the adapter is assigned, so observers see the new adapter already in
            // place.
            viewModel.notifyPropertyChanged(78);
            MediaPagerAdapter adapter = viewModel.adapter;
            // Lets the adapter report back to the view model; the check guards the nullable field.
            if (adapter != null) {
                adapter.listener = viewModel;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b2) {
            this();
        }
    }
}
