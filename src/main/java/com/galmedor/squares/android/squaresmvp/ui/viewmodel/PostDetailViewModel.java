package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.OffsetResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.media.MediaDownloader;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import kotlin.Unit;
import tech.storm.squares.R;
import kotlin.jvm.functions.Function0;

/**
 * A square post's detail screen (SquaresPostDetailActivity, activity_squares_post_detail): the
 * post read from Realm by id, its title and body (shown in the screen's WebView, the search word
 * highlighted), its media pager and first attachment, the agreement deadline with its Submit, the
 * more-action for admins, and the upload controls (progress, cancel, retry) while the post is being sent.
 */
public class PostDetailViewModel extends EventBusScreen implements MediaPagerAdapter.MediaClickListener,
        MediaDownloader.DownloadListener {

    public PostDetailView view;
    public int postId;
    public int categoryId;
    /** The square's name, shown in the title bar. */
    public String fileName;
    public Realm realm;
    /** The search word to highlight in the body. */
    public String subject;
    public AnnouncementRealm post;
    public MenuItem moreActionItem;

    // Read by ActivitySquaresPostDetailBinding.
    public MediaPagerAdapter mediaAdapter;
    public String title;
    public String subtitle;
    public String bodyTitle;
    public String location;
    public EmptyStateViewModel errorState;
    public PhotoViewModel activePhoto;
    public int headerVisibility = View.VISIBLE;
    public int dividerVisibility = View.VISIBLE;
    public int containerVisibility = View.GONE;
    public int bodyVisibility = View.GONE;
    public int emptyLoadingVisibility = View.VISIBLE;
    public int errorVisibility = View.GONE;
    public int attachmentsVisibility = View.GONE;
    public int documentVisibility = View.GONE;
    public int sliderVisibility = View.GONE;
    public int sliderIndicatorVisibility = View.GONE;
    public int uploadVisibility = View.GONE;
    public int failedVisibility = View.GONE;
    public int cancelVisibility = View.GONE;
    public int uploadProgress;

    /** Submit in the agreement row: the user agrees to the post's user agreement. */
    public final View.OnClickListener onSubmitClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SquarePostClient.getInstance().confirmPolicyAgreement(categoryId, postId);
        }
    };

    public final View.OnClickListener onCancelUploadClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            syncPost();
        }
    };

    @Override
    public void initialize() {
        super.initialize();
        realm = RealmManager.getRealm();
    }

    public final MediaPagerAdapter getAdapter() {
        return mediaAdapter;
    }

    /** The screen makes the pager adapter after the post is read; it gets the post's media here. */
    public final void setAdapter(MediaPagerAdapter adapter) {
        this.mediaAdapter = adapter;
        bindMedia();
    }

    /** Reads the post by id and shows it. */
    public final void dismissDetail() {
        if (realm == null) {
            realm = RealmManager.getRealm();
        }
        post = realm != null ? realm.where(AnnouncementRealm.class).equalTo("id", postId).findFirst() : null;
        if (post == null) {
            errorVisibility = View.VISIBLE;
            emptyLoadingVisibility = View.GONE;
            containerVisibility = View.GONE;
            notifyChange();
            return;
        }
        title = post.getTitle();
        bodyTitle = post.getTitle();
        subtitle = fileName;
        // The agreement deadline (AgreementDeserializer keeps it in createdAt) shows in the header row.
        headerVisibility = post.hasAgreement() ? View.VISIBLE : View.GONE;
        location = post.hasAgreement() ? SquaresApplication.getAppContext().getString(R.string.user_agreement_deadline_on) + " " + SquaresUtils.formatDate(post.getCreatedAt()) : null;
        errorVisibility = View.GONE;
        containerVisibility = View.VISIBLE;
        Media attachment = post.getFirstAttachment();
        documentVisibility = attachment != null && Boolean.TRUE.equals(attachment.isDocument()) ? View.VISIBLE : View.GONE;
        bindMedia();
        notifyChange();
        if (view != null) {
            if (fileName != null) {
                view.onTextChanged(fileName);
            }
            // The screen makes its WebView after reading the post: the body is handed over once onCreate is done.
            final String content = post.getContent() != null ? post.getContent() : "";
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) view.onFileDownloaded(content, subject);
                }
            });
        }
    }

    private void bindMedia() {
        List<Media> media = new ArrayList<>();
        if (post != null && post.getAttachments() != null) {
            for (Media item : post.getAttachments()) {
                if (Boolean.TRUE.equals(item.isImage()) || Boolean.TRUE.equals(item.isVideo())) {
                    media.add(item);
                }
            }
        }
        sliderVisibility = media.isEmpty() ? View.GONE : View.VISIBLE;
        sliderIndicatorVisibility = media.size() > 1 ? View.VISIBLE : View.GONE;
        attachmentsVisibility = sliderVisibility == View.VISIBLE || documentVisibility == View.VISIBLE ? View.VISIBLE : View.GONE;
        if (mediaAdapter != null) {
            mediaAdapter.setMedia(media);
        }
    }

    /**
     * The screen calls this as the body page becomes visible (with false: the page is no longer
     * loading, so it is not being edited into place any more): the loading row goes and the body
     * shows.
     */
    public final void setCanEdit(Boolean canEdit) {
        boolean loading = canEdit != null && canEdit;
        emptyLoadingVisibility = loading ? View.VISIBLE : View.GONE;
        bodyVisibility = loading ? View.GONE : View.VISIBLE;
        notifyPropertyChanged(58);
        notifyPropertyChanged(32);
    }

    /** Retry of a failed edit (admins): sends the edited draft again. */
    public final void refreshPostDetail() {
        failedVisibility = View.GONE;
        notifyPropertyChanged(54);
        SquarePostClient.getInstance().retryUpdateSquarePost();
    }

    /** Cancel of the running edit upload (admins). */
    public final void syncPost() {
        SquarePostClient.getInstance().cancelPendingRequest();
    }

    /** While a failed upload is shown, leaving asks first (the draft is dropped on OK). */
    public final void setBackPressedHandler(Function0<Unit> handler) {
        if (failedVisibility == View.VISIBLE && view != null) {
            view.onEditRequested();
        } else {
            handler.invoke();
        }
    }

    /** The menu has no more-action: nothing can be edited from here. */
    public final void onMenuItemMissing() {
        moreActionItem = null;
    }

    /** Upload progress and result of an edited square post (SquarePostClient), in the order posted. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public final void onUploadEvent(final OffsetResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.result == ResultCode.PostCreateStartOrUpdate) {
            uploadVisibility = View.VISIBLE;
            cancelVisibility = View.VISIBLE;
            failedVisibility = View.GONE;
            uploadProgress = event.code;
        } else if (event.result == ResultCode.UploadComplete) {
            // The saved edit is shown by the screen's change listener on the stored post.
            uploadVisibility = View.GONE;
            cancelVisibility = View.GONE;
        } else {
            uploadVisibility = View.GONE;
            cancelVisibility = View.GONE;
            failedVisibility = SquaresUtils.isErrorResult(event.result) ? View.VISIBLE : View.GONE;
        }
        notifyChange();
    }

    // MediaPagerAdapter.MediaClickListener

    @Override
    public void onMediaClick(Media media, View clicked) {
        if (view != null && media != null) {
            view.onAttachmentClicked(media, clicked);
        }
    }

    @Override
    public void onVideoUrlClick(String videoUrl, View clicked) {
        if (view != null) {
            view.onVideoClicked(videoUrl, clicked);
        }
    }

    // MediaDownloader.DownloadListener

    @Override
    public void onDownloaded(File file) {
        SquaresUtils.dismissProgressDialog();
        if (view != null) {
            view.onFileReady(file);
        }
    }

    @Override
    public void onError(String mediaUrl, String fileName) {
        SquaresUtils.dismissProgressDialog();
        if (view != null) {
            view.onErrorShown(fileName);
        }
    }

    @Override
    public void onStarted() {
        if (view != null) {
            view.onDataChanged();
        }
    }

    @Override
    public void onPermissionRationale() {
        if (view != null) {
            view.onDeleteRequested();
        }
    }

    /** Marks the feed post a link was opened from as read, once Realm has loaded it. */
    public static class PostChangeListener implements RealmChangeListener<Post> {
        private final Post item;

        public PostChangeListener(Post item) {
            this.item = item;
        }

        @Override
        public void onChange(final Post result) {
            if (result.isLoaded() && result.isValid()) {
                item.removeChangeListener(this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SquaresUtils.markFeedEntryAsRead(result);
                    }
                });
            }
        }
    }

    /** What SquaresPostDetailActivity does for this screen. */
    public interface PostDetailView {
        void onAttachment(Media media);

        void onAttachmentClicked(Media media, View view);

        void onTextChanged(String squareName);

        void onVideoClicked(String videoUrl, View view);

        void onStateChanged(EmptyStateViewModel.UiStateEvent squarePostState);

        void onFileReady(File file);

        void onFileDownloaded(String htmlStaticDetail, String subject);

        void onErrorShown(String fileName);

        void onDialogRequested(String title, String message, boolean shouldFinish);

        void onDataChanged();

        void onDeleteRequested();

        void onRefresh();

        void onEditRequested();
    }
}
