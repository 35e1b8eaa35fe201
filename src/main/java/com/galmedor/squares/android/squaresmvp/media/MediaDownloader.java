package com.galmedor.squares.android.squaresmvp.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.rest.feed.HttpClientHolder;
import com.galmedor.squares.android.squaresmvp.ui.activity.FullScreenImageActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.FullScreenVideoActivity;
import com.galmedor.squares.android.squaresmvp.ui.fragment.MediaPickerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tech.storm.squares.R;

/**
 * Post media helpers of the detail and editor screens: opens images and videos full screen (with a
 * shared-element transition from the clicked view), downloads an attachment into the app's files
 * folder, and opens the media or document picker of the post editors.
 */
public final class MediaDownloader {
    /** Request code of the storage permission (SquaresUtils.checkPermission asks with it). */
    private static final int REQUEST_CODE = 512;
    /** At most five media per post, the document slot included (MediaInputBase). */
    private static final int MAX_MEDIA = 5;

    private MediaDownloader() {
    }

    /** What the screen is told about a download; every call comes on the main thread. */
    public interface DownloadListener {
        void onStarted();

        void onDownloaded(File file);

        void onError(String mediaUrl, String errorMessage);

        void onPermissionRationale();
    }

    public static int getRequestCode() {
        return REQUEST_CODE;
    }

    public static void openImages(Activity activity, String[] images, View view) {
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("index", 0);
        ActivityCompat.startActivity(activity, intent, transition(activity, view));
    }

    public static void openVideo(Activity activity, String video, View view) {
        Intent intent = new Intent(activity, FullScreenVideoActivity.class);
        intent.putExtra("video", video);
        ActivityCompat.startActivity(activity, intent, transition(activity, view));
    }

    private static Bundle transition(Activity activity, View view) {
        String name = view != null ? ViewCompat.getTransitionName(view) : null;
        return name != null ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, name).toBundle() : null;
    }

    /**
     * Downloads url on a background thread into the app's files folder under fileName (only its
     * last path segment), then hands the file to the listener; a failed download removes the
     * partial file and reports the URL.
     */
    public static void downloadFile(Activity activity, final String url, String fileName, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File dir = new File(activity.getFilesDir(), "downloads");
        final File file = new File(dir, new File(fileName).getName());
        listener.onStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, dir, file);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloaded(file);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    file.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(url, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "MediaDownloader").start();
    }

    private static void download(String url, File dir, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientHolder.getInstance().client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    /**
     * Asks what to add: photos (multiple, up to the post's free slots), a video (replacing a local
     * one the post already holds) or a document (FilePickerActivity, request 711). The results come
     * back to the editor's onActivityResult and on to MediaPickerFragment.handleActivityResult.
     */
    public static void showMediaPicker(final Activity activity, final MediaPickerFragment<?> fragment) {
        String[] options = {activity.getString(R.string.lbl_gallery), activity.getString(R.string.title_select_video),
                activity.getString(R.string.lbl_add_document)};
        new AlertDialog.Builder(activity).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    SquaresUtils.openImagePicker(activity, "image", 2, MAX_MEDIA - fragment.getMediaItems().size(), null);
                } else if (which == 1) {
                    SquaresUtils.openImagePicker(activity, "video", 1, fragment.canSelectMore(), fragment.getSelectedItems());
                } else {
                    SquaresUtils.pickFiles(activity, fragment.getSelectionLimit());
                }
            }
        }).show();
    }
}
