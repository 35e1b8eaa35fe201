/*
 * Base for screens that collect media through a MediaInputBase view model holding the media list,
 * title, content text and selection. Subclasses inflate their layout through bindLayout and
 * getBinding. After inflation, the dot indicator tab layout is tied to the view pager.
 * onViewCreated then gives the view model a MediaPagerAdapter wired back to the view model for
 * clicks and page changes. handleActivityResult and handlePermissionResult are not fragment
 * callbacks: whatever receives those results passes them in, and they turn picked images or a
 * chosen file into handleSelectedFiles calls or reopen the picker.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.media.MediaDownloader;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaInputBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Ref;

public abstract class MediaPickerFragment<T extends MediaInputBase>
        extends ViewModelFragment<T> implements MediaInputBase.KeyboardListener {
    private HashMap viewCache13;

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache13 == null) {
            this.viewCache13 = new HashMap();
        }
        View view = (View)this.viewCache13.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                view = null;
            } else {
                view = view.findViewById(id);
                this.viewCache13.put(id, (Object)view);
            }
        }
        return view;
    }

    /**
     * Must inflate the layout so that getBinding returns it; onCreateView calls this first and
     * immediately dereferences getBinding().
     */
    public abstract void bindLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * The bound layout must contain a TabLayout with id dot_indicator and a ViewPager with id
     * viewpager, and it must accept the view model through setVariable.
     */
    public abstract ViewDataBinding getBinding();

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache13;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final String getTitle() {
        return ((MediaInputBase)this.getViewModel()).title;
    }

    public final String getSubtitle() {
        return ((MediaInputBase)this.getViewModel()).content;
    }

    public final List<Media> getMediaItems() {
        return ((MediaInputBase)this.getViewModel()).getAllMedia();
    }

    // 0 once there are five or more items and none of them is a video that is not yet a remote URL, else 1
    public final int canSelectMore() {
        // isVideo is checked with Boolean.TRUE.equals, so null counts as not a video. Example:
        // three images give 1; five remote items give 0; five items with one video whose URL
        // isHttpUrl rejects give 1.
        List<Media> mediaList = ((MediaInputBase)this.getViewModel()).getAllMedia();
        boolean hasLocalVideo = false;
        if (!mediaList.isEmpty()) {
            for (Media media : mediaList) {
                if (Boolean.TRUE.equals(media.isVideo()) && !SquaresUtils.isHttpUrl(media.getUrl())) {
                    hasLocalVideo = true;
                    break;
                }
            }
        }
        return !hasLocalVideo && mediaList.size() >= 5 ? 0 : 1;
    }

    /**
     * Returns every video whose URL isHttpUrl rejects and appends its index to pendingIndices;
     * handleActivityResult later removes those entries when new files arrive. Example: media
     * [image, local video, remote video] returns [local video] and adds index 1. Within this
     * class, only handleActivityResult replaces the list, and only after a non-empty selection.
     */
    public final List<Media> getSelectedItems() {
        MediaInputBase mediaInputBase = (MediaInputBase)this.getViewModel();
        ArrayList<Media> selected = new ArrayList<>();
        Ref.ObjectRef<Media> current = new Ref.ObjectRef<>();
        Iterator iterator = ((Iterable) CollectionsKt.getIndices((Collection) mediaInputBase.media)).iterator();
        while (iterator.hasNext()) {
            int index = ((IntIterator) iterator).nextInt();
            Object item = mediaInputBase.media.get(index);
            current.element = (Media) item;
            Boolean isVideo = current.element.isVideo();
            // A null isVideo is skipped here as well.
            if (isVideo != null && isVideo) {
                if (!SquaresUtils.isHttpUrl(current.element.getUrl())) {
                    selected.add(current.element);
                    mediaInputBase.pendingIndices.add(Integer.valueOf(index));
                }
            }
        }
        return (List) selected;
    }

    public final int getSelectionLimit() {
        return ((MediaInputBase)this.getViewModel()).getAddMediaState();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Like HomeFragment, this method skips super, so the view model's onCreateView hook is not
        // run from here. bindLayout has to come first because every later line reads getBinding().
        this.bindLayout(layoutInflater, viewGroup);
        ((TabLayout) this.getBinding().getRoot().findViewById(com.galmedor.squares.android.squaresmvp.R.id.dot_indicator))
                .setupWithViewPager((ViewPager) this.getBinding().getRoot()
                .findViewById(com.galmedor.squares.android.squaresmvp.R.id.viewpager));
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    /**
     * The super call runs the view model's onViewCreated hook before the adapter exists.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        MediaInputBase mediaInputBase = (MediaInputBase)this.getViewModel();
        Context context = this.getContext();
        // A fresh adapter is created each time the view is created, and the property change is
        // then signalled so bound views pick it up.
        mediaInputBase.mediaAdapter = new MediaPagerAdapter(context);
        mediaInputBase.notifyPropertyChanged(78);
        MediaPagerAdapter adapter = ((MediaInputBase)this.getViewModel()).mediaAdapter;
        if (adapter != null) {
            // This cast requires the view model to implement MediaClickListener.
            adapter.listener = (MediaPagerAdapter.MediaClickListener)this.getViewModel();
        }
        MediaPagerAdapter pagerAdapter = ((MediaInputBase)this.getViewModel()).mediaAdapter;
        if (pagerAdapter != null) {
            // Stores the page listener and sets autoPlay to whether it is non-null, so autoPlay is
            // true whenever the view model exists and implements PageChangeListener.
            pagerAdapter.autoPlay = (pagerAdapter.pageListener = (MediaPagerAdapter.PageChangeListener)this.getViewModel()) != null;
        }
        MediaInputBase target = (MediaInputBase)this.getViewModel();
        MediaInputBase.MediaInputListener listener = ((MediaInputBase)this.getViewModel()).listener;
        // Takes the selection from the view model's listener, or null when there is none.
        target.setSelectedIndex(listener != null ? listener.getSelectedIndex() : null);
        // The view model is bound last, after the adapter and selection are set, so the layout's
        // first read sees them.
        this.getBinding().setVariable(48, this.getViewModel());
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        MediaInputBase mediaInputBase = (MediaInputBase)this.getViewModel();
        if (requestCode == SquaresUtils.getMediaRequestCode()) {
            ArrayList selectedImages = null;
            // -1 is Activity.RESULT_OK; any other result code is ignored.
            if (resultCode == -1) {
                if (intent != null && intent.hasExtra("selectedImages")) {
                    selectedImages = intent.getParcelableArrayListExtra("selectedImages");
                }
                // A missing or empty selection does nothing and leaves pendingIndices untouched
                // for a later attempt.
                if (selectedImages != null && selectedImages.size() > 0) {
                    Collection paths = new ArrayList();
                    for (Image image : (Iterable<Image>) selectedImages) {
                        String path = image.getPath();
                        paths.add(path);
                    }
                    ArrayList pathList = (ArrayList) paths;
                    // The entries recorded by getSelectedItems are removed before the new files
                    // are added, and the list is then reset so those indices are not applied
                    // twice.
                    mediaInputBase.removeMediaIndices(mediaInputBase.pendingIndices);
                    mediaInputBase.pendingIndices = new ArrayList();
                    String mediaType = ImagePicker.getMediaType(intent);
                    mediaInputBase.handleSelectedFiles(pathList, mediaType);
                }
            }
        } else if (requestCode == 711 && resultCode == -1 && intent != null) {
            String filePath = intent.getStringExtra("root_file_path");
            ArrayList<String> files = new ArrayList<>();
            files.add(filePath);
            mediaInputBase.handleSelectedFiles(files, "document");
        }
    }

    public final void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        MediaInputBase mediaInputBase = (MediaInputBase)this.getViewModel();
        FragmentActivity activity = this.getActivity();
        Activity sourceActivity = (Activity) activity;
        // 0 is PackageManager.PERMISSION_GRANTED. Only the first result is checked, and an empty
        // array does nothing.
        if (requestCode == 512 && grantResults.length != 0 && grantResults[0] == 0) {
            MediaDownloader.showMediaPicker(sourceActivity, this);
        }
    }
}
