/*
 * Singleton that sends feed requests through a Retrofit FeedInterface and reports their results as
 * EventBus events, not return values. uploadPost builds a multipart form and keeps the resulting
 * call in createCall. That field lets cancelCreate stop the call and lets onProgress tell creation
 * uploads from other uploads. When a create fails, the inputs are saved as a feed draft, which
 * uploadDraft later resends. Fetching, editing and date-ranged syncing go to task classes through
 * runInBackground. The anonymous callbacks and package tasks reach private state through the
 * static accessors at the bottom.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import android.net.Uri;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.RetryResult;
import com.galmedor.squares.android.squaresmvp.b.StatusResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.EntryBatch;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.content.ArticleDraft;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.recipient.AllRecipients;
import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;
import com.galmedor.squares.android.squaresmvp.rest.ProgressRequestBody;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.FeedInterface;
import com.galmedor.squares.android.squaresmvp.rest.mapper.PostDeserializer;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FeedRepository extends ApiClient implements ProgressRequestBody.ProgressListener {

    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Built once in the constructor; uploadPost creates its own FeedInterface from retrofit
     * instead of using this one.
     */
    public final FeedInterface feedInterface;
    /**
     * uploadPost sets this before enqueueing, and every branch of its callback resets it to null.
     * onProgress checks it to choose RetryResult over StatusResult events.
     */
    private Call<SingleResult<Post>> createCall;
    private int uploadProgress;

    /**
     * Only written through setUpdateCall; cancelUpdate cancels whatever call it holds.
     */
    private Call<SingleResult<Post>> updateCall;
    /**
     * Created eagerly when the class loads, so the constructor's retrofit.create runs at that
     * point.
     */
    private final static FeedRepository INSTANCE = new FeedRepository();

    private FeedRepository() {
        Object created = retrofit.create(FeedInterface.class);

        this.feedInterface = (FeedInterface) created;
    }

    /**
     * Builds the form used for both creating and updating a post and wraps it so writing it
     * reports to this instance's onProgress. Recipients are only sent when entryId is 0 or less; a
     * positive entryId adds a PUT method override instead.
     */
    private final RequestBody buildMultipartBody(String title, String content, int category,
            List<? extends Media> media, int entryId, List<? extends NamedItem> recipients) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("title", title).addFormDataPart("content", content);
        // The profile's company is always sent as recipients[0], whatever the recipients list
        // holds.
        MultipartBody.Builder multipartBody = builder.addFormDataPart("recipients[0][company_id]",
                String.valueOf(SquaresPreferences.getProfileCompanyId()))
                .addFormDataPart("category", String.valueOf(category));
        if (entryId > 0) {
            // An existing entry is updated through a method override field
            multipartBody.addFormDataPart("_method", "PUT");
        } else if (recipients != null) {
            // Recipient types other than branch, custom and all add nothing. An all recipient is
            // sent as the literal branch id all, alongside any other branch ids.
            for (NamedItem recipient : recipients) {
                switch (recipient.getType()) {
                    case "branch":
                        multipartBody.addFormDataPart("recipients[branch_id][]", String.valueOf(recipient.getId()));
                        break;
                    case "custom":
                        multipartBody.addFormDataPart("recipients[group_id][]", String.valueOf(recipient.getId()));
                        break;
                    case "all":
                        multipartBody.addFormDataPart("recipients[branch_id][]", "all");
                        break;
                    default:
                        break;
                }
            }
        }
        // Each item takes the next media_files index, whether it is referenced or uploaded. For
        // example, [online url, local photo] gives media_files[0] = the online item's filename and
        // media_files[1] = the photo file.
        if (media != null && !media.isEmpty()) {
            int index = 0;
            for (Media item : media) {
                int next = index + 1;
                // Media that is already online is referenced instead of uploaded
                if (URLUtil.isValidUrl(item.getUrl())) {
                    multipartBody.addFormDataPart("media_files[" + index + "]", item.getFilename());
                    index = next;
                    continue;
                }
                // Anything that is not a valid URL is treated as a local file path.
                File file = new File(item.getUrl());
                // isImage may return null, which counts as no conversion.
                Boolean convert = item.isImage();
                if (convert != null && convert) {
                    // If compression throws, or returns null so that new File(null) throws
                    // NullPointerException, the catch keeps the original uncompressed file.
                    try {
                        Uri converted = SquaresUtils.INSTANCE.compressImage(Uri.fromFile(file));
                        String path = converted != null ? converted.getPath() : null;
                        file = new File(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                multipartBody.addFormDataPart("media_files[" + index + "]", file.getName(),
                        RequestBody.create(MultipartBody.FORM, file));
                index = next;
            }
        }
        RequestBody body = multipartBody.build();
        // Passing this as the listener is what drives onProgress while the body is written.
        return (RequestBody) new ProgressRequestBody(body, this);
    }

    @Override
    protected final Gson createGson() {
        // Post values parsed with this Gson go through PostDeserializer; other types use Gson
        // defaults.
        Gson gson = new GsonBuilder().registerTypeAdapter((Type) Post.class, new PostDeserializer()).create();
        return gson;
    }

    /**
     * Publishes sticky progress events: 100 or more becomes UploadComplete and anything lower
     * becomes PostCreateStartOrUpdate. While createCall is set the events are RetryResult,
     * otherwise StatusResult. For example, 40 during uploadPost gives
     * RetryResult(PostCreateStartOrUpdate, 40).
     */
    @Override
    public final void onProgress(int progress) {
        this.uploadProgress = progress;
        if (this.createCall != null) {
            if (progress >= 100) {
                EventBus.getDefault().postSticky(new RetryResult(ResultCode.UploadComplete, progress));
            } else {
                EventBus.getDefault().postSticky(new RetryResult(ResultCode.PostCreateStartOrUpdate, progress));
            }
        } else {
            if (progress >= 100) {
                EventBus.getDefault().postSticky(new StatusResult(ResultCode.UploadComplete, progress));
            } else {
                EventBus.getDefault().postSticky(new StatusResult(ResultCode.PostCreateStartOrUpdate, progress));
            }
        }
    }

    /**
     * Sends entryIds to the server as a batch of type entries for id; the outcome goes only to
     * MarkAsReadCallback.
     */
    public final void markEntriesAsRead(final int id, final List<Integer> entryIds) {
        runInBackground(new Runnable() {
            @Override
            public final void run() {
                SquaresPreferences.beginEdit();
                EntryBatch batch = new EntryBatch((byte) 0);
                batch.entryIds = entryIds;
                batch.type = "entries";
                feedInterface.markAsRead(id, batch).enqueue((Callback) new MarkAsReadCallback());
            }
        });
    }

    /**
     * FetchFeedEntryTask takes page and pageSize before localEndPoint, unlike this method's order.
     */
    public final void fetchFeedPage(String localEndPoint, int page, int pageSize) {
        runInBackground(new FetchFeedEntryTask(this, page, pageSize, localEndPoint));
    }

    /**
     * The work goes to UpdateFeedEntryTask, and no recipients are passed along with it.
     */
    public final void createPost(List<? extends Media> media, String title, String content, int category, int entryId) {
        runInBackground(new UpdateFeedEntryTask(this, title, content, category, media, entryId));
    }

    /**
     * Creates a new post for the given recipients and reports through RetryResult events. Any
     * failure other than a user cancel stores the inputs as the feed draft.
     */
    public final void uploadPost(final List<? extends Media> media, final String title, final String content,
            final int category, final List<? extends NamedItem> recipients) {
        runInBackground(new Runnable() {
            @Override
            public final void run() {
                // The sticky start event at 0 goes out before the body is built and any images are
                // compressed.
                EventBus.getDefault().postSticky(new RetryResult(ResultCode.PostCreateStartOrUpdate, 0));
                FeedInterface api = retrofit.create(FeedInterface.class);
                RequestBody body = buildBody(FeedRepository.this, title, content, category, media, 0, recipients);
                // createCall must be set before enqueue so that onProgress, called as the body is
                // written, already sees it and posts RetryResult events.
                setCreateCall(FeedRepository.this, api.createFeedEntry(SquaresPreferences.getProfileCompanyId(), body));
                Call createCall = getCreateCall(FeedRepository.this);
                if (createCall != null) {
                    createCall.enqueue(new Callback<SingleResult<Post>>() {
                        @Override
                        public final void onResponse(Call<SingleResult<Post>> call,
                                Response<SingleResult<Post>> response) {
                            // Posted for every response, before the status check, so listeners see
                            // the create end whether or not the server accepted it.
                            EventBus.getDefault().postSticky(new RetryResult(ResultCode.PostCreateFinished));
                            // Only 200 and 201 count as success. Any other code saves the post as
                            // the feed draft that uploadDraft resends. If media is null,
                            // the saved draft is null.
                            if (response.code() != 201 && response.code() != 200) {
                                List list = media;
                                ArticleDraft draft = list != null
                                        ? new ArticleDraft(list, title, content, category, recipients, 1)
                                        : null;
                                SquaresPreferences.saveFeedEntryDraft(draft);
                                // Both 400 and 500 map to ServerError, and any other failing code,
                                // such as 403, maps to GenericError. These events are not sticky,
                                // unlike the finish event.
                                switch (response.code()) {
                                    case 400:
                                        EventBus.getDefault().post(new RetryResult(ResultCode.ServerError));
                                        break;
                                    case 500:
                                        EventBus.getDefault().post(new RetryResult(ResultCode.ServerError));
                                        break;
                                    default:
                                        EventBus.getDefault().post(new RetryResult(ResultCode.GenericError));
                                        break;
                                }
                            } else {
                                // A 200 or 201 body goes to SaveFeedBodyFunction, which clears the
                                // draft and writes the post to Realm. PostErrorAction is passed as
                                // the alternative and posts GenericError.
                                JsonHelpers.ifNotNullElse(response.body(),
                                        (Function1) SaveFeedBodyFunction.INSTANCE, (Function0) PostErrorAction.INSTANCE);
                            }
                            // Reset last, so progress events from here on fall back to
                            // StatusResult.
                            setCreateCall(FeedRepository.this, null);
                        }

                        @Override
                        public final void onFailure(Call<SingleResult<Post>> call, Throwable t) {
                            EventBus.getDefault().postSticky(new RetryResult(ResultCode.PostCreateFinished));
                            // A cancel from cancelCreate lands here; it reports UserCanceled and
                            // saves no draft.
                            if (call.isCanceled()) {
                                EventBus.getDefault().post(new RetryResult(ResultCode.UserCanceled));
                                setCreateCall(FeedRepository.this, null);
                            } else {
                                List list = media;
                                ArticleDraft draft = list != null
                                        ? new ArticleDraft(list, title, content, category, recipients, 1)
                                        : null;
                                SquaresPreferences.saveFeedEntryDraft(draft);
                                // Only connection-refused and unknown-host failures count as
                                // NoInternet. A timeout or a parse failure, for example, posts
                                // GenericError.
                                if (!(t instanceof ConnectException) && !(t instanceof UnknownHostException)) {
                                    EventBus.getDefault().post(new RetryResult(ResultCode.GenericError));
                                } else {
                                    t.printStackTrace();
                                    EventBus.getDefault().post(new RetryResult(ResultCode.NoInternet));
                                }
                                setCreateCall(FeedRepository.this, null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests entries newer than the newest stored date for the filter's name; a filter without a
     * name sends no bound. A null filter throws NullPointerException on the name read.
     */
    public final void loadNewerEntries(boolean forceRefresh, Filter filter) {
        String name = filter.name;
        fetchByCategoryDates(forceRefresh,
                name != null ? SquaresPreferences.getNewestFeedDateForCategory(name) : null, null, filter);
    }

    /**
     * FeedSyncTask takes olderThan before newerThan, the reverse of this method's parameters, so
     * keep the pairing when editing.
     */
    private final void fetchByCategoryDates(boolean forceRefresh, Date newerThan, Date olderThan, Filter filter) {
        runInBackground(new FeedSyncTask(this, filter, forceRefresh, olderThan, newerThan));
    }

    /**
     * The call is copied into a local, so the runnable cancels that exact call even if createCall
     * is reset meanwhile. The cancel then surfaces in uploadPost's onFailure as UserCanceled.
     */
    public final void cancelCreate() {
        Call<SingleResult<Post>> call = this.createCall;
        if (call != null) {
            runInBackground(new CancelCreateRunnable(call));
        }
    }

    /**
     * Mirror of loadNewerEntries: only the older-than bound is set, from the oldest stored date
     * for the filter's name.
     */
    public final void loadOlderEntries(boolean forceRefresh, Filter filter) {
        String name = filter.name;
        fetchByCategoryDates(forceRefresh, null, name != null ? SquaresPreferences.getOldestFeedDate(name) : null, filter);
    }

    /**
     * Same copy-then-cancel pattern as cancelCreate, applied to updateCall.
     */
    public final void cancelUpdate() {
        Call<SingleResult<Post>> call = this.updateCall;
        if (call != null) {
            runInBackground(new CancelUpdateRunnable(call));
        }
    }

    /**
     * Resends the saved feed draft as a new post to its recipients (AllRecipients when it has none). The draft's position is sent as
     * the category. Does nothing if no draft is stored.
     */
    public final void uploadDraft() {
        ArticleDraft feedEntryDraft = SquaresPreferences.getFeedEntryDraft();
        if (feedEntryDraft != null) {
            List<? extends Media> media = feedEntryDraft.items;
            String title = feedEntryDraft.title;
            String content = feedEntryDraft.content;
            int category = feedEntryDraft.position;
            ArrayList recipients = new ArrayList<>();
            recipients.add(AllRecipients.Companion.getInstance());
            // The draft stays stored until a successful upload clears it in SaveFeedBodyFunction.
            // A failed resend overwrites it with the values just sent, including the AllRecipients
            // list when tags was null.
            uploadPost(media, title, content, category, feedEntryDraft.tags != null ? feedEntryDraft.tags : (List) recipients);
        }
    }

    /**
     * Resends the edited draft as an update of its entry (count). Does nothing if none is stored.
     */
    public final void retryPendingPost() {
        ArticleDraft editedFeedEntryDraft = SquaresPreferences.getEditedFeedEntryDraft();
        if (editedFeedEntryDraft != null) {
            createPost(editedFeedEntryDraft.items, editedFeedEntryDraft.title, editedFeedEntryDraft.content, editedFeedEntryDraft.position, editedFeedEntryDraft.count);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Posts a sticky StatusResult carrying the edited draft's count when one exists, then clears
     * the edited draft in either case.
     */
    public static void notifyDraftPosted() {
        ArticleDraft editedFeedEntryDraft = SquaresPreferences.getEditedFeedEntryDraft();
        if (editedFeedEntryDraft != null) {
            EventBus.getDefault().postSticky(new StatusResult(ResultCode.PostCreateFinished, editedFeedEntryDraft.count));
        }
        SquaresPreferences.clearEditedFeedEntryDraft();
    }

    /**
     * Clears the feed draft before announcing PostCreateFinished as a sticky RetryResult.
     */
    public static void notifyPostCreateFinished() {
        SquaresPreferences.clearFeedEntryDraft();
        EventBus.getDefault().postSticky(new RetryResult(ResultCode.PostCreateFinished));
    }

    public static final FeedRepository getInstance() {
        return INSTANCE;
    }

    /**
     * These static accessors let the anonymous callbacks and package tasks reach private members;
     * buildBody only forwards to buildMultipartBody.
     */
    public static final RequestBody buildBody(FeedRepository feedRepository, String title, String content, int category, List media, int entryId, List recipients) {
        return feedRepository.buildMultipartBody(title, content, category, media, entryId, recipients);
    }

    public static final FeedInterface getFeedInterface(FeedRepository feedRepository) {
        return feedRepository.feedInterface;
    }

    /**
     * setCreateCall and getCreateCall are how uploadPost's runnable and callbacks store, read and
     * reset createCall.
     */
    public static final void setCreateCall(FeedRepository feedRepository, Call call) {
        feedRepository.createCall = call;
    }

    public static final Call getCreateCall(FeedRepository feedRepository) {
        return feedRepository.createCall;
    }

    public static final void setUpdateCall(FeedRepository feedRepository, Call call) {
        feedRepository.updateCall = call;
    }

    public static final Call<SingleResult<Post>> getUpdateCall(FeedRepository feedRepository) {
        return feedRepository.updateCall;
    }
}
