/*
 * Connects a post-detail screen layout to a PostDetailViewModel. The constructor locates 23 views
 * once, eight of them nested include bindings. Changes from the view model are recorded as bits in
 * a dirty-flag word and applied in batches. setViewModel or setVariable registers the model as
 * observed field 6, and each later property notification goes through onFieldChange to a handler
 * that ORs in one bit and asks for a rebind. executeBindings snapshots and clears the bits, reads
 * only the model fields whose masks are hit and writes them to the matching views. It then runs
 * the pending work of every nested include, and invalidateAll sets a bit that is in every mask, so
 * the next pass rewrites everything.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PhotoViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PostDetailViewModel;

import tech.storm.squares.R;

public final class ActivitySquaresPostDetailBinding extends ViewDataBinding {
    /**
     * Maps a parent view's slot in the bindings array to the include layouts it contains and the
     * slots their bindings land in; filled in the static block below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, keyed by resource id with their slot in the
     * bindings array; here only the divider, in slot 22.
     */
    private static final SparseIntArray sViewsWithIds;
    private PostDetailViewModel mViewModel;
    /**
     * Bits 0–25 each stand for one observed source or view model property, and bit 26 forces a
     * full refresh; every read and write happens under synchronized(this).
     */
    private long mDirtyFlags;
    public final View divider8;
    public final LinearLayout feedPostDetailAttachments;
    public final Button feedPostDetailCommentSubmit;
    public final View feedPostDetailDivider7;
    public final LayoutMediaDocumentBinding feedPostDetailFailedAttachment;
    public final RelativeLayout feedPostDetailStateContainer;
    private final LinearLayout mboundView0;
    private final RelativeLayout postDetailUploadContainer;
    private final PostProgressBinding progressBindingContainer;
    private final FeedPostEmptyViewBinding postDetailEmptyView;
    private final PostCancelUploadBinding postCancelUpload;
    private final ScrollView postDetailContainer;
    private final RelativeLayout postDetailMediaContainer;
    private final TextView postDetailTitle;
    private final TextView postDetailSubtitle;
    public final FeedPostFailedViewBinding feedPostDetailFailedView;
    public final ListItemStateErrorBinding postDetailErrorState;
    public final RelativeLayout feedPostDetailHeaderContainer;
    /**
     * Same view object as mboundView0: both come from slot 0, the layout root.
     */
    public final View postDetailRoot;
    public final EmptyLoadingItemBinding postDetailEmptyLoading;
    public final TextView feedPostDetailLocation;
    public final TextView postDetailBodyTitle;
    public final ViewpagerMediaSliderBinding feedPostDetailMediaSlider;
    public final WebView postDetailBody;

    static {
        // Slot numbers here must agree with the casts in the constructor: the three layouts
        // included under slot 3 fill slots 14, 15 and 16, which become feedPostDetailFailedView,
        // feedPostDetailMediaSlider and feedPostDetailFailedAttachment.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(3, new String[]{"list_item_feed_post_failed_view", "viewpager_media_slider", "layout_media_document"}, new int[]{14, 15, 16}, new int[]{R.layout.list_item_feed_post_failed_view, R.layout.viewpager_media_slider, R.layout.layout_media_document});
        sIncludes.setIncludes(1, new String[]{"list_item_state_error", "list_item_empty_loading"}, new int[]{17, 18}, new int[]{R.layout.list_item_state_error, R.layout.list_item_empty_loading});
        sIncludes.setIncludes(13, new String[]{"post_progress", "list_item_feed_post_empty_view", "post_cancel_upload"}, new int[]{19, 20, 21}, new int[]{R.layout.post_progress, R.layout.list_item_feed_post_empty_view, R.layout.post_cancel_upload});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 22);
    }

    private ActivitySquaresPostDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of observable local field slots (0–6) that onFieldChange dispatches
        // on; -1 marks everything dirty until invalidateAll at the end replaces it with the
        // full-refresh bit.
        super(bindingComponent, root, 7);
        this.mDirtyFlags = -1L;
        // mapBindings walks the view tree once and fills a 23-slot array indexed by binding
        // position, so each cast below depends on that slot holding that type, and a layout change
        // means changing these indices.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.divider8 = (View) bindings[7];
        // Clearing the tag removes the binding marker mapBindings used to find this view, leaving
        // the tag free.
        this.divider8.setTag(null);
        this.feedPostDetailAttachments = (LinearLayout) bindings[4];
        this.feedPostDetailAttachments.setTag(null);
        this.feedPostDetailCommentSubmit = (Button) bindings[12];
        this.feedPostDetailCommentSubmit.setTag(null);
        // Found by id through sViewsWithIds rather than by a binding tag, so its tag is left alone
        // and no value is ever written to it.
        this.feedPostDetailDivider7 = (View) bindings[22];
        this.feedPostDetailFailedAttachment = (LayoutMediaDocumentBinding) bindings[16];
        // setContainedBinding makes this binding the include's container, so a rebind requested by
        // the child is routed through this binding.
        setContainedBinding(this.feedPostDetailFailedAttachment);
        this.feedPostDetailStateContainer = (RelativeLayout) bindings[1];
        this.feedPostDetailStateContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postDetailUploadContainer = (RelativeLayout) bindings[13];
        this.postDetailUploadContainer.setTag(null);
        this.progressBindingContainer = (PostProgressBinding) bindings[19];
        setContainedBinding(this.progressBindingContainer);
        this.postDetailEmptyView = (FeedPostEmptyViewBinding) bindings[20];
        setContainedBinding(this.postDetailEmptyView);
        this.postCancelUpload = (PostCancelUploadBinding) bindings[21];
        setContainedBinding(this.postCancelUpload);
        this.postDetailContainer = (ScrollView) bindings[2];
        this.postDetailContainer.setTag(null);
        this.postDetailMediaContainer = (RelativeLayout) bindings[3];
        this.postDetailMediaContainer.setTag(null);
        this.postDetailTitle = (TextView) bindings[5];
        this.postDetailTitle.setTag(null);
        this.postDetailSubtitle = (TextView) bindings[6];
        this.postDetailSubtitle.setTag(null);
        this.feedPostDetailFailedView = (FeedPostFailedViewBinding) bindings[14];
        setContainedBinding(this.feedPostDetailFailedView);
        this.postDetailErrorState = (ListItemStateErrorBinding) bindings[17];
        setContainedBinding(this.postDetailErrorState);
        this.feedPostDetailHeaderContainer = (RelativeLayout) bindings[10];
        this.feedPostDetailHeaderContainer.setTag(null);
        this.postDetailRoot = (View) bindings[0];
        this.postDetailRoot.setTag(null);
        this.postDetailEmptyLoading = (EmptyLoadingItemBinding) bindings[18];
        setContainedBinding(this.postDetailEmptyLoading);
        this.feedPostDetailLocation = (TextView) bindings[11];
        this.feedPostDetailLocation.setTag(null);
        this.postDetailBodyTitle = (TextView) bindings[8];
        this.postDetailBodyTitle.setTag(null);
        this.feedPostDetailMediaSlider = (ViewpagerMediaSliderBinding) bindings[15];
        setContainedBinding(this.feedPostDetailMediaSlider);
        this.postDetailBody = (WebView) bindings[9];
        this.postDetailBody.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view; invalidateAll
        // then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    public static ActivitySquaresPostDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; any other tag, including null,
        // throws here rather than failing later on a bad cast.
        if ("layout/activity_squares_post_detail_0".equals(view.getTag())) {
            return new ActivitySquaresPostDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Handlers for local fields 0–5 react only to fieldId 0 (the whole object changed) and each
     * set one bit, from 1 up to 32; returning false means nothing was marked, so no rebind is
     * requested.
     */
    private boolean onChangeProgressData(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeCommentData(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeUploadData(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeEmptyData(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Local field 4 is the activePhoto registered in executeBindings, so this bit (16) makes the
     * next pass rerun setDocument; onChangeViewModel also sets it for fieldId 67.
     */
    private boolean onChangeErrorStateData(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeViewModelState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    // Maps a changed view model property id to its dirty flag bit.
    private boolean onChangeViewModel(int fieldId) {
        // Each property id sets exactly one bit: 22 sets 1024 (title) and 9 sets 33554432
        // (cancelVisibility), while fieldId 0 means the whole model changed and sets 64, which is
        // in every view mask; unknown ids reach the false branch and trigger no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                this.mDirtyFlags |= 33554432;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                this.mDirtyFlags |= 4194304;
            }
            return true;
        } else if (fieldId == 42) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == 54) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                this.mDirtyFlags |= 8388608;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152;
            }
            return true;
        } else if (fieldId == 62) {
            synchronized (this) {
                this.mDirtyFlags |= 524288;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
            return true;
        } else if (fieldId == 67) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 78) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId == 80) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                this.mDirtyFlags |= 16777216;
            }
            return true;
        } else if (fieldId == 93) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 101) {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
            return true;
        } else if (fieldId != 102) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        }
    }

    /**
     * updateRegistration drops the listener on any previous model and observes this one as local
     * field 6. Bit 64 is in every mask, so the next pass rewrites every view; with null, each
     * visibility becomes 0 (View.VISIBLE) and texts and listeners become null.
     */
    public final void setViewModel(PostDetailViewModel viewModel) {
        updateRegistration(6, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        // Reports variable 118, the id setVariable accepts, as changed, then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change that arrives while views are being
        // written sets fresh bits and gets its own pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int viewModelHeaderVisibility = 0;
        int viewModelUploadVisibility = 0;
        int viewModelDividerVisibility = 0;
        View.OnClickListener viewModelOnSubmitClicked = null;
        int viewModelSliderIndicatorVisibility = 0;
        EmptyStateViewModel viewModelErrorState = null;
        String viewModelTitle = null;
        String viewModelBodyTitle = null;
        int viewModelErrorVisibility = 0;
        int viewModelAttachmentsVisibility = 0;
        int viewModelFailedVisibility = 0;
        int viewModelUploadProgress = 0;
        PhotoViewModel viewModelActivePhoto = null;
        View.OnClickListener viewModelOnCancelUploadClicked = null;
        int viewModelContainerVisibility = 0;
        int viewModelDocumentVisibility = 0;
        int viewModelEmptyLoadingVisibility = 0;
        int viewModelCancelVisibility = 0;
        MediaPagerAdapter viewModelMediaAdapter = null;
        int viewModelSliderVisibility = 0;
        String viewModelSubtitle = null;
        String viewModelLocation = null;
        // Read once into a local so the whole pass works from one model reference.
        PostDetailViewModel viewModel = this.mViewModel;
        int viewModelBodyVisibility;
        // 0x7ffffd0 covers bits 4 and 6–26. When none of them is set, every value keeps its
        // default, and no write block below runs either, since each write mask lies within this
        // one.
        if ((0x7ffffd0L & dirtyFlags) != 0L) {
            // Each mask is bit 26 (full refresh), bit 6 (model replaced) and the property's own
            // bit. A title change sets only 1024, so 0x4000440 matches here and at the title
            // setText below, while every other mask misses and those views stay untouched.
            if ((0x4080040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelHeaderVisibility = viewModel.headerVisibility;
            } else {
                viewModelHeaderVisibility = 0;
            }
            if ((0x5000040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelUploadVisibility = viewModel.uploadVisibility;
            } else {
                viewModelUploadVisibility = 0;
            }
            if ((0x4001040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelDividerVisibility = viewModel.dividerVisibility;
            } else {
                viewModelDividerVisibility = 0;
            }
            if ((0x4100040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelOnSubmitClicked = viewModel.onSubmitClicked;
            } else {
                viewModelOnSubmitClicked = null;
            }
            if ((0x4020040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelSliderIndicatorVisibility = viewModel.sliderIndicatorVisibility;
            } else {
                viewModelSliderIndicatorVisibility = 0;
            }
            if ((0x4400040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelErrorState = viewModel.errorState;
            } else {
                viewModelErrorState = null;
            }
            if ((0x4000440L & dirtyFlags) != 0L && viewModel != null) {
                viewModelTitle = viewModel.title;
            } else {
                viewModelTitle = null;
            }
            if ((0x4002040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelBodyTitle = viewModel.bodyTitle;
            } else {
                viewModelBodyTitle = null;
            }
            if ((0x4200040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelErrorVisibility = viewModel.errorVisibility;
            } else {
                viewModelErrorVisibility = 0;
            }
            if ((0x4000240L & dirtyFlags) != 0L && viewModel != null) {
                viewModelAttachmentsVisibility = viewModel.attachmentsVisibility;
            } else {
                viewModelAttachmentsVisibility = 0;
            }
            if ((0x4000140L & dirtyFlags) != 0L && viewModel != null) {
                viewModelFailedVisibility = viewModel.failedVisibility;
            } else {
                viewModelFailedVisibility = 0;
            }
            // Upload progress, the cancel listener and location have no bit of their own, only
            // bits 6 and 26, so they are reapplied only when the model is replaced or everything
            // is invalidated.
            if ((0x4000040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelUploadProgress = viewModel.uploadProgress;
                viewModelOnCancelUploadClicked = viewModel.onCancelUploadClicked;
                viewModelLocation = viewModel.location;
            } else {
                viewModelUploadProgress = 0;
            }
            // activePhoto is itself observed as local field 4. Registering here moves the listener
            // to the current photo, or removes it when null, so changes inside the photo set bit
            // 16 and rerun setDocument.
            if ((0x4000050L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelActivePhoto = viewModel.activePhoto;
                }
                updateRegistration(4, viewModelActivePhoto);
            } else {
                viewModelActivePhoto = null;
            }
            // With no else branch, a missed mask keeps the initial default; the write below uses
            // the same mask, so that default is never written.
            if ((0x40000c0L & dirtyFlags) != 0L && viewModel != null) {
                viewModelContainerVisibility = viewModel.containerVisibility;
            }
            if ((0x4040040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelDocumentVisibility = viewModel.documentVisibility;
            }
            if ((0x4800040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelEmptyLoadingVisibility = viewModel.emptyLoadingVisibility;
            }
            if ((0x6000040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelCancelVisibility = viewModel.cancelVisibility;
            }
            if ((0x4008040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelMediaAdapter = viewModel.mediaAdapter;
            }
            if ((0x4010040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelSliderVisibility = viewModel.sliderVisibility;
            }
            if ((0x4000840L & dirtyFlags) != 0L && viewModel != null) {
                viewModelSubtitle = viewModel.subtitle;
            }
            if ((0x4004040L & dirtyFlags) != 0L && viewModel != null) {
                viewModelBodyVisibility = viewModel.bodyVisibility;
            } else {
                viewModelBodyVisibility = 0;
            }
        } else {
            viewModelBodyVisibility = 0;
            viewModelSubtitle = null;
            viewModelSliderVisibility = 0;
            viewModelMediaAdapter = null;
            viewModelCancelVisibility = 0;
            viewModelEmptyLoadingVisibility = 0;
            viewModelDocumentVisibility = 0;
            viewModelContainerVisibility = 0;
            viewModelOnCancelUploadClicked = null;
            viewModelActivePhoto = null;
            viewModelLocation = null;
        }
        // Writes use the same masks as the reads, so a view is touched only when its value was
        // read in this pass.
        if ((0x4001040L & dirtyFlags) != 0L) {
            this.divider8.setVisibility(viewModelDividerVisibility);
        }
        if ((0x4000240L & dirtyFlags) != 0L) {
            this.feedPostDetailAttachments.setVisibility(viewModelAttachmentsVisibility);
        }
        if ((0x4100040L & dirtyFlags) != 0L) {
            this.feedPostDetailCommentSubmit.setOnClickListener(viewModelOnSubmitClicked);
        }
        if ((0x4040040L & dirtyFlags) != 0L) {
            this.feedPostDetailFailedAttachment.setPosition(viewModelDocumentVisibility);
        }
        if ((0x4000050L & dirtyFlags) != 0L) {
            this.feedPostDetailFailedAttachment.setDocument(viewModelActivePhoto);
        }
        // uploadVisibility drives both the upload container and the progress include's own
        // visibility.
        if ((0x5000040L & dirtyFlags) != 0L) {
            this.postDetailUploadContainer.setVisibility(viewModelUploadVisibility);
            this.progressBindingContainer.setProgressVisibility(viewModelUploadVisibility);
        }
        if ((0x4000040L & dirtyFlags) != 0L) {
            this.progressBindingContainer.setProgress(viewModelUploadProgress);
            this.postCancelUpload.setClickListener(viewModelOnCancelUploadClicked);
            TextViewBindingAdapter.setText(this.feedPostDetailLocation, viewModelLocation);
        }
        if ((0x6000040L & dirtyFlags) != 0L) {
            this.postCancelUpload.setButtonVisibility(viewModelCancelVisibility);
        }
        if ((0x40000c0L & dirtyFlags) != 0L) {
            this.postDetailContainer.setVisibility(viewModelContainerVisibility);
        }
        if ((0x4000440L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.postDetailTitle, viewModelTitle);
        }
        if ((0x4000840L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.postDetailSubtitle, viewModelSubtitle);
        }
        if ((0x4000140L & dirtyFlags) != 0L) {
            this.feedPostDetailFailedView.setVisibility(viewModelFailedVisibility);
        }
        if ((0x4200040L & dirtyFlags) != 0L) {
            // Includes without a visibility variable are shown or hidden through their root view.
            this.postDetailErrorState.getRoot().setVisibility(viewModelErrorVisibility);
        }
        if ((0x4400040L & dirtyFlags) != 0L) {
            this.postDetailErrorState.setViewModel(viewModelErrorState);
        }
        if ((0x4080040L & dirtyFlags) != 0L) {
            this.feedPostDetailHeaderContainer.setVisibility(viewModelHeaderVisibility);
        }
        if ((0x4800040L & dirtyFlags) != 0L) {
            this.postDetailEmptyLoading.getRoot().setVisibility(viewModelEmptyLoadingVisibility);
        }
        if ((0x4002040L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.postDetailBodyTitle, viewModelBodyTitle);
        }
        if ((0x4004040L & dirtyFlags) != 0L) {
            // bodyVisibility shows or hides the body title and the web body together.
            this.postDetailBodyTitle.setVisibility(viewModelBodyVisibility);
            this.postDetailBody.setVisibility(viewModelBodyVisibility);
        }
        if ((0x4008040L & dirtyFlags) != 0L) {
            this.feedPostDetailMediaSlider.setPagerAdapter(viewModelMediaAdapter);
        }
        if ((0x4010040L & dirtyFlags) != 0L) {
            this.feedPostDetailMediaSlider.setContainerVisibility(viewModelSliderVisibility);
        }
        if ((0x4020040L & dirtyFlags) != 0L) {
            this.feedPostDetailMediaSlider.setTabVisibility(viewModelSliderIndicatorVisibility);
        }
        // Includes run their own pending work only after this pass has pushed values into them, so
        // they render what was just set.
        executeBindingsOn(this.feedPostDetailFailedView);
        executeBindingsOn(this.feedPostDetailMediaSlider);
        executeBindingsOn(this.feedPostDetailFailedAttachment);
        executeBindingsOn(this.postDetailErrorState);
        executeBindingsOn(this.postDetailEmptyLoading);
        executeBindingsOn(this.progressBindingContainer);
        executeBindingsOn(this.postDetailEmptyView);
        executeBindingsOn(this.postCancelUpload);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (!(this.feedPostDetailFailedView.hasPendingBindings() || this.feedPostDetailMediaSlider.hasPendingBindings() || this.feedPostDetailFailedAttachment.hasPendingBindings() || this.postDetailErrorState.hasPendingBindings() || this.postDetailEmptyLoading.hasPendingBindings() || this.progressBindingContainer.hasPendingBindings() || this.postDetailEmptyView.hasPendingBindings() || this.postCancelUpload.hasPendingBindings())) {
            return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 67108864L;
        }
        this.feedPostDetailFailedView.invalidateAll();
        this.feedPostDetailMediaSlider.invalidateAll();
        this.feedPostDetailFailedAttachment.invalidateAll();
        this.postDetailErrorState.invalidateAll();
        this.postDetailEmptyLoading.invalidateAll();
        this.progressBindingContainer.invalidateAll();
        this.postDetailEmptyView.invalidateAll();
        this.postCancelUpload.invalidateAll();
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgressData(fieldId);
            case 1:
                return onChangeCommentData(fieldId);
            case 2:
                return onChangeUploadData(fieldId);
            case 3:
                return onChangeEmptyData(fieldId);
            case 4:
                return onChangeErrorStateData(fieldId);
            case 5:
                return onChangeViewModelState(fieldId);
            case 6:
                return onChangeViewModel(fieldId);
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId != 118) {
            return false;
        }
        setViewModel((PostDetailViewModel) variable);
        return true;
    }
}
