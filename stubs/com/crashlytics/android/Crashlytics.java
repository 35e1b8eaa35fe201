// Stand-in for com.crashlytics.android.Crashlytics (a Fabric kit), written from the app's BaseViewModelActivity
// (Fabric.with(context, new Crashlytics())): a plain stand-in with no crash reporting service; it sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
