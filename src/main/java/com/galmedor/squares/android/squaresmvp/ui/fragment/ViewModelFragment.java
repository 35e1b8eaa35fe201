/*
 * Generic base that forwards each fragment lifecycle step to the view model from getViewModel. It
 * calls super first and the view model hook second, except in onCreateView, where the hook runs
 * before super. Because getViewModel is called from onAttach onward, it must return a usable
 * instance by attach time. An id-to-view cache is created lazily and cleared in onDestroyView
 * after the view model's hook.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel;

import java.util.HashMap;

public abstract class ViewModelFragment<T extends BaseViewModel> extends Fragment {
    private HashMap viewCache;

    /**
     * Looks up the id under the root view once and caches it. A cached null is searched again, and
     * with no root view nothing is cached.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                view = null;
            } else {
                view = view.findViewById(id);
                this.viewCache.put(id, (Object)view);
            }
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public abstract T getViewModel();

    public void onAttach(Context context) {
        super.onAttach(context);
        this.getViewModel().onAttach();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Fragment's default onCreateView returns null, so subclasses that call super must inflate
        // and return their own view.
        this.getViewModel().onCreateView();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.getViewModel().onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public void onDetach() {
        super.onDetach();
        this.getViewModel().onDetach();
    }

    public void onPause() {
        super.onPause();
        this.getViewModel().onPause();
    }

    public void onResume() {
        super.onResume();
        this.getViewModel().onResume();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.getViewModel().onViewCreated();
    }
}
