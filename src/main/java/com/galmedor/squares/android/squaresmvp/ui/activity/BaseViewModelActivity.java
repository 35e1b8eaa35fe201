/*
 * Ties a LifecycleViewModel subclass to the Android lifecycle. onCreate starts Crashlytics through
 * Fabric and then initializes the presenter. onResume and onPause register and unregister it, and
 * onDestroy calls its refreshSession. Subclasses supply the presenter through getPresenter, which
 * each of these four hooks calls again. findCachedViewById memoizes findViewById results per view
 * id.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.HashMap;

public abstract class BaseViewModelActivity<T extends LifecycleViewModel> extends AppCompatActivity
{
    private HashMap _$_findViewCache;
    
    /**
     * A null lookup result is stored too, but a null from get starts a fresh lookup, so a view
     * that is not found is searched for again on every call.
     */
    public View findCachedViewById(final int n) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View viewById;
        if ((viewById = (View)this._$_findViewCache.get((Object)n)) == null) {
            viewById = this.findViewById(n);
            this._$_findViewCache.put((Object)n, (Object)viewById);
        }
        return viewById;
    }
    
    public abstract T getPresenter();
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        Fabric.with((Context)this, new Kit[] { (Kit)new Crashlytics() });
        this.getPresenter().initialize();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getPresenter().refreshSession();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        this.getPresenter().unregister();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.getPresenter().register();
    }
}
