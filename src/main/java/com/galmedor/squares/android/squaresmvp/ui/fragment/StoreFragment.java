/*
 * Shows the fragment_store layout with no binding or view model. In onCreate it reads the optional
 * string arguments param1 and param2 into fields when arguments exist. It drops its listener in
 * onDetach.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import tech.storm.squares.R;

public final class StoreFragment extends HideKeyboardFragment {

    private static String ARG_PARAM1 = "param1";
    private static String ARG_PARAM2 = "param2";
    private HashMap viewCache21;
    /**
     * Holds no state or members.
     */
    public static final StoreFragmentCompanion companion = new StoreFragmentCompanion((byte) 0);
    /**
     * A public field set from outside; onDetach nulls it so the fragment keeps no reference to the
     * host after detaching.
     */
    public StoreFragmentListener listener;
    private String param1;
    private String param2;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache21;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, both fields stay null; a missing key also gives null.
        if (this.getArguments() != null) {
            this.param1 = this.getArguments().getString(ARG_PARAM1);
            this.param2 = this.getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return layoutInflater.inflate(R.layout.fragment_store, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public static final class StoreFragmentCompanion {
        private StoreFragmentCompanion() {
        }

        // The byte parameter only tells this constructor apart from the private one
        public StoreFragmentCompanion(byte marker) {
            this();
        }
    }

    public static interface StoreFragmentListener {
    }

}
