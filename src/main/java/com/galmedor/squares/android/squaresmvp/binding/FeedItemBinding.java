/*
 * Binds a feed post row from a FeedItemViewModel by copying its public fields onto eight bound
 * child views under a RelativeLayout root. These fields cover text, colors, visibility, padding,
 * background, an icon and a media thumbnail. The model sits in observed slot 0 and is set through
 * setVariable with id 118. A whole-object notification (field id 0) sets bit 0x1, and one for
 * field id 113 sets 0x2. executeBindings refreshes everything when 0x1 or the full-refresh bit 0x4
 * is set, but on 0x2 alone it re-reads and applies only titlePaddingBottom.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedItemViewModel;

public final class FeedItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Only the divider has an id without a bound value, so it alone is found by id, at slot 9.
        viewsWithIds.put(tech.storm.squares.R.id.divider, 9);
    }

    public final ImageView avatarView;
    
    public final View divider;
    
    public final ImageView promotedIcon;
    
    private final ImageView menuIcon;
    
    public final RelativeLayout headerLayout;
    
    public final RelativeLayout rootLayout;
    
    public final TextView titleView;
    
    public final TextView contentView;
    
    public final TextView authorView;
    
    public final TextView timeView;
    
    private FeedItemViewModel feedItemModel;
    
    /**
     * Bits: 0x1 is a new model or whole-object change, 0x2 a titlePaddingBottom change, and 0x4 a
     * full refresh. The value is -1 until the constructor's invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1;
    
    private FeedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Ten slots: the root at 0, the bound child views at 1 to 8, and the id-only divider at 9.
        // Each bound view's tag is cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds);
        this.avatarView = ((ImageView) bindings[8]);
        this.avatarView.setTag(null);
        this.divider = ((View) bindings[9]);
        this.promotedIcon = ((ImageView) bindings[4]);
        this.promotedIcon.setTag(null);
        this.menuIcon = ((ImageView) bindings[5]);
        this.menuIcon.setTag(null);
        this.headerLayout = ((RelativeLayout) bindings[3]);
        this.headerLayout.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.titleView = ((TextView) bindings[7]);
        this.titleView.setTag(null);
        this.contentView = ((TextView) bindings[6]);
        this.contentView.setTag(null);
        this.authorView = ((TextView) bindings[2]);
        this.authorView.setTag(null);
        this.timeView = ((TextView) bindings[1]);
        this.timeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        
            case 118 : {
                FeedItemViewModel feedItemModel = (FeedItemViewModel) variable;
                // The new model is registered in slot 0 before it is stored, so its later change
                // notifications reach onFieldChange.
                updateRegistration(0, feedItemModel);
                this.feedItemModel = feedItemModel;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(118);
                super.requestRebind();
                return true;
            }
            default:
                return false;
        }
    }
    
    /**
     * Field id 0 means the whole model changed and 113 means one field changed. Other ids are
     * ignored and trigger no rebind.
     */
    private boolean markFieldDirty(int localFieldId) {
        switch (localFieldId) {
        
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            case 113 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markFieldDirty(fieldId);
        }
        return false;
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are snapshotted and cleared under the lock, so changes during this pass schedule
        // another one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These are the values used for a null model: zero for colors, resources, padding and
        // visibility, and null for strings and the drawable.
        int feedItemModelTitleColor = 0;
        java.lang.String feedItemModelTypeface = null;
        float feedItemModelTitlePaddingTop = 0;
        String feedItemModelThumbnailUrl = null;
        float feedItemModelTitlePaddingBottom = 0;
        java.lang.String feedItemModelImageUrl = null;
        int feedItemModelIconRes = 0;
        int feedItemModelVideoVisibility = 0;
        int feedItemModelFileNameVisibility = 0;
        FeedItemViewModel feedItemModel = this.feedItemModel;
        java.lang.String feedItemModelTitle = null;
        int feedItemModelTimeVisibility = 0;
        java.lang.String feedItemModelDateText = null;
        Drawable feedItemModelBackground = null;
        int feedItemModelCategoryVisibility = 0;
        int feedItemModelCategoryColor = 0;
        java.lang.String feedItemModelAuthorName = null;
        java.lang.String feedItemModelCategory = null;
        String feedItemModelFileName = null;
        
        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 is the new-model and full-refresh bits. A field-113 change alone (0x2) skips
            // these reads, and the defaults are then not applied either.
            if ((dirtyFlags & 0x5L) != 0) {
                if (feedItemModel != null) {
                    // read feedItemModel.titleColor
                    feedItemModelTitleColor = feedItemModel.titleColor;
                    // read feedItemModel.typeface
                    feedItemModelTypeface = feedItemModel.typeface;
                    // read feedItemModel.titlePaddingTop
                    feedItemModelTitlePaddingTop = feedItemModel.titlePaddingTop;
                    // read feedItemModel.thumbnailUrl
                    feedItemModelThumbnailUrl = feedItemModel.thumbnailUrl;
                    // read feedItemModel.imageUrl
                    feedItemModelImageUrl = feedItemModel.imageUrl;
                    // read feedItemModel.iconRes
                    feedItemModelIconRes = feedItemModel.iconRes;
                    // read feedItemModel.videoVisibility
                    feedItemModelVideoVisibility = feedItemModel.videoVisibility;
                    // read feedItemModel.fileNameVisibility
                    feedItemModelFileNameVisibility = feedItemModel.fileNameVisibility;
                    // read feedItemModel.title
                    feedItemModelTitle = feedItemModel.title;
                    // read feedItemModel.timeVisibility
                    feedItemModelTimeVisibility = feedItemModel.timeVisibility;
                    // read feedItemModel.dateText
                    feedItemModelDateText = feedItemModel.dateText;
                    // read feedItemModel.background
                    feedItemModelBackground = feedItemModel.background;
                    // read feedItemModel.categoryVisibility
                    feedItemModelCategoryVisibility = feedItemModel.categoryVisibility;
                    // read feedItemModel.categoryColor
                    feedItemModelCategoryColor = feedItemModel.categoryColor;
                    // read feedItemModel.authorName
                    feedItemModelAuthorName = feedItemModel.authorName;
                    // read feedItemModel.category
                    feedItemModelCategory = feedItemModel.category;
                    // read feedItemModel.fileName
                    feedItemModelFileName = feedItemModel.fileName;
                }
            }
            // titlePaddingBottom is read for any pending bit, including 0x2 on its own.
            if (feedItemModel != null) {
                // read feedItemModel.titlePaddingBottom
                feedItemModelTitlePaddingBottom = feedItemModel.titlePaddingBottom;
            }
        }
        // Every view setting except the bottom padding is applied only under 0x5. Because zero
        // visibility equals View.VISIBLE, a null model leaves the views given a visibility here
        // visible rather than hidden.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.bindImageResource(this.avatarView, feedItemModelIconRes);
            this.avatarView.setVisibility(feedItemModelTimeVisibility);
            // All three values go to one adapter call in a fixed order: file name, thumbnail URL,
            // then image URL.
            BindingAdapters.bindMediaThumbnail(this.promotedIcon, feedItemModelFileName, feedItemModelThumbnailUrl, feedItemModelImageUrl);
            this.menuIcon.setVisibility(feedItemModelVideoVisibility);
            this.headerLayout.setVisibility(feedItemModelFileNameVisibility);
            ViewBindingAdapter.setBackground(this.rootLayout, feedItemModelBackground);
            TextViewBindingAdapter.setText(this.titleView, feedItemModelCategory);
            this.titleView.setVisibility(feedItemModelCategoryVisibility);
            ViewBindingAdapter.setPaddingTop(this.contentView, feedItemModelTitlePaddingTop);
            TextViewBindingAdapter.setText(this.contentView, feedItemModelTitle);
            // titleColor colors both contentView and authorView.
            this.contentView.setTextColor(feedItemModelTitleColor);
            BindingAdapters.bindTextStyle(this.contentView, feedItemModelTypeface);
            TextViewBindingAdapter.setText(this.authorView, feedItemModelDateText);
            this.authorView.setTextColor(feedItemModelTitleColor);
            // The category color integer is wrapped as a drawable by
            // Converters.convertColorToDrawable so it can be set as timeView's background.
            ViewBindingAdapter.setBackground(this.timeView, Converters.convertColorToDrawable(feedItemModelCategoryColor));
            TextViewBindingAdapter.setText(this.timeView, feedItemModelAuthorName);
        }
        // Example: a field-113 change leaves flags at 0x2. Since 0x2 & 0x5 is zero, the block
        // above is skipped, but 0x2 & 0x7 is nonzero, so only contentView's bottom padding is
        // reset.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapter.setPaddingBottom(this.contentView, feedItemModelTitlePaddingBottom);
        }
    }


    public static FeedItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root tag other than the feed row's layout marker, including null, throws a
        // RuntimeException.
        if (!"layout/list_item_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedItemBinding(bindingComponent, view);
    }
}
