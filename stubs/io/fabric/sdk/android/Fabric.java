// Stand-in for Fabric's io.fabric.sdk.android.Fabric, written from the app's BaseViewModelActivity
// (Fabric.with(context, kits...)): a plain stand-in that logs the kits of its first call and returns; it sends
// nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    static final String TAG = "Fabric";
    private static volatile Fabric singleton;

    /** The first call sets Fabric up and logs its kits; later calls return it. */
    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric();
                for (Kit kit : kits) {
                    Log.i(TAG, "Started " + kit.getIdentifier() + " " + kit.getVersion());
                }
            }
        }
        return singleton;
    }
}
