/*
 * Backs a form with a title, a body and attached media. Images and videos go into a list shown
 * through a MediaPagerAdapter, while at most one document sits in a separate currentMedia slot.
 * Text watchers, file selection and removals call updateSaveState, which checks validity and
 * compares the live fields with the snapshot that setFormData recorded. It then tells the
 * MediaInputListener whether submit and save should be enabled. Bindable fields are pushed to
 * views with notifyPropertyChanged, and every use of the listener, keyboard listener and adapter
 * is null-checked.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class MediaInputBase extends BaseViewModel implements MediaPagerAdapter.MediaClickListener, MediaPagerAdapter.PageChangeListener, PhotoViewModel.PhotoActionListener {

    /**
     * Current body text, written by contentWatcher through setContent; isFormValid requires it to
     * be non-blank after trimming.
     */
    @Bindable
    public String content = "";

    /**
     * Current title; isFormValid requires it to trim to between 3 and 100 characters inclusive.
     */
    @Bindable
    public String title = "";

    /**
     * Set by setCurrentMedia: shown while a document occupies currentMedia, hidden when that slot
     * is cleared.
     */
    @Bindable
    public int mediaPlaceholderVisibility = View.GONE;

    /**
     * View model for the document in currentMedia, rebuilt each time a non-null item is set, with
     * this object registered as its action listener.
     */
    @Bindable
    public PhotoViewModel itemViewModel;

    @Bindable
    public MediaPagerAdapter mediaAdapter;

    /**
     * Size of the media list as last passed to updateMediaCount; the document slot is not counted.
     */
    @Bindable
    private int mediaCount;

    /**
     * Clearing the document slot also hides the placeholder, and the save state is then recomputed
     * so submit and save reflect the removed document.
     */
    @Override
    public final void onAddPhoto() {
        setCurrentMedia(null);
        updateSaveState();
    }

    /**
     * Builds a fresh list holding the list media followed by the current document, so callers can
     * change it without touching the media field; e.g. two images plus a document give three
     * items, with the document last.
     */
    public final List<Media> getAllMedia() {
        ArrayList<Media> tmpArr = new ArrayList<>();
        if (!media.isEmpty()) {
            tmpArr.addAll(media);
        }
        Media cm = currentMedia;
        if (cm != null) {
            tmpArr.add(cm);
        }
        return tmpArr;
    }

    /**
     * Pager clicks are only forwarded; with no listener attached they are ignored.
     */
    @Override
    public final void onVideoUrlClick(String videoUrl, View view) {
        MediaInputListener mediaInputListener = listener;
        if (mediaInputListener != null) {
            mediaInputListener.onVideoUrlSelected(videoUrl, view);
        }
    }

    @Override
    public final void onMediaClick(Media media, View view) {
        MediaInputListener mediaInputListener = listener;
        if (mediaInputListener != null) {
            mediaInputListener.onMediaSelected(media, view);
        }
    }

    /**
     * Images and videos attached to the form, in insertion order; adds keep it below five items
     * together with the document slot and skip items equal to one already present.
     */
    public final ArrayList<Media> media = new ArrayList<>();

    public List<Integer> pendingIndices = new ArrayList<>();

    /**
     * Both visibilities derive from the count: 0 hides both, 1 shows the list but hides the
     * secondary view, and 2 or more shows both.
     */
    private void updateMediaCount(int count) {
        mediaCount = count;
        listVisibility = (count > 0) ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(102);
        secondaryVisibility = (count > 1) ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(101);
    }

    /**
     * Baseline snapshot written by setFormData; hasChanges compares the live fields against these.
     */
    private String savedTitle = "";
    private String savedContent = "";
    private List<? extends Media> savedMedia;
    /**
     * Y positions recorded by touchListener and compared to detect a finger that moved down.
     */
    private float touchDownY;
    private float touchLastY;
    /**
     * Document loaded by setFormData; hasChanges compares it with currentMedia by reference, so
     * replacing or clearing the document counts as a change.
     */
    private Media lastMedia;
    /**
     * The single document slot, kept apart from the media list and displayed through
     * itemViewModel.
     */
    private Media currentMedia;

    /**
     * These static accessors let MediaSelectionCallback, a separate class, write the private
     * document fields.
     */
    public static final void setLastMedia(MediaInputBase input, Media media) {
        input.lastMedia = media;
    }

    public static final void replaceCurrentMedia(MediaInputBase input, Media media) {
        input.setCurrentMedia(media);
    }

    public abstract void setSelectedIndex(Integer index);

    /**
     * The setters only store the value and notify bindings; they do not recompute save state,
     * which the text watchers trigger afterwards.
     */
    public final void setTitle(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        title = value;
        notifyPropertyChanged(19);
    }

    public final void setContent(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        content = value;
        notifyPropertyChanged(18);
    }

    public final void setMediaPlaceholderVisibility(int value) {
        mediaPlaceholderVisibility = value;
        notifyPropertyChanged(54);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(@Nullable View it) {
            MediaInputListener mediaInputListener = listener;
            if (mediaInputListener != null) {
                mediaInputListener.onAddClicked();
            }
        }
    };

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(@NotNull View view, @NotNull MotionEvent event) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions are ignored. On release
            // the keyboard is hidden when the finger ends lower on screen than where it went down,
            // since Y grows downward.
            switch (event.getAction()) {
                case 0:
                    touchDownY = event.getY();
                    touchLastY = event.getY();
                    if (touchDownY < touchLastY) {
                        hideKeyboard(view);
                        break;
                    }
                    break;
                case 1:
                    touchLastY = event.getY();
                    if (touchDownY < touchLastY) {
                        hideKeyboard(view);
                        break;
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view still gets it for scrolling
            // and taps.
            return false;
        }
    };

    /**
     * Both values are trimmed first: a title of "  ab " has length 2 and fails, "abc" passes, and
     * content made only of spaces fails.
     */
    public boolean isFormValid() {
        return (3 <= title.trim().length() && 100 >= title.trim().length()) && (!content.trim().isEmpty());
    }

    public final void updateSaveState() {
        // An invalid form always disables submit. For a valid form, the two-argument callback
        // enables submit only when hasChanges reports a difference, while the no-argument callback
        // enables it unconditionally.
        if (isFormValid()) {
            JsonHelpers.ifBothNotNullElse(
                savedTitle, savedContent, new Function2() {
                    @Nullable
                    @Override
                    public final Object invoke(Object first, Object second) {
                        String p1 = (String) first;
                        String p2 = (String) second;
                        Intrinsics.checkParameterIsNotNull(p1, "<anonymous parameter 0>");
                        Intrinsics.checkParameterIsNotNull(p2, "<anonymous parameter 1>");
                        if (hasChanges()) {
                            MediaInputListener mediaInputListener = listener;
                            if (mediaInputListener != null) {
                                mediaInputListener.setSubmitEnabled(true);
                                return Unit.INSTANCE;
                            }
                            return null;
                        }
                        MediaInputListener mediaInputListener = listener;
                        if (mediaInputListener != null) {
                            mediaInputListener.setSubmitEnabled(false);
                            return Unit.INSTANCE;
                        }
                        return null;
                    }
                },
                new Function0() {
                    @Nullable
                    public final Object invoke() {
                        MediaInputListener mediaInputListener = listener;
                        if (mediaInputListener != null) {
                            mediaInputListener.setSubmitEnabled(true);
                            return Unit.INSTANCE;
                        }
                        return null;
                    }
                }
            );
        } else {
            MediaInputListener mediaInputListener = listener;
            if (mediaInputListener != null) {
                mediaInputListener.setSubmitEnabled(false);
            }
        }
        // Set to true when there is any non-blank text or at least one media item, counting the
        // document; it gates the save button below.
        boolean hasChangesOrContent = false;
        CharSequence titleText = title;
        int startIndex = 0;
        // Strips characters at or below the space character from both ends, as String.trim does:
        // the start moves right until a non-whitespace character is found, then the end moves
        // left. For " ab " the start stops at 1 and the end at 2, giving "ab"; an all-space title
        // leaves the start past the end and yields an empty string.
        int endIndex = titleText.length() - 1;
        int startFound = 0;
        while (startIndex <= endIndex) {
            int index = startFound == 0 ? startIndex : endIndex;
            char match = titleText.charAt(index);
            boolean isWhitespace = match <= ' ';
            if (startFound == 0) {
                if (!isWhitespace) {
                    startFound = 1;
                } else {
                    startIndex += 1;
                }
            } else {
                if (!isWhitespace) {
                    break;
                }
                endIndex -= 1;
            }
        }
        String newTitle = titleText.subSequence(startIndex, endIndex + 1).toString();
        String checkTitle = newTitle.toString();
        int titleLength = checkTitle.length();
        // The same trimming is applied to the content.
        CharSequence contentText = content;
        startIndex = 0;
        int contentEndIndex = contentText.length() - 1;
        startFound = 0;
        while (startIndex <= contentEndIndex) {
            int index = startFound == 0 ? startIndex : contentEndIndex;
            char match = contentText.charAt(index);
            boolean isWhitespace = match <= ' ';
            if (startFound == 0) {
                if (!isWhitespace) {
                    startFound = 1;
                } else {
                    startIndex += 1;
                }
            } else {
                if (!isWhitespace) {
                    break;
                }
                contentEndIndex -= 1;
            }
        }
        String newContent = contentText.subSequence(startIndex, contentEndIndex + 1).toString();
        String checkContent = newContent.toString();
        int contentLength = checkContent.length();
        // Any one of these is enough; e.g. an empty title and empty content with one attached
        // image still count.
        if (titleLength > 0 || contentLength > 0 || !getAllMedia().isEmpty()) {
            hasChangesOrContent = true;
        }
        // SaveEnabledPredicate combines hasChanges with that flag. The fallback is null, so a null
        // result is turned into a NullPointerException before the Boolean cast.
        Object shouldSaveAfterInput = JsonHelpers.ifBothNotNullElse(
            savedTitle, savedContent, new SaveEnabledPredicate(this, hasChangesOrContent),
            null
        );
        if (shouldSaveAfterInput == null) {
            Intrinsics.throwNpe();
        }
        boolean needsSave = (Boolean) shouldSaveAfterInput;
        MediaInputListener mediaInputListener = listener;
        if (mediaInputListener != null) {
            mediaInputListener.setSaveEnabled(needsSave);
        }
    }

    /**
     * Asks the listener to close the soft keyboard, then notifies the keyboard listener; either
     * one may be absent.
     */
    public final void hideKeyboard(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        MediaInputListener mediaInputListener = listener;
        if (mediaInputListener != null) {
            mediaInputListener.hideFragmentKeyboard(view);
        }
        KeyboardListener keyboardListener = this.keyboardListener;
        if (keyboardListener != null) {
            keyboardListener.onKeyboardHidden();
        }
    }

    /**
     * The slot is assigned before the view is updated. The one-argument callback builds a
     * PhotoViewModel for the item, notifies bindings, registers this object as its listener and
     * shows the placeholder; the no-argument callback hides the placeholder.
     */
    private void setCurrentMedia(Media currentPhoto) {
        currentMedia = currentPhoto;
        JsonHelpers.ifNotNullElse(
            currentPhoto,
            new Function1 () {
                @Override
                public final Object invoke(Object uMedia) {
                    Media media = (Media) uMedia;
                    Intrinsics.checkParameterIsNotNull(media, "uMedia");
                    itemViewModel = new PhotoViewModel(media, 0, true);
                    notifyPropertyChanged(67);
                    PhotoViewModel viewModel = itemViewModel;
                    if (viewModel != null) {
                        viewModel.setListener(MediaInputBase.this);
                    }
                    setMediaPlaceholderVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                }
            }, new Function0 () {
                @Nullable
                public final Object invoke() {
                    setMediaPlaceholderVisibility(View.GONE);
                    return null;
                }
            }
        );
    }

    /**
     * Title, content and the saved media list are compared with equals, so a list of equal items
     * in the same order counts as unchanged; the document is compared by reference.
     */
    public boolean hasChanges() {
        return !Intrinsics.areEqual(savedTitle, title)
            || !Intrinsics.areEqual(savedContent, content)
            || !Intrinsics.areEqual(savedMedia, media)
            || lastMedia != currentMedia;
    }

    /**
     * Loads an existing entry: MediaSelectionCallback collects image and video items into
     * initialMedia, and puts a document straight into the document slot while recording it as
     * lastMedia.
     */
    public final void setFormData(@NotNull String formTitle, @NotNull String formContent, @Nullable List<? extends Media> mediaItems) {
        Intrinsics.checkParameterIsNotNull(formTitle, "title");
        Intrinsics.checkParameterIsNotNull(formContent, "content");
        ArrayList initialMedia = new ArrayList();
        if (mediaItems != null) {
            for (final Media mediaItem : mediaItems) {
                JsonHelpers.ifAllNotNull(
                    mediaItem.isImage(),
                    mediaItem.isVideo(),
                    mediaItem.isDocument(),
                    new MediaSelectionCallback(mediaItem, this, initialMedia)
                );
            }
        }
        // savedMedia is set before addMedia because addMedia ends in updateSaveState, which
        // compares against it. With no list items, savedMedia becomes an empty list that equals an
        // empty media list.
        if (!initialMedia.isEmpty()) {
            savedMedia = initialMedia;
            addMedia(initialMedia);
        } else {
            savedMedia = new ArrayList();
        }
        // The saved snapshot is written before the visible fields, so later hasChanges calls see
        // the loaded text as unchanged.
        savedTitle = formTitle;
        setTitle(formTitle);
        savedContent = formContent;
        setContent(formContent);
    }

    /**
     * The document slot is counted once, before the loop. With three list items and a document,
     * the first new item is checked as 3+1 < 5 and added, and the next as 4+1 < 5 and refused.
     */
    private void addMedia(List<? extends Media> mediaItems) {
        int totalMediaCount = (currentMedia != null) ? 1 : 0;
        for (Media item : mediaItems) {
          // 1. Check size limit (isLessThan5)
          boolean isLessThan5 = (media.size() + totalMediaCount) < 5;
          // 2. Check for duplicates (!contains)
          if (isLessThan5 && !media.contains(item)) {
            media.add(item);
          }
        }
        // After adding, the count, the pager contents and the save state are refreshed in that
        // order.
        updateMediaCount(media.size());
        MediaPagerAdapter mediaPagerAdapter = mediaAdapter;
        if (mediaPagerAdapter != null) {
            mediaPagerAdapter.setMedia(media);
        }
        updateSaveState();
    }

    /**
     * Each path becomes an image item whose url and thumbnail are the path itself and whose
     * filename is the file's name; addMedia then applies the size and duplicate limits.
     */
    private void addImages(final ArrayList<String> imagesList) {
        ArrayList addedMedia = new ArrayList();
        for (String filePath : imagesList) {
            File imageFile = new File(filePath);
            Media mediaItem = new Media((byte) 0);
            mediaItem.setThumbnail(filePath);
            mediaItem.setUrl(filePath);
            mediaItem.setFilename(imageFile.getName());
            mediaItem.setType("image");
            addedMedia.add(mediaItem);
        }
        if (addedMedia.size() > 0) {
            addMedia(addedMedia);
        }
    }

    /**
     * Dispatches on the MIME type: videos and documents use only the first path, and anything else
     * is treated as a list of images. An empty list does nothing.
     */
    public final void handleSelectedFiles(@NotNull ArrayList<String> imagesList, @NotNull String mimeType) {
        String firstFile;
        if (imagesList.size() <= 0) {
            return;
        }

        if (SquaresUtils.INSTANCE.isVideo(mimeType)) {
            firstFile = imagesList.get(0);
            if (firstFile != null) {
                Media mediaItem = new Media((byte) 0);
                File videoFile = new File(firstFile);
                // An oversized video is reported and dropped without touching the media list or
                // the save state.
                if (!SquaresUtils.INSTANCE.isUnder10Mb(videoFile.length())) {
                    MediaInputListener mediaInputListener = listener;
                    if (mediaInputListener != null) {
                        mediaInputListener.onVideoTooLarge();
                        return;
                    }
                    return;
                }
                mediaItem.setFilename(videoFile.getName());
                mediaItem.setUrl(firstFile);
                mediaItem.setType("video");
                mediaItem.setThumbnail(firstFile);
                // Add with size/duplicate check
                int totalMediaCount = (currentMedia != null) ? 1 : 0;
                boolean isLessThan5 = (media.size() + totalMediaCount) < 5;
                if (isLessThan5 && !media.contains(mediaItem)) {
                    media.add(mediaItem);
                }
                updateMediaCount(media.size());
                MediaPagerAdapter mediaPagerAdapter = mediaAdapter;
                if (mediaPagerAdapter != null) {
                    mediaPagerAdapter.setMedia(media);
                }
                updateSaveState();
            }
        } else if (SquaresUtils.INSTANCE.isDocument(mimeType)) {
            firstFile = imagesList.get(0);
            if (firstFile != null) {
                Media mediaItem = new Media((byte) 0);
                File filePath = new File(firstFile);
                if (filePath.exists()) { new StringBuilder("File size: ").append(filePath.length()); }
                // Only an existing file that fails the size check is refused; a missing file still
                // goes into the document slot. An accepted document replaces any earlier one.
                if (filePath.exists() && !SquaresUtils.INSTANCE.isWithin10Mb(filePath.length())) {
                    MediaInputListener mediaInputListener = listener;
                    if (mediaInputListener != null) {
                        mediaInputListener.onDocumentTooLarge();
                    }
                } else {
                    mediaItem.setFilename(filePath.getName());
                    mediaItem.setUrl(firstFile);
                    mediaItem.setType("document");
                    mediaItem.setThumbnail(firstFile);
                    setCurrentMedia(mediaItem);
                }
            }
            // Save state is recomputed even when the document was refused.
            updateSaveState();
        } else {
            addImages(imagesList);
        }
    }

    /**
     * Out-of-range indices are skipped rather than raising; e.g. indices [1, 3, 9] on four items
     * drop 9, then remove item 3 and then item 1.
     */
    public final void removeMediaIndices(@NotNull List<Integer> indices) {
        List<Integer> validIndices = new ArrayList<>();
        for (Integer index : indices) {
            // Indices equal to or past the current size are dropped here. Indices are removed from
            // the highest down, so each one still points at its item.
            if (media.size() > index) {
                validIndices.add(index);
            }
        }
        Collections.sort(validIndices, Collections.reverseOrder());
        Iterator iterator = validIndices.iterator();
        while (iterator.hasNext()) {
            int currentIndex = ((Number)iterator.next()).intValue();
            media.remove(currentIndex);
        }

        updateMediaCount(media.size());

        MediaPagerAdapter mediaPagerAdapter = mediaAdapter;
        if (mediaPagerAdapter != null) {
            mediaPagerAdapter.setMedia((List)media);
        }
        updateSaveState();
    }

    @Override
    public final void onRemoveMedia(int position) {
        if (media.size() > position) {
            media.remove(position);
        }
        updateMediaCount(media.size());
        MediaPagerAdapter mediaPagerAdapter = mediaAdapter;
        if (mediaPagerAdapter != null) {
            mediaPagerAdapter.setMedia((List)media);
        }
        updateSaveState();
    }

    /**
     * Returns 1 when more media may be added and 0 otherwise. The count includes the document
     * slot, so four list items plus a document give five and normally 0. The result is still 1 if
     * that document's thumbnail is one SquaresUtils.isHttpUrl rejects.
     */
    public final int getAddMediaState() {
        List allMedia = this.getAllMedia();
        boolean hasLocalDocument;
        search: {
            Iterable iterable = (Iterable)allMedia;
            // An empty collection skips iteration, and the labelled block lets the loop stop at
            // the first matching document.
            if (iterable instanceof Collection && ((Collection)iterable).isEmpty()) {
                hasLocalDocument = false;
            } else {
                Iterator iterator = iterable.iterator();
                while(true) {
                    if (!iterator.hasNext()) {
                        hasLocalDocument = false;
                        break;
                    }

                    Media item = (Media) iterator.next();
                    if (Intrinsics.areEqual(item.isDocument(), true) && !SquaresUtils.INSTANCE.isHttpUrl(item.getThumbnail())) {
                        hasLocalDocument = true;
                        break search;
                    }
                }

            }
        }

        return hasLocalDocument || allMedia.size() < 5 ? 1 : 0;
    }

    public interface KeyboardListener {
        public void onKeyboardHidden();
    }

    /**
     * Callbacks to the hosting screen; every call in this class checks first that a listener is
     * attached.
     */
    public interface MediaInputListener {
        void onAddClicked();

        void onMediaSelected(Media media, View view);

        void hideFragmentKeyboard(View view);

        void setSubmitEnabled(boolean state);

        void setSaveEnabled(boolean state);

        Integer getSelectedIndex();

        void onDocumentTooLarge();

        void onVideoTooLarge();

        void onVideoUrlSelected(String videoUrl, View view);

    }

    public KeyboardListener keyboardListener;

    /**
     * Visibilities of the media list and of a secondary element, written only by updateMediaCount.
     */
    @Bindable
    public int listVisibility = View.GONE;
    @Bindable
    public int secondaryVisibility = View.GONE;

    public MediaInputListener listener;

    /**
     * onTextChanged stores the new title before afterTextChanged recomputes the save state, so
     * that check reads the latest text.
     */
    public final TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            setTitle(s.toString());
        }

        @Override
        public final void afterTextChanged(Editable edt) {
            Intrinsics.checkParameterIsNotNull(edt, "edt");
            updateSaveState();
        }
    };

    /**
     * Follows the same sequence as titleWatcher for the content field.
     */
    public final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            setContent(s.toString());
        }

        @Override
        public final void afterTextChanged(Editable edt) {
            Intrinsics.checkParameterIsNotNull(edt, "edt");
            updateSaveState();
        }
    };

}
