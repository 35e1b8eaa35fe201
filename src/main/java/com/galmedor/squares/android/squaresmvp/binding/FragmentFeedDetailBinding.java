/*
 * Binds a feed-post detail screen to one MediaViewModel: post text, author and date labels,
 * several visibilities, and six included layouts for the failed state, media slider, document
 * preview, progress, empty state and upload cancel. setViewModel observes the view model in slot
 * 5, and executeBindings also observes the current preview document in slot 3. The on...Changed
 * handlers turn change notices from these slots into bits in mDirtyFlags. executeBindings takes
 * the bits, re-reads only the view-model values whose bits are set, writes them to views and
 * nested bindings, then runs each nested binding. bind needs a root tagged for this layout.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.content.Context;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PhotoViewModel;

import tech.storm.squares.R;

public final class FragmentFeedDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Index 1, the authorLayout, hosts three includes bound at indices 10 to 12, and index 9,
        // the loadingLayout, hosts three more at 13 to 15; mapBindings creates each nested binding
        // at its index.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(1,
                new String[]{"list_item_feed_post_failed_view", "viewpager_media_slider", "layout_media_document"},
                new int[]{10, 11, 12},
                new int[]{tech.storm.squares.R.layout.list_item_feed_post_failed_view, tech.storm.squares.R.layout.viewpager_media_slider, tech.storm.squares.R.layout.layout_media_document});
        sIncludes.setIncludes(9,
                new String[]{"post_progress", "list_item_feed_post_empty_view", "post_cancel_upload"},
                new int[]{13, 14, 15},
                new int[]{tech.storm.squares.R.layout.post_progress, tech.storm.squares.R.layout.list_item_feed_post_empty_view, tech.storm.squares.R.layout.post_cancel_upload});
        // scrollView and txt_number_of_like are found by resource id at indices 16 and 17 rather
        // than by tag, which is why the constructor clears no tag on them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(tech.storm.squares.R.id.scrollView, 16);
        sViewsWithIds.put(tech.storm.squares.R.id.txt_number_of_like, 17);
    }

    // views
    public final com.galmedor.squares.android.squaresmvp.binding.FeedPostFailedViewBinding failedPostBinding;
    public final android.widget.RelativeLayout authorLayout;
    public final android.widget.TextView bodyText;
    private final com.galmedor.squares.android.squaresmvp.binding.PostCancelUploadBinding cancelUploadBinding;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.widget.TextView dateText;
    private final com.galmedor.squares.android.squaresmvp.binding.FeedPostEmptyViewBinding emptyViewBinding;
    public final com.galmedor.squares.android.squaresmvp.binding.LayoutMediaDocumentBinding mediaDocumentBinding;
    public final com.galmedor.squares.android.squaresmvp.binding.ViewpagerMediaSliderBinding mediaSliderBinding;
    public final android.widget.TextView linkText;
    public final android.widget.TextView likeCountText;
    public final com.galmedor.squares.android.squaresmvp.binding.PostProgressBinding progressBinding;
    private final android.widget.RelativeLayout loadingLayout;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TextView sourceLinkText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView titleText;
    public final android.widget.TextView unreadTitleText;
    // variables
    private com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel viewModel;

    // runtime
    private long mDirtyFlags = -1;

    private FragmentFeedDetailBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Reserves six observable slots, 0 to 5, which onFieldChange routes to one handler each;
        // slot 5 holds the view model and slot 3 the preview document.
        super(bindingComponent, root, 6);
        // The 18-entry array follows the indices declared above, and each cast below relies on it.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.failedPostBinding = (FeedPostFailedViewBinding) bindings[10];
        setContainedBinding(this.failedPostBinding);
        this.mediaDocumentBinding = (LayoutMediaDocumentBinding) bindings[12];
        setContainedBinding(this.mediaDocumentBinding);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.loadingLayout = (android.widget.RelativeLayout) bindings[9];
        this.loadingLayout.setTag(null);
        this.emptyViewBinding = (FeedPostEmptyViewBinding) bindings[14];
        setContainedBinding(this.emptyViewBinding);
        this.cancelUploadBinding = (PostCancelUploadBinding) bindings[15];
        setContainedBinding(this.cancelUploadBinding);
        this.progressBinding = (PostProgressBinding) bindings[13];
        setContainedBinding(this.progressBinding);
        this.authorLayout = (android.widget.RelativeLayout) bindings[1];
        this.authorLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[16];
        this.titleText = (android.widget.TextView) bindings[7];
        this.titleText.setTag(null);
        this.sourceLinkText = (android.widget.TextView) bindings[8];
        this.sourceLinkText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[5];
        this.statusText.setTag(null);
        this.unreadTitleText = (android.widget.TextView) bindings[6];
        this.unreadTitleText.setTag(null);
        this.bodyText = (android.widget.TextView) bindings[4];
        this.bodyText.setTag(null);
        this.likeCountText = (android.widget.TextView) bindings[17];
        this.dateText = (android.widget.TextView) bindings[3];
        this.dateText.setTag(null);
        this.linkText = (android.widget.TextView) bindings[2];
        this.linkText.setTag(null);
        this.mediaSliderBinding = (ViewpagerMediaSliderBinding) bindings[11];
        setContainedBinding(this.mediaSliderBinding);
        setRootTag(root);
        // Starts with a full pass so every value is written once.
        invalidateAll();
    }

    public static FragmentFeedDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects, with a RuntimeException, any root whose tag is not this layout's marker.
        if (!"layout/fragment_feed_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFeedDetailBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4000 is in every mask tested in executeBindings, so overwriting other pending
            // bits with it loses no update. All six nested bindings are invalidated separately.
            mDirtyFlags = 0x4000L;
        }
        failedPostBinding.invalidateAll();
        mediaSliderBinding.invalidateAll();
        mediaDocumentBinding.invalidateAll();
        progressBinding.invalidateAll();
        emptyViewBinding.invalidateAll();
        cancelUploadBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any of its six nested bindings still has
        // unapplied bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (failedPostBinding.hasPendingBindings()) {
            return true;
        }
        if (mediaSliderBinding.hasPendingBindings()) {
            return true;
        }
        if (mediaDocumentBinding.hasPendingBindings()) {
            return true;
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        if (emptyViewBinding.hasPendingBindings()) {
            return true;
        }
        if (cancelUploadBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 118 is the only one accepted; a non-null value that is not a MediaViewModel
        // fails the cast with ClassCastException.
        switch (variableId) {
            case 118:
                setViewModel((com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel viewModel) {
        // Moves observation of the view model to slot 5, matching case 5 in onFieldChange.
        updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 marks the whole view model as changed and is part of every view-model mask
            // in executeBindings.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot. Every handler reacts to field id 0, and onViewModelChanged
        // also maps named properties to their own bits.
        switch (localFieldId) {
            case 0:
                return onPostChanged(fieldId);
            case 1:
                return onAuthorChanged(fieldId);
            case 2:
                return onCommentChanged(fieldId);
            case 3:
                return onLikeChanged(fieldId);
            case 4:
                return onFooterChanged(fieldId);
            case 5:
                return onViewModelChanged(fieldId);
        }
        return false;
    }

    /**
     * Slots 0, 1, 2 and 4 each set one bit, 0x1, 0x2, 0x4 and 0x10 respectively, and only for
     * field id 0; any other field id returns false and requests no rebind.
     */
    private boolean onPostChanged(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onAuthorChanged(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onCommentChanged(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the preview document registered in executeBindings. A change to all its fields
     * sets 0x8, the same bit the view model's document property sets, so either one leads to the
     * preview being re-read.
     */
    private boolean onLikeChanged(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onFooterChanged(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Field id 0 sets 0x20, and each named property sets its own bit from 0x40 to 0x2000, except
     * document, which shares 0x8. Unknown ids return false.
     */
    private boolean onViewModelChanged(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            case 9:
                // selectedVisibility
                synchronized (this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            case 54:
                // pickVisibility
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            case 65:
                // documentPosition
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            case 67:
                // document
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            case 78:
                // adapter
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            case 83:
                // progress
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            case 88:
                // progressVisibility
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            case 101:
                // tabVisibility
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            case 102:
                // listVisibility
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the pending bits in one locked step, so bits set while this pass runs
        // survive to the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the view model is null these defaults are written: null texts and listeners, and
        // visibility 0, which is View.VISIBLE.
        int viewModelProgressVisibility = 0;
        int viewModelTabVisibility = 0;
        int viewModelProgress = 0;
        int viewModelPickVisibility = 0;
        int viewModelDocumentPosition = 0;
        PhotoViewModel viewModelDocument = null;
        String sourceLinkUrl = null;
        String viewModelFormattedDate = null;
        int loadingLayoutVisibility = 0;
        String authorLabel = null;
        MediaViewModel viewModel = this.viewModel;
        String postedDateLabel = null;
        int unreadTitleTextVisibility = 0;
        String postBody = null;
        View.OnClickListener viewModelClickListener = null;
        String postLinkLabel = null;
        int viewModelSelectedVisibility = 0;
        MediaPagerAdapter viewModelAdapter = null;
        int authorLayoutVisibility = 0;
        int sourceLinkTextVisibility = 0;
        String postFooter = null;
        int statusTextVisibility = 0;
        String unreadTitleTypeface = null;
        int viewModelListVisibility = 0;

        // Union of 0x20, 0x4000 and every property bit tested below; a pass with none of them set
        // skips all reads.
        if ((dirtyFlags & 0x7fe8L) != 0) {


            // Post text, labels and their visibilities have no property bits, so they are re-read
            // only when the view model is replaced or everything is invalidated.
            if (((dirtyFlags & 0x4020L) != 0)) {

                    if (viewModel != null) {
                        // Context and post are null-checked before each use, so a missing post
                        // leaves the post strings null and unreadTitleText GONE (8).
                        // getFormattedDate() is dereferenced with no null check and must return a
                        // string; an empty one makes sourceLinkText GONE (8).
                        Context viewModelContext = viewModel.context;
                        Post viewModelPost = viewModel.post;
                        // read viewModel.context.getString(R.string.feed_text_title_unread_typface)
                        unreadTitleTypeface = viewModelContext != null
                                ? viewModelContext.getString(R.string.feed_text_title_unread_typface) : null;
                        // read SquaresUtils.isNonNullUnflagged(post.footer, post.flagged) ? VISIBLE : GONE
                        statusTextVisibility = SquaresUtils.isNonNullUnflagged(
                                viewModelPost != null ? viewModelPost.getFooter() : null,
                                viewModelPost != null && viewModelPost.isUnread()) ? 0 : 8;
                        // read post.footer
                        postFooter = viewModelPost != null ? viewModelPost.getFooter() : null;
                        // read !viewModel.formattedDate.empty ? VISIBLE : GONE
                        sourceLinkTextVisibility = viewModel.getFormattedDate().length() > 0 ? 0 : 8;
                        // read viewModel.clickListener
                        viewModelClickListener = viewModel.clickListener;
                        // read post.body
                        postBody = viewModelPost != null ? viewModelPost.getSenderName() : null;
                        // read post.linkLabel
                        postLinkLabel = viewModelPost != null ? viewModelPost.getTitle() : null;
                        // read post.url != null ? VISIBLE : GONE
                        unreadTitleTextVisibility = viewModelPost != null && viewModelPost.getUrl() != null ? 0 : 8;
                        // A null context leaves sourceLinkUrl and authorLabel null, and those
                        // nulls are what the unread-title and title views then receive.
                        if (viewModelContext != null) {
                            // read viewModel.context.getString(R.string.feed_source_link_url, post.url)
                            sourceLinkUrl = viewModelContext.getString(R.string.feed_source_link_url, new Object[]{
                                    viewModelPost != null ? viewModelPost.getUrl() : null
                            });
                        }
                        // read viewModel.formattedDate
                        viewModelFormattedDate = viewModel.getFormattedDate();
                        if (viewModelContext != null) {
                            // read viewModel.context.getString(R.string.lbl_author, post.source)
                            authorLabel = viewModelContext.getString(R.string.lbl_author, new Object[]{
                                    viewModelPost != null ? viewModelPost.getSource() : null
                            });
                        }
                        // read SquaresUtils.formatPostedLabel(post.postedDate)
                        postedDateLabel = SquaresUtils.formatPostedLabel(viewModelPost != null ? viewModelPost.getExpiresAt() : null);
                    }
            }
            // Each block below pairs one property bit with 0x20 and 0x4000. For example, a
            // progressVisibility change sets 0x800, so only 0x4820 matches and only the
            // progress-bar visibility is re-read and applied.
            if (((dirtyFlags & 0x4820L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.getEmptyVisibility();
                    }
            }
            if (((dirtyFlags & 0x4220L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.tabVisibility
                        viewModelTabVisibility = viewModel.getNextVisibility();
                    }
            }
            // The progress value and the two layout visibilities derived from progress >= 0
            // follow bit 0x1000.
            if (((dirtyFlags & 0x5020L) != 0)) {

                    // With a selected index of 2, authorLayout becomes GONE (8) and loadingLayout
                    // VISIBLE (0); with -1 it is the reverse. If the view model is null, neither
                    // ternary runs, so both layouts stay at 0 and are shown.
                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getSelectedIndex();
                        // read viewModel.progress >= 0 ? GONE : VISIBLE
                        authorLayoutVisibility = viewModelProgress >= 0 ? 8 : 0;
                        // read viewModel.progress >= 0 ? VISIBLE : GONE
                        loadingLayoutVisibility = viewModelProgress >= 0 ? 0 : 8;
                    }
            }
            if (((dirtyFlags & 0x4060L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.pickVisibility
                        viewModelPickVisibility = viewModel.getPickVisibility();
                    }
            }
            if (((dirtyFlags & 0x4420L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.documentPosition
                        viewModelDocumentPosition = viewModel.getPreviewVisibility();
                    }
            }
            // Bit 0x8 here comes either from the view model's document property or from a change
            // in the observed document itself.
            if (((dirtyFlags & 0x4028L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.document
                        viewModelDocument = viewModel.getPreview();
                    }
                    // Moves slot 3 onto the document just read, so its later changes reach
                    // onLikeChanged; this runs even when the view model is null.
                    updateRegistration(3, viewModelDocument);
            }
            if (((dirtyFlags & 0x6020L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.selectedVisibility
                        viewModelSelectedVisibility = viewModel.getSelectedVisibility();
                    }
            }
            if (((dirtyFlags & 0x40a0L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.adapter;
                    }
            }
            if (((dirtyFlags & 0x4120L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.listVisibility
                        viewModelListVisibility = viewModel.getListVisibility();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4060L) != 0) {

            this.failedPostBinding.setVisibility(viewModelPickVisibility);
        }
        if ((dirtyFlags & 0x4420L) != 0) {

            this.mediaDocumentBinding.setPosition(viewModelDocumentPosition);
        }
        if ((dirtyFlags & 0x4028L) != 0) {

            this.mediaDocumentBinding.setDocument(viewModelDocument);
        }
        // Writes every post-derived value, matching the single 0x4020 read block above; titleText
        // gets the author label, and unreadTitleText gets the source-link string through
        // bindSourceLinkText.
        if ((dirtyFlags & 0x4020L) != 0) {

            this.cancelUploadBinding.setClickListener(viewModelClickListener);
            TextViewBindingAdapter.setText(this.titleText, authorLabel);
            TextViewBindingAdapter.setText(this.sourceLinkText, viewModelFormattedDate);
            this.sourceLinkText.setVisibility(sourceLinkTextVisibility);
            this.statusText.setVisibility(statusTextVisibility);
            BindingAdapters.bindTextWithLink(this.statusText, postFooter);
            BindingAdapters.bindTextStyle(this.unreadTitleText, unreadTitleTypeface);
            this.unreadTitleText.setVisibility(unreadTitleTextVisibility);
            BindingAdapters.bindSourceLinkText(this.unreadTitleText, sourceLinkUrl);
            TextViewBindingAdapter.setText(this.bodyText, postBody);
            TextViewBindingAdapter.setText(this.dateText, postedDateLabel);
            TextViewBindingAdapter.setText(this.linkText, postLinkLabel);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            // The cancel button's visibility follows selectedVisibility (0x2000), separately from
            // its click listener, which is set with the post values.
            this.cancelUploadBinding.setButtonVisibility(viewModelSelectedVisibility);
        }
        if ((dirtyFlags & 0x4820L) != 0) {

            this.progressBinding.setProgressVisibility(viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0x5020L) != 0) {

            this.progressBinding.setProgress(viewModelProgress);
            this.loadingLayout.setVisibility(loadingLayoutVisibility);
            this.authorLayout.setVisibility(authorLayoutVisibility);
        }
        if ((dirtyFlags & 0x40a0L) != 0) {

            // The slider's adapter, container visibility and tab visibility each have their own
            // bit (0x80, 0x100 and 0x200), so any one can change without touching the others.
            this.mediaSliderBinding.setPagerAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0x4120L) != 0) {

            this.mediaSliderBinding.setContainerVisibility(viewModelListVisibility);
        }
        if ((dirtyFlags & 0x4220L) != 0) {

            this.mediaSliderBinding.setTabVisibility(viewModelTabVisibility);
        }
        // Nested bindings run after all values are pushed to them; emptyViewBinding receives no
        // value from this binding and is only executed.
        executeBindingsOn(failedPostBinding);
        executeBindingsOn(mediaSliderBinding);
        executeBindingsOn(mediaDocumentBinding);
        executeBindingsOn(progressBinding);
        executeBindingsOn(emptyViewBinding);
        executeBindingsOn(cancelUploadBinding);
    }
}
