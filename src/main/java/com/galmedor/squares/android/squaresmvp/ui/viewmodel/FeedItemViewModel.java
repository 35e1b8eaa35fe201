package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.content.Context;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.RecipientTypes;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.content.Post;

import java.util.Arrays;
import java.util.Date;

import tech.storm.squares.R;

/**
 * ViewModel for an individual feed item.
 */

public final class FeedItemViewModel extends BaseViewModel2 {

    public int categoryColor;

    public int titleColor;

    public float titlePaddingTop;

    /**
     * This is the only field marked bindable. None of the fields is reassigned after construction
     * in this class.
     */
    @Bindable
    public float titlePaddingBottom;

    public Drawable background;

    public int iconRes;

    private final boolean unread;

    private final Context context;

    public int categoryVisibility;

    public int timeVisibility;

    public int videoVisibility;

    public int fileNameVisibility;

    private String body;

    public String title;

    public String category;

    public String dateText;

    public String authorName;

    public String typeface;

    public String imageUrl;

    public String thumbnailUrl;

    public String fileName;

    /**
     * Every field is computed once here from the post and is never recomputed, so a changed post
     * needs a new view model. The unread flag drives most of the styling below.
     */
    public FeedItemViewModel(Post entry) {
        this.unread = entry.isUnread();

        this.context = SquaresApplication.getAppContext();
        this.title = entry.getTitle();
        this.body = entry.getSenderName();
        // The category is HTML, so it is turned into plain text before its visibility is tested.
        this.category = SquaresUtils.fromHtml(entry.getSubject()).toString();
        boolean isVideo = false;
        // The category is shown only when isNonNullUnflagged accepts both the text and the unread
        // flag.
        this.categoryVisibility = SquaresUtils.isNonNullUnflagged(this.category, this.unread) ?
                View.VISIBLE : View.GONE;
        this.authorName = entry.getAuthor();
        Date posted = entry.getExpiresAt();
        Date edited = entry.getUpdatedAt();
        String dateAndTime;
        // With no edit date, the "posted" label is used with the posted date.
        if (edited == null) {
            dateAndTime = SquaresApplication.getAppContext().getString(R.string.lbl_posted, SquaresUtils.formatFullDate(posted));
        } else if (posted != null) {
            // An edit time later than the posted time uses the "edited" label with the edit date
            // (as SquaresUtils.getEditedLabel). An equal or earlier one uses "posted".
            if (edited.getTime() <= posted.getTime()) {
                String format = SquaresApplication.getAppContext().getString(R.string.lbl_posted);
                Object[] postedArgs = new Object[]{SquaresUtils.formatFullDate(posted)};
                // Arrays.copyOf makes a new one-element array, so format always receives exactly
                // one argument.
                dateAndTime = String.format(format, Arrays.copyOf(postedArgs, postedArgs.length));
            } else {
                String format = SquaresApplication.getAppContext().getString(R.string.lbl_edited);
                Object[] editedArgs = new Object[]{SquaresUtils.formatFullDate(edited)};
                dateAndTime = String.format(format, Arrays.copyOf(editedArgs, editedArgs.length));
            }
        } else {
            // With an edit date but no posted date, the date line is empty.
            dateAndTime = "";
        }

        this.dateText = dateAndTime;
        // The video is looked up again for each media field. All three fields stay null when the
        // post has none.
        Media video = entry.findVideo();
        String mediaValue;
        if (video != null) {
            mediaValue = video.getUrl();
        } else {
            mediaValue = null;
        }

        this.imageUrl = mediaValue;
        video = entry.findVideo();
        if (video != null) {
            mediaValue = video.getThumbnail();
        } else {
            mediaValue = null;
        }

        this.thumbnailUrl = mediaValue;
        video = entry.findVideo();
        if (video != null) {
            mediaValue = video.getFilename();
        } else {
            mediaValue = null;
        }

        this.fileName = mediaValue;
        this.fileNameVisibility = SquaresUtils.isNonNullUnflagged(this.fileName, this.unread) ?
                View.VISIBLE : View.GONE;
        // Whether the item counts as a video depends only on the thumbnail URL's media type, not
        // on whether a video was found.
        if (SquaresUtils.getMediaKind(this.thumbnailUrl) == RecipientTypes.Attachment.MediaType.Video) {
            isVideo = true;
        }

        int resolvedValue;
        if (isVideo) {
            resolvedValue = View.VISIBLE;
        } else {
            resolvedValue = View.GONE;
        }

        this.videoVisibility = resolvedValue;
        // resolvedValue is reused here for a drawable resource id, not a visibility value.
        if (this.unread) {
            resolvedValue = R.drawable.more_icon_active;
        } else {
            resolvedValue = R.drawable.more_icon_inactive;
        }

        this.iconRes = resolvedValue;
        // Time visibility depends only on whether the user is an admin, not on the post.
        if (SquaresUtils.isAdmin()) {
            resolvedValue = View.VISIBLE;
        } else {
            resolvedValue = View.GONE;
        }

        this.timeVisibility = resolvedValue;
        if (this.unread) {
            this.background = ContextCompat.getDrawable(this.context, R.drawable.unread_feed_item_selector);
        } else {
            this.background = ContextCompat.getDrawable(this.context, R.drawable.read_feed_item_selector);
        }
        if (this.unread) {
            this.categoryColor = ContextCompat.getColor(this.context, R.color.black);
        } else {
            this.categoryColor = ContextCompat.getColor(this.context, R.color.feed_text_category_bg_color);
        }

        if (this.unread) {
            this.titleColor = ContextCompat.getColor(this.context, R.color.feed_text_title_color_unread);
        } else {
            this.titleColor = ContextCompat.getColor(this.context, R.color.feed_text_title_color_read);
        }

        if (this.unread) {
            this.titlePaddingTop = this.context.getResources().getDimension(R.dimen.feed_text_title_unread_padding_top);
        } else {
            this.titlePaddingTop = this.context.getResources().getDimension(R.dimen.feed_text_title_read_padding_top);
        }

        if (this.unread) {
            this.titlePaddingBottom = this.context.getResources().getDimension(R.dimen.feed_text_title_unread_padding_bottom);
        } else {
            this.titlePaddingBottom = this.context.getResources().getDimension(R.dimen.feed_text_title_read_padding_bottom);
        }

        if (this.unread) {
            this.typeface = this.context.getString(R.string.feed_text_title_unread_typface);
        } else {
            this.typeface = this.context.getString(R.string.feed_text_title_read_typface);
        }

    }
}
