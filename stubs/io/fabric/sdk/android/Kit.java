// Stand-in for Fabric's io.fabric.sdk.android.Kit (a reporting kit that Fabric.with starts), written from the
// app's BaseViewModelActivity: this host has no Fabric service; a kit only names itself.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
    public abstract String getIdentifier();

    public abstract String getVersion();
}
