// Stand-in for the esafirm image picker's com.esafirm.imagepicker.features.ImagePickerActivity, written from the
// app's SquaresImagePicker (which extends it) and the extras SquaresUtils.openImagePicker sends ("mediaTypes",
// "mode", "limit", "returnAfterPicking", "imageTitle", "videoTitle", "imageDirectory", "selectedImages"). It lists
// the media files of the asked type (images: the device's Pictures folder; videos: its Movies folder; both: also
// the folder "imageDirectory" names), newest first, in a list built in code. A click on a row selects it (single
// mode; with returnAfterPicking it returns at once) or toggles it (multiple mode, up to "limit"); the done button
// returns RESULT_OK with the chosen images under "selectedImages" (read by ImagePicker.getImages) and the media
// type under "mediaTypes" (ImagePicker.getMediaType). Back returns RESULT_CANCELED. No camera: this host has none.
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImagePickerActivity extends AppCompatActivity {
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "mov", "avi", "m4v"};

    private final List<File> files = new ArrayList<File>();
    private String mediaType;
    private int mode;
    private int limit;
    private boolean returnAfterPicking;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mediaType = intent.getStringExtra(ImagePicker.EXTRA_MEDIA_TYPES);
        if (mediaType == null) {
            mediaType = "image";
        }
        mode = intent.getIntExtra(ImagePicker.EXTRA_MODE, ImagePicker.MODE_MULTIPLE);
        limit = intent.getIntExtra(ImagePicker.EXTRA_LIMIT, Integer.MAX_VALUE);
        if (limit <= 0) {
            limit = Integer.MAX_VALUE;
        }
        returnAfterPicking = intent.getBooleanExtra(ImagePicker.EXTRA_RETURN_AFTER_PICKING, true);
        boolean video = mediaType.toLowerCase(Locale.US).contains("video");
        String title = intent.getStringExtra(video ? ImagePicker.EXTRA_VIDEO_TITLE : ImagePicker.EXTRA_IMAGE_TITLE);
        if (title != null) {
            setTitle(title);
        }

        collectFiles(video, intent.getStringExtra(ImagePicker.EXTRA_IMAGE_DIRECTORY));
        setContentView(buildLayout());
        if (savedInstanceState == null) {
            checkPreviouslySelected(intent);
        }
    }

    private boolean isSingleMode() {
        return mode == ImagePicker.MODE_SINGLE;
    }

    private void collectFiles(boolean video, String imageDirectory) {
        String[] extensions = video ? VIDEO_EXTENSIONS : IMAGE_EXTENSIONS;
        Set<File> found = new LinkedHashSet<File>();
        // Media is found by listing the public Pictures or Movies folder and its direct subfolders
        // on disk; the library's picker queries the device's media store instead, so media indexed
        // elsewhere shows there but not here.
        File publicDir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        addMediaFiles(publicDir, extensions, found, true);
        if (imageDirectory != null && imageDirectory.length() > 0) {
            addMediaFiles(new File(imageDirectory), extensions, found, false);
        }
        files.addAll(found);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = b.lastModified() - a.lastModified();
                return diff > 0 ? 1 : diff < 0 ? -1 : a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }

    /** The folder's media files, and those of its direct subfolders when intoSubfolders. */
    private static void addMediaFiles(File dir, String[] extensions, Set<File> out, boolean intoSubfolders) {
        File[] entries = dir == null ? null : dir.listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            if (entry.isDirectory()) {
                if (intoSubfolders) {
                    addMediaFiles(entry, extensions, out, false);
                }
            } else if (hasExtension(entry.getName(), extensions) && entry.length() > 0) {
                out.add(entry.getAbsoluteFile());
            }
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String candidate : extensions) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    private View buildLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        List<String> names = new ArrayList<String>();
        for (File file : files) {
            names.add(file.getName());
        }
        listView = new ListView(this);
        // Rows show only file names in a text list with check marks, where the library shows a
        // grid of thumbnails.
        listView.setChoiceMode(isSingleMode() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, isSingleMode()
                ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClicked(position);
            }
        });
        TextView empty = new TextView(this);
        empty.setText("No media found");
        empty.setPadding(32, 32, 32, 32);
        empty.setVisibility(View.GONE);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection(getCheckedFiles());
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The list has already toggled the row; past the limit the toggle is undone. */
    private void onRowClicked(int position) {
        if (isSingleMode()) {
            if (returnAfterPicking) {
                List<File> picked = new ArrayList<File>();
                picked.add(files.get(position));
                finishWithSelection(picked);
            }
            return;
        }
        if (listView.isItemChecked(position) && listView.getCheckedItemCount() > limit) {
            listView.setItemChecked(position, false);
            Toast.makeText(this, "You can select up to " + limit + " items", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkPreviouslySelected(Intent intent) {
        Bundle extras = intent.getExtras();
        Object selected = extras == null ? null : extras.get(ImagePicker.EXTRA_SELECTED_IMAGES);
        if (!(selected instanceof List)) {
            return;
        }
        int checked = 0;
        for (Object item : (List<?>) selected) {
            if (!(item instanceof Image) || ((Image) item).getPath() == null) {
                continue;
            }
            File file = new File(((Image) item).getPath()).getAbsoluteFile();
            int position = files.indexOf(file);
            if (position >= 0 && checked < (isSingleMode() ? 1 : limit)) {
                listView.setItemChecked(position, true);
                checked++;
            }
        }
    }

    private List<File> getCheckedFiles() {
        List<File> picked = new ArrayList<File>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < files.size(); i++) {
                if (checked.get(i)) {
                    picked.add(files.get(i));
                }
            }
        }
        return picked;
    }

    private void finishWithSelection(List<File> picked) {
        ArrayList<Image> images = new ArrayList<Image>();
        for (File file : picked) {
            // The id is the path's hash code rather than the media store row id the library's
            // Image carries, so two different files can share an id.
            images.add(new Image(file.getAbsolutePath().hashCode(), file.getName(), file.getAbsolutePath()));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, images);
        data.putExtra(ImagePicker.EXTRA_MEDIA_TYPES, mediaType);
        setResult(RESULT_OK, data);
        finish();
    }
}
