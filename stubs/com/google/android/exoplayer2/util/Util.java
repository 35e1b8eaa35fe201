// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.util.Util, written from the app's FullScreenVideoActivity
// (getUserAgent, maybeRequestReadExternalStoragePermission).
package com.google.android.exoplayer2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public final class Util {
    private Util() {
    }

    /** "<applicationName>/<versionName> (Linux;Android <release>) ExoPlayerLib". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }

    /**
     * When any uri is a local file and the read permission is not held, asks for it (request code 0) and
     * returns true; the activity's onRequestPermissionsResult follows.
     */
    public static boolean maybeRequestReadExternalStoragePermission(Activity activity, Uri... uris) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (Uri uri : uris) {
            String scheme = uri == null ? null : uri.getScheme();
            if (uri != null && (scheme == null || "file".equals(scheme))) {
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
