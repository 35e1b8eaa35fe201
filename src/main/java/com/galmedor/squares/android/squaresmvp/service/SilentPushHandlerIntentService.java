/*
 * Background worker that turns silent push messages into local data changes. Callers start it
 * through Starter with an intent whose action is CREATE_OR_UPDATE or DELETE and whose extra names
 * an endpoint. onHandleIntent passes the intent, action and endpoint on to IntentHandler, which
 * dispatches by action. A create-or-update fetches the pending records for that endpoint, with ids
 * read from SquaresPreferences. A delete removes the matching local Realm object by id and posts
 * an EventBus result. Both work paths are static methods, so they can also be called without going
 * through the service.
 */
package com.galmedor.squares.android.squaresmvp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.UserResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.model.Category;
import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.feed.ItemResponseCallback;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient;
import com.galmedor.squares.android.squaresmvp.rest.feed.SquareService;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.FeedInterface;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SilentPushHandlerIntentService extends IntentService {

    /**
     * Shared Starter holder; the byte argument only selects the public constructor, which
     * delegates to the private one.
     */
    public static final Starter Companion = new Starter((byte) 0);
    /**
     * Fully qualified class name, passed to IntentService in the constructor as the worker thread
     * name.
     */
    private static final String TAG = SilentPushHandlerIntentService.class.getName();

    public SilentPushHandlerIntentService() {
        super(TAG);
    }

    /**
     * "grid_post" uses its own map of pending square posts. Every other endpoint goes to
     * RecordIdsHandler with the pending id list and the profile company id, and nothing is fetched
     * when either of these is null.
     */
    public static final void syncEndpoint(String uEndPoint) {

        if (Intrinsics.areEqual((Object) "grid_post", (Object) uEndPoint)) {
            HashMap<Integer, Integer> pendingSquarePostUpdates = SquaresPreferences.instance.getPendingSquarePostUpdates();
            if (pendingSquarePostUpdates != null) {
                // Each map key is a record id and each value a local square id; fetchSquarePost
                // takes them in the opposite order, local square id first.
                for (final Map.Entry squarePostInfo : pendingSquarePostUpdates.entrySet()) {
                    int recordId = ((Number) squarePostInfo.getKey()).intValue();
                    int localSquareId = ((Number) squarePostInfo.getValue()).intValue();

                    SquarePostClient.getInstance().fetchSquarePost(localSquareId, recordId);
                }
            }
        } else {
            // Fetches every pending record of the endpoint once both the ids and the company id are present
            JsonHelpers.ifBothNotNullElse(SquaresPreferences.instance.getPendingUpdates(uEndPoint),
                    SquaresPreferences.instance.getProfileCompanyId(),
                    new RecordIdsHandler(uEndPoint), null);
        }

    }

    /**
     * Ids of zero or below are ignored, which also covers a DELETE intent without a RECORDID
     * extra, because IntentHandler reads it with a default of 0. Otherwise the method opens the
     * default Realm, runs the transactions for the endpoint and posts an EventBus result, then
     * closes the Realm. An unknown endpoint only opens and closes it.
     */
    public static final void deleteRecord(String endPoint, int recordId) {
        if (recordId > 0) {
            Realm realm = Realm.getDefaultInstance();

            switch (endPoint) {
                case "feed":
                    // When no post has this id, nothing is deleted and no event is posted.
                    final Post postToDelete = realm.where(Post.class).equalTo("id", recordId).findFirst();
                    if (postToDelete != null) {
                        realm.executeTransaction(new FeedDeleteTransaction(postToDelete));

                        // Sticky, so a feed screen that subscribes later still receives the
                        // updated page state.
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PageState(false, ResultCode.Success, (byte) 0));
                    }
                    break;
                case "feed_category": {
                    // The category and its posts are deleted in two separate transactions, so its
                    // posts are removed even when the category itself is not stored.
                    final Category categoryToDelete = realm.where(Category.class).equalTo("id", recordId).findFirst();
                    if (categoryToDelete != null) {
                        realm.executeTransaction(new FeedCategoryDeleteTransaction(categoryToDelete));
                    }

                    final RealmResults postListToDelete = realm.where(Post.class).equalTo("categoryId", recordId).findAll();
                    if (postListToDelete != null) {
                        realm.executeTransaction(new FeedCategoryListDeleteTransaction(postListToDelete));
                    }

                    // Unlike the other branches, this event is not sticky and is posted even when
                    // nothing matched, so only subscribers registered at that moment receive it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(false, ResultCode.Success, (byte) 0));

                    break;
                }
                case "grid_post": {
                    final AnnouncementRealm announcementToDelete = realm.where(AnnouncementRealm.class).equalTo("id", recordId).findFirst();
                    if (announcementToDelete != null) {
                        realm.executeTransaction(new GridPostDeleteTransaction(announcementToDelete));

                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new OptionalResult(ResultCode.Success));
                    }
                    break;
                }
                case "grid": {
                    // Deleting a square session also clears its announcements, whose
                    // companySquareId equals this id, inside the same transaction.
                    final Session sessionToDelete = realm.where(Session.class).equalTo("id", recordId).findFirst();
                    if (sessionToDelete != null) {
                        realm.executeTransaction(new GridDeleteTransaction(sessionToDelete, realm, recordId));

                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new UserResult(ResultCode.Success));
                    }
                    break;
                }
                default:
                    break;
            }

            // Reached after each case's break, releasing the instance opened by getDefaultInstance
            // above.
            realm.close();
        }

    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread; the action and endpoint are read only when the
        // intent is non-null.
        JsonHelpers.ifAllNotNull(intent, intent != null ? intent.getAction() : null, intent != null ? intent.getStringExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.ENDPOINT") : null, new IntentHandler());
    }

    /**
     * Builds and starts the service intents; the action string picks the IntentHandler branch and
     * the ENDPOINT extra picks the case in syncEndpoint or deleteRecord.
     */
    public static final class Starter {
        private Starter() {
        }

        public Starter(byte unused) {
            this();
        }

        // Starts the service to create or update the records of the given endpoint
        public static void enqueue(Context context, String endPoint) {

            // Fails fast on a null argument, before any intent is built.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(endPoint, "endPoint");

            Intent intent = new Intent(context, SilentPushHandlerIntentService.class);
            intent.setAction("com.galmedor.squares.android.squaresmvp.gcm.action.CREATE_OR_UPDATE");
            intent.putExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.ENDPOINT", endPoint);
            context.startService(intent);
        }

        // Starts the service to delete the record with the given id from the endpoint's data.
        public static void enqueueSilentDelete(Context context, String endPoint, int recordId) {
            Intent intent = new Intent(context, SilentPushHandlerIntentService.class);
            intent.setAction("com.galmedor.squares.android.squaresmvp.gcm.action.DELETE");
            intent.putExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.ENDPOINT", endPoint);
            // Sent as an int extra, which IntentHandler reads back with a default of 0.
            intent.putExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.RECORDID", recordId);
            context.startService(intent);
        }
    }

    /**
     * Takes the pending ids and the company id as containerId. "feed" and "grid" pass the
     * container id on, and "feed_category" requests each category under it. Other endpoints do
     * nothing.
     */
    static final class RecordIdsHandler extends Lambda implements Function2 {
        final String action;

        RecordIdsHandler(String action) {
            super(2);
            this.action = action;
        }

        @Override
        public final Object invoke(Object recordIdsArg, Object containerIdArg) {

            // Function2 delivers the arguments as Object, in the order given to ifBothNotNullElse:
            // the pending id list first, then the company id.
            ArrayList recordIds = (ArrayList) recordIdsArg;
            int containerId = ((Number) containerIdArg).intValue();

            Intrinsics.checkParameterIsNotNull(recordIds, "uRecordIds");

            switch (action) {
                case "feed": {
                    // Each pending id triggers its own page request, and all of them use the same
                    // container id.
                    for (Integer id : (ArrayList<Integer>) recordIds) {
                        FeedRepository.getInstance().fetchFeedPage(action,
                                containerId, id.intValue());
                    }
                    break;
                }

                case "feed_category": {
                    for (Integer id : (ArrayList<Integer>) recordIds) {
                        // Calls the repository's FeedInterface directly and enqueues the request,
                        // so each response arrives asynchronously at an ItemResponseCallback that
                        // carries the endpoint name and the category id.
                        FeedRepository repository = FeedRepository.getInstance();
                        int categoryId = id;
                        FeedInterface feedInterface = repository.feedInterface;
                        feedInterface.getFeedCategory(containerId, categoryId)
                                .enqueue(new ItemResponseCallback(repository, action, categoryId));
                    }
                    break;
                }

                case "grid": {
                    for (Integer id : (ArrayList<Integer>) recordIds) {
                        SquareService.getInstance().loadSquare(action,
                                containerId, id.intValue());
                    }
                    break;
                }

                default:
                    break;
            }
            // Returns Unit as the Kotlin function type requires.
            return Unit.INSTANCE;
        }
    }

    /**
     * Dispatches by action: CREATE_OR_UPDATE goes to syncEndpoint, and DELETE goes to deleteRecord
     * with the RECORDID extra, defaulting to 0. Any other action does nothing.
     */
    final class IntentHandler extends Lambda implements Function3 {
        IntentHandler() {
            super(3);
        }

        @Override
        public final Object invoke(Object intentArg, Object actionArg, Object endPointArg) {

            Intent intent = (Intent) intentArg;
            String action = (String) actionArg;
            String endPoint = (String) endPointArg;

            Intrinsics.checkParameterIsNotNull(intent, "uIntent");
            Intrinsics.checkParameterIsNotNull(action, "uAction");
            Intrinsics.checkParameterIsNotNull(endPoint, "uEndPoint");

            if (Intrinsics.areEqual((Object) "com.galmedor.squares.android.squaresmvp.gcm.action.CREATE_OR_UPDATE", (Object) action)) {
                syncEndpoint(endPoint);
            } else if (Intrinsics.areEqual((Object) "com.galmedor.squares.android.squaresmvp.gcm.action.DELETE", (Object) action)) {
                deleteRecord(endPoint, intent.getIntExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.RECORDID", 0));
            }
            return Unit.INSTANCE;
        }
    }
}
