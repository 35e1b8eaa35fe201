// Stand-in for Fabric's io.fabric.sdk.android.Kit (a reporting kit that Fabric.with starts), written from the
// app's BaseViewModelActivity: this host has no Fabric service; a kit is started once with the app context.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit<Result> {
    private Context context;

    public abstract String getIdentifier();

    public abstract String getVersion();

    public Context getContext() {
        return context;
    }

    /** Called once, when Fabric.with first takes this kind of kit. */
    final void start(Context context) {
        this.context = context;
    }
}
