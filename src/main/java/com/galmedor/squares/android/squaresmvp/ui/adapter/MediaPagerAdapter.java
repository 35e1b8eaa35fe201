/*
 * Feeds a ViewPager with one page per Media item. Each page is inflated from a data-bound layout,
 * given a PhotoViewModel holding the item, its position and the autoPlay flag, and added to the
 * container. The adapter registers itself as each view model's PhotoActionListener. It relays
 * removal requests to pageListener and photo or video-link clicks to listener, dropping a relay
 * whose target is null. setMedia swaps the list and notifies the pager, and because
 * getItemPosition reports every page as gone, all pages are rebuilt after each change.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PhotoViewModel;

import java.util.List;

import tech.storm.squares.R;

public final class MediaPagerAdapter extends PagerAdapter implements PhotoViewModel.PhotoActionListener {

    /**
     * Receives clicks on photos and video links; while it is null those clicks are dropped.
     */
    public MediaClickListener listener;
    public PageChangeListener pageListener;
    private final Context context;
    /**
     * Read only when a page is created, so a change reaches only pages built afterwards.
     */
    public boolean autoPlay;
    private List<? extends Media> media;

    public MediaPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final int getCount() {
        List<? extends Media> dataList = this.media;
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager destroys and
        // re-creates every page instead of keeping any.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.viewpager_item_media, container, false);
        Media media = null;
        List<? extends Media> dataList = this.media;
        // A null list or a position past its end leaves media null, and the page is still built
        // around a null item.
        if (dataList != null && dataList.size() > position) {
            media = dataList.get(position);
        }

        PhotoViewModel viewModel = new PhotoViewModel(media, position, this.autoPlay);

        viewModel.setListener(this);
        binding.setVariable(67, viewModel);
        binding.executePendingBindings();
        container.addView(binding.getRoot());
        View root = binding.getRoot();
        // The root view itself is the page key: isViewFromObject compares it with equals, and
        // destroyItem casts it back to a View to remove it.
        return root;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        container.removeView((View) item);
    }

    @Override
    public final boolean isViewFromObject(View view, Object viewObject) {
        return view.equals(viewObject);
    }

    @Override
    public final void onRemoveMedia(int position) {
        PageChangeListener callback = this.pageListener;
        if (callback != null) {
            callback.onRemoveMedia(position);
        }

    }

    @Override
    public final void onAddPhoto() {
    }

    @Override
    public final void onPhotoClicked(Media media, View view) {
        MediaClickListener callback = this.listener;
        if (callback != null) {
            callback.onMediaClick(media, view);
        }

    }

    @Override
    public final void onVideoUrlClick(String videoUrl, View view) {
        MediaClickListener callback = this.listener;
        if (callback != null) {
            callback.onVideoUrlClick(videoUrl, view);
        }

    }

    public final void setMedia(List<? extends Media> media) {
        this.media = media;
        this.notifyDataSetChanged();
    }

    public interface PageChangeListener {

        void onRemoveMedia(int position);
    }

    public interface MediaClickListener {

        void onMediaClick(Media media, View view);

        void onVideoUrlClick(String videoUrl, View view);
    }
}
