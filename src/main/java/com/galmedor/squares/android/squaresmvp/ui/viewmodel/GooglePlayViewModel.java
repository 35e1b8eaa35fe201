package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

/**
 * Holds the listener for Google Play Services callbacks.
 */
public final class GooglePlayViewModel extends LifecycleViewModel {

    /**
     * Google Play Services callbacks
     */
    public GooglePlayCallbacks listener;

    /**
     * These lifecycle hooks do nothing; this class only holds the listener for the view to call.
     */
    @Override
    public final void initialize() {

    }

    @Override
    public final void register() {

    }

    @Override
    public final void unregister() {

    }

    @Override
    public final void refreshSession() {

    }

    /**
     * Callbacks for Google Play Services events.
     */
    public interface GooglePlayCallbacks {
        void onConnected();

        void onPermissionGranted();

        void onDisconnected();

        void onConnectionSuspended();

        void onConnectionFailed(com.google.android.gms.common.GoogleApiAvailability result, int errorCode);
    }
}
