/*
 * Abstract observable view model whose subclasses define setup, event registration, unregistration
 * and session refresh.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.BaseObservable;

public abstract class LifecycleViewModel extends BaseObservable {
    public abstract void initialize();
    public abstract void register();
    public abstract void unregister();
    public abstract void refreshSession();
}
