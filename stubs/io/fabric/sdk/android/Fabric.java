// Stand-in for Fabric's io.fabric.sdk.android.Fabric, written from the app's BaseViewModelActivity
// (Fabric.with(context, kits...)): a plain stand-in that keeps one started kit of each kind and returns; it sends
// nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    static final String TAG = "Fabric";
    private static volatile Fabric singleton;

    private final Context context;
    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<Class<? extends Kit>, Kit>();

    private Fabric(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The first call sets Fabric up; each kind of kit is kept and started once, later calls add only new kinds. */
    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric(context);
            }
        }
        singleton.addKits(kits);
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Kit> T getKit(Class<T> cls) {
        Fabric fabric = singleton;
        if (fabric == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        synchronized (fabric.kits) {
            return (T) fabric.kits.get(cls);
        }
    }

    public Collection<Kit> getKits() {
        synchronized (kits) {
            return Collections.unmodifiableCollection(kits.values());
        }
    }

    private void addKits(Kit... newKits) {
        if (newKits == null) {
            return;
        }
        for (Kit kit : newKits) {
            if (kit == null) {
                continue;
            }
            synchronized (kits) {
                if (kits.containsKey(kit.getClass())) {
                    continue;
                }
                kits.put(kit.getClass(), kit);
            }
            kit.start(context);
            Log.i(TAG, "Started " + kit.getIdentifier() + " " + kit.getVersion());
        }
    }
}
