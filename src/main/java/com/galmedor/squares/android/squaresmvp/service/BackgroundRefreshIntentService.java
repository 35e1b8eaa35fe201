/*
 * Refreshes the data behind a named endpoint on the IntentService worker thread. startUpdate puts
 * the endpoint into a GET intent and starts the service. onHandleIntent reads that intent's action
 * and passes the intent, the action and a local handler to JsonHelpers.ifBothNotNullElse. The
 * handler forwards the endpoint extra to handleRefreshAction, which sends "feed" to the
 * FeedRepository singleton and "system_messages" to the SystemService singleton. The action and
 * extra keys written by startUpdate must match, character for character, the ones the handler
 * reads.
 */
package com.galmedor.squares.android.squaresmvp.service;

import android.app.IntentService;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;
import com.galmedor.squares.android.squaresmvp.rest.feed.SystemService;

public final class BackgroundRefreshIntentService extends IntentService {

    /**
     * The class's fully qualified name, used only as the worker thread name given to
     * IntentService.
     */
    private static final String TAG = BackgroundRefreshIntentService.class.getName();

    public BackgroundRefreshIntentService() {
        // IntentService needs a name for its worker thread, so the no-argument constructor
        // supplies TAG.
        super(TAG);
    }

    // Starts the service to refresh the given endpoint's data (what onHandleIntent reads).
    public static void startUpdate(android.content.Context context, String endPoint) {
        android.content.Intent intent = new android.content.Intent(context, BackgroundRefreshIntentService.class);
        // The handler compares against this exact string, so an intent with any other action is
        // ignored.
        intent.setAction("com.galmedor.squares.android.squaresmvp.gcm.action.GET");
        intent.putExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.ENDPOINT", endPoint);
        context.startService(intent);
    }

    /**
     * Static so the local handler class can call it. An endpoint that matches neither case falls
     * through the switch and nothing is refreshed.
     */
    public static final void handleRefreshAction(final String uRefreshEndpoint) {

        switch (uRefreshEndpoint) {
            case "feed":
                FeedRepository.Companion companion = FeedRepository.Companion;
                FeedRepository instance = FeedRepository.getInstance();
                Filter.FilterFactory filterFactory = Filter.factory;
                Filter defaultFilter = Filter.getDefaultFilter();
                // Loads newer feed entries under the default filter.
                instance.loadNewerEntries(false, defaultFilter);
                break;

            case "system_messages":
                SystemService.SystemServiceCompanion companion2 = SystemService.Companion;
                SystemService service = SystemService.getInstance();
                // Reloads system messages through the shared SystemService instance.
                service.loadSystemMessages();
                break;
        }
    }

    @Override
    protected final void onHandleIntent(final Intent uIntent) {

        // Local two-argument function object, of intent and action, that onHandleIntent hands to
        // ifBothNotNullElse; super(2) declares that arity.
        final class BackgroundRefreshActionHandler extends Lambda<Unit> implements Function2<Intent, String, Unit> {
            BackgroundRefreshActionHandler() {
                super(2);
            }

            @Override
            public final Unit invoke(final Intent uIntent, final String uAction) {
                // only a GET action carries the endpoint to refresh
                if (Intrinsics.areEqual((Object) uAction, (Object) "com.galmedor.squares.android.squaresmvp.gcm.action.GET")) {
                    final String refreshEndpoint = uIntent.getStringExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.ENDPOINT");
                    handleRefreshAction(refreshEndpoint);
                }

                return Unit.INSTANCE;
            }
        }

        // A null intent gives a null action, so both values passed on below may be null.
        final String action = uIntent != null ? uIntent.getAction() : null;
        final Function2<Intent, String, Unit> onBothNotNull = (Function2<Intent,
                String, Unit>) new BackgroundRefreshActionHandler();
        // No fallback is given: null is passed as the else argument.
        JsonHelpers.ifBothNotNullElse(uIntent, action, onBothNotNull, null);

    }
}
