/*
 * Hosts the squares list. The fragment lazily creates one SquaresListViewModel, binds it to the
 * inflated home layout and registers itself as that view model's empty-state callback. The view
 * model can then call showGrid or showList to switch the RecyclerView with id list between a
 * two-column grid and a single-column list. Views found by id are cached until the view is
 * destroyed. The base class's lifecycle hooks reach the same view model instance through
 * getViewModel.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmedor.squares.android.squaresmvp.binding.FragmentHomeBinding;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import tech.storm.squares.R;

public final class HomeFragment extends ViewModelFragment
        implements SquaresListViewModel.EmptyStateCallbacks {

    private static final String TAG = HomeFragment.class.getSimpleName();
    private HashMap viewCache20;
    /**
     * Kotlin property reference describing the lazily delegated fragmentViewModel property.
     */
    static final KProperty[] viewModelProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeFragment.class), "fragmentViewModel", "getFragmentViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/SquaresListViewModel;"))};
    /**
     * Carries no state or members of its own.
     */
    public static final HomeFragmentCompanion companion = new HomeFragmentCompanion((byte) 0);
    /**
     * The first access creates the SquaresListViewModel and later accesses reuse it, so the
     * binding, the callbacks and the lifecycle forwarding all share one instance.
     */
    private final Lazy viewModelDelegate = LazyKt.lazy((Function0) HomeViewModelProvider.INSTANCE);

    public final SquaresListViewModel getFragmentViewModel() {
        return (SquaresListViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Searches the root view for the id once and caches the result. A stored null still triggers a
     * fresh search next time. Without a root view it returns null and caches nothing.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache20 == null) {
            this.viewCache20 = new HashMap();
        }
        View view = (View)this.viewCache20.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                view = null;
            } else {
                view = view.findViewById(id);
                this.viewCache20.put(id, (Object)view);
            }
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache20;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final BaseViewModel getViewModel() {
        return (BaseViewModel) this.getFragmentViewModel();
    }

    /**
     * Must run while the view exists, because the looked-up RecyclerView is dereferenced directly.
     * Each call installs a fresh two-column GridLayoutManager.
     */
    @Override
    public void showGrid() {
        ((RecyclerView)this._$_findCachedViewById(com.galmedor.squares.android.squaresmvp.R.id.list)).setLayoutManager(new GridLayoutManager(this.getContext(), 2));
    }

    /**
     * Same precondition as showGrid; installs a fresh vertical LinearLayoutManager.
     */
    @Override
    public void showList() {
        ((RecyclerView)this._$_findCachedViewById(com.galmedor.squares.android.squaresmvp.R.id.list)).setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Unlike the base class, this method does not call super, so the view model's onCreateView
        // hook is not invoked from here.
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_home, viewGroup, false);
        FragmentHomeBinding homeBinding = (FragmentHomeBinding) inflated;
        // Set before the view model is bound, so the callback is in place before the binding first
        // reads the view model.
        this.getFragmentViewModel().emptyStateListener = this;
        homeBinding.setViewModel(this.getFragmentViewModel());
        return homeBinding.getRoot();
    }

    /**
     * The super call runs the view model's onDestroyView and clears the base cache; this class's
     * own cache is cleared afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    /**
     * Holds no state or members.
     */
    public static final class HomeFragmentCompanion {
        private HomeFragmentCompanion() {
        }

        // The byte parameter only tells this constructor apart from the private one
        public HomeFragmentCompanion(byte marker) {
            this();
        }
    }

}
