/*
 * Base fragment that calls RealmManager.acquire when it attaches and RealmManager.release when it
 * detaches. Between those points, the subclass's results list, when non-null, carries the
 * subclass's change listener. For the listener to be removed again, getRealmList and
 * getRealmChangeListener should return the same objects at attach and detach. A static
 * LinearLayoutManager slot is shared by all instances and cleared when any of them pauses.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.HashMap;

public abstract class RealmFragment extends Fragment {
    private HashMap viewCache;
    /**
     * Static, so it is shared by every RealmFragment subclass and instance; onPause sets it back
     * to null.
     */
    private static LinearLayoutManager layoutManager;
    /**
     * Holds no state or members.
     */
    public static final RealmFragmentCompanion companion = new RealmFragmentCompanion((byte) 0);

    public static final void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        layoutManager = linearLayoutManager;
    }

    public static final LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public abstract RealmChangeListener<RealmResults<RealmModel>> getRealmChangeListener();

    public abstract RealmResults<RealmModel> getRealmList();

    @Override
    public void onAttach(Context context) {
        // acquire runs before the subclass is asked for its results list.
        RealmManager.acquire();
        super.onAttach(context);
        RealmResults<RealmModel> realmList = this.getRealmList();
        if (realmList != null) {
            realmList.addChangeListener(this.getRealmChangeListener());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDetach() {
        // The listener is removed before release, reversing the order used in onAttach.
        super.onDetach();
        RealmResults<RealmModel> realmList = this.getRealmList();
        if (realmList != null) {
            realmList.removeChangeListener(this.getRealmChangeListener());
        }
        RealmManager.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared slot even if another instance set it.
        layoutManager = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public static final class RealmFragmentCompanion {
        private RealmFragmentCompanion() {
        }

        // The byte parameter only tells this constructor apart from the private one
        public RealmFragmentCompanion(byte marker) {
            this();
        }
    }

}
