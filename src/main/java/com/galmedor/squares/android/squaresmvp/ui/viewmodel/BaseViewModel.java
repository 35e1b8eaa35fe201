package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.BaseObservable;

/**
 * Base of the fragment view models (ViewModelFragment forwards its lifecycle here). The fragment
 * calls onAttach, onCreateView, onViewCreated, onResume, onPause, onDestroyView and onDetach; the
 * view models build their lists in onCreate/onLoad, listen on the bus from onStart/registerEventBus
 * and stop in onStop/unregisterEventBus. So once the view exists (onViewCreated) the model is
 * created, loaded and started, and when the view goes (onDestroyView) it is stopped, cleared and
 * destroyed. Every hook does nothing unless a model overrides it.
 */
public abstract class BaseViewModel extends BaseObservable {

    public void onAttach() {
    }

    public void onCreateView() {
    }

    public void onViewCreated() {
        onCreate();
        onLoad();
        onStart();
        registerEventBus();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
        onStop();
        unregisterEventBus();
        onClear();
        onDestroy();
    }

    public void onDetach() {
    }

    public void onCreate() {
    }

    public void onLoad() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onClear() {
    }

    public void onReset() {
    }

    public void onRefresh() {
    }

    public void registerEventBus() {
    }

    public void unregisterEventBus() {
    }
}
