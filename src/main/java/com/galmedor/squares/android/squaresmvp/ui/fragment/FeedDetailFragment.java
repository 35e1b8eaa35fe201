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

import b.c.b.k;
import b.c.b.m;

import com.galmedor.squares.android.squaresmvp.IdResources;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.FragmentFeedDetailBinding;
import com.galmedor.squares.android.squaresmvp.ui.activity.FeedDetailActivity;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.DoneClickListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedDetailFragmentViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.NextClickListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PreviousClickListener;

import java.util.HashMap;

import tech.storm.squares.R;

/**
 * Shows a post's media in a pager with a dot indicator. Through SelectionGate, the view model asks
 * this fragment whether selection is allowed.
 */
public final class FeedDetailFragment extends ViewModelFragment implements FeedDetailFragmentViewModel.SelectionGate {
    public static final Companion companion = new Companion((byte) 0);
    private static final String TAG = FeedDetailFragment.class.getSimpleName();
    private final b.b_2 viewModelDelegate = b.c_2.a((b.c.a.a_2) FeedDetailFragment$ViewModelFactory.INSTANCE);
    static final b.e.e_2[] delegatedProperties = {(b.e.e_2) m.a(new k(m.a(FeedDetailFragment.class),
            "fragmentViewModel", "getFragmentViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FeedDetailFragmentViewModel;"))};
    private HashMap viewCache;

    /**
     * Same view cache as the other fragments. It returns null while there is no view and is
     * cleared in onDestroyView.
     */
    @Override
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

    @Override
    public final boolean isSelectable() {
        return isAdded();
    }

    public final FeedDetailFragmentViewModel getFragmentViewModel() {
        return (FeedDetailFragmentViewModel) this.viewModelDelegate.a();
    }

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFeedDetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed_detail, container, false);
        FeedDetailFragment feedDetailFragment = this;
        FeedDetailFragmentViewModel viewModel = getFragmentViewModel();
        // The view model's listener is the host's activity view model. It is null when the host is
        // not a FeedDetailActivity.
        FragmentActivity activity = getActivity();
        if (!(activity instanceof FeedDetailActivity)) {
            activity = null;
        }
        FeedDetailActivity feedDetailActivity = (FeedDetailActivity) activity;
        viewModel.listener = feedDetailActivity != null ? feedDetailActivity.getActivityViewModel() : null;
        getFragmentViewModel().delegate = feedDetailFragment;
        // Clears any earlier preview before binding. The dot indicator is then tied to the pager,
        // so both ids must exist in the layout.
        getFragmentViewModel().setPreview(null);
        ((TabLayout) binding.getRoot().findViewById(IdResources.ViewIds.dot_indicator)).setupWithViewPager((ViewPager) binding.getRoot().findViewById(IdResources.ViewIds.viewpager));
        binding.setViewModel(getFragmentViewModel());
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy.
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FeedDetailFragmentViewModel viewModel = getFragmentViewModel();
        if (view != null) {
            // Only admins get click handlers on the retry, cancel and done controls. For other
            // users, those controls keep no listener.
            if (SquaresUtils.isAdmin()) {
                ((ImageView) view.findViewById(IdResources.ViewIds.retry_post)).setOnClickListener(new PreviousClickListener(viewModel));
                ((ImageView) view.findViewById(IdResources.ViewIds.cancel_post)).setOnClickListener(new NextClickListener(viewModel));
                ((Button) view.findViewById(IdResources.ViewIds.btn_post_cancel_upload)).setOnClickListener(new DoneClickListener(viewModel));
            }
            Context context = view.getContext();
            b.c.b.g.a((Object) context, "uView.context");
            // A new adapter is created for each view, using that view's context. The property
            // change is announced before the adapter's listener is set.
            viewModel.adapter = new MediaPagerAdapter(context);
            viewModel.notifyPropertyChanged(78);
            MediaPagerAdapter adapter = viewModel.adapter;
            if (adapter != null) {
                // Routes adapter events back to the view model.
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
