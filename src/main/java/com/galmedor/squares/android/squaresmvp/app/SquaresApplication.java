/*
 * Application entry point that stores the application context in a static field for the rest of
 * the app. In onCreate it then copies system messages for the device language into the "language"
 * preferences, creates the analytics tracker, and initializes RealmManager and the default font.
 * It also moves older feed preferences under the default filter's name and, on Android 7.0 and
 * later, registers ConnectivityReceiver at runtime.
 */
package com.galmedor.squares.android.squaresmvp.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.galmedor.squares.android.squaresmvp.model.Filter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import tech.storm.squares.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class SquaresApplication extends Application {
    public static final Companion Companion = new Companion((byte) 0);
    private static final String TAG = SquaresApplication.class.getSimpleName();
    /**
     * Null until onCreate runs; anything reading it earlier, such as Analytics.getTracker, gets
     * null.
     */
    public static Context appContext;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public final Context getAppContext() { return appContext; }
    }

    public static final Context getAppContext() {
        Context context = SquaresApplication.appContext;
        return context;
    }

    @Override
    protected final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Done here because attachBaseContext runs before onCreate, so classes in secondary dex
        // files can be loaded by the time onCreate uses them.
        MultiDex.install((Context) this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        // Set before anything else in onCreate, since getAppContext() on the next line and
        // Analytics.getTracker read it.
        appContext = applicationContext;
        Resources resources = getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.getLanguage();
        JSONArray loadSystemMessages = SquaresPreferences.loadSystemMessages(language);
        if (loadSystemMessages != null) {
            SharedPreferences.Editor edit = getAppContext().getSharedPreferences("language", 0).edit();
            int length = loadSystemMessages.length();
            // Each entry's id becomes a preference key with its message as the value; commit then
            // writes them synchronously before startup continues.
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = loadSystemMessages.optJSONObject(i);
                String optString = optJSONObject.optString("id");
                String optString2 = optJSONObject.optString("message");
                edit.putString(optString, optString2);
            }
            edit.commit();
        }
        Analytics analytics = Analytics.instance;
        Analytics.getTracker();
        RealmManager realmManager = RealmManager.INSTANCE;
        Context applicationContext2 = getApplicationContext();
        RealmManager.init(applicationContext2);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                .setFontAttrId(R.attr.fontPath).build());
        // The old single oldest-feed date is copied under the default filter's name before
        // resetOldestFeedDate runs, so it is read before being reset. The end-of-list flag below
        // follows the same copy-then-clear order, while the last pull date is copied but not
        // cleared here.
        if (SquaresPreferences.getOldestFeedDateOverall() != null) {
            Filter.FilterFactory filterFactory = Filter.factory;
            String str = Filter.getDefaultFilter().name;
            if (str != null) {
                SquaresPreferences.saveOldestFeedDate(str, SquaresPreferences.getOldestFeedDateOverall());
            }
        }
        SquaresPreferences.resetOldestFeedDate();
        if (SquaresPreferences.getBooleanPref("feed_end_list")) {
            Filter.FilterFactory filterFactory2 = Filter.factory;
            String str2 = Filter.getDefaultFilter().name;
            if (str2 != null) {
                SquaresPreferences.markFeedEndOfList(str2);
            }
        }
        SquaresPreferences.clearFeedEndOfList("feed_end_list");
        if (SquaresPreferences.getLastFeedPullDate() != null) {
            Filter.FilterFactory filterFactory3 = Filter.factory;
            String str3 = Filter.getDefaultFilter().name;
            if (str3 != null) {
                SquaresPreferences.saveLastFeedPullDate(SquaresPreferences.getLastFeedPullDate(), str3);
            }
        }
        SquaresPreferences.beginEdit();
        if (Build.VERSION.SDK_INT >= 24) {
            // From Android 7.0 (API 24), CONNECTIVITY_CHANGE no longer reaches manifest-declared
            // receivers, so the receiver is registered at runtime on the application, where it
            // stays for the life of the process.
            registerReceiver(new ConnectivityReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }
}
