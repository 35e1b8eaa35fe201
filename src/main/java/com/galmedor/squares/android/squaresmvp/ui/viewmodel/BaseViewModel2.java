/*
 * Empty abstract base that gives view models data-binding change notification through
 * BaseObservable.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.BaseObservable;

public abstract class BaseViewModel2 extends BaseObservable {
}
