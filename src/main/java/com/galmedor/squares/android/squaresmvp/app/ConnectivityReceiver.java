/*
 * Handles network-change broadcasts by posting a Connected or Disconnected StateHolder on the
 * default EventBus. On connect it also starts the feed-marker and badge-count services and
 * enqueues silent-push work for "feed". On disconnect it first updates the stored pull dates.
 */
package com.galmedor.squares.android.squaresmvp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmedor.squares.android.squaresmvp.b.StateHolder;
import com.galmedor.squares.android.squaresmvp.b.a.ConnectionState;
import com.galmedor.squares.android.squaresmvp.service.BadgeCountIntentService;
import com.galmedor.squares.android.squaresmvp.service.FeedMarkerIntentService;
import com.galmedor.squares.android.squaresmvp.service.SilentPushHandlerIntentService;

import org.greenrobot.eventbus.EventBus;

public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityReceiver.class.getSimpleName();
        String message = "action: " + intent.getAction();
        // Decides from the live network state rather than the intent, so every broadcast delivered
        // here is handled the same way.
        if (SquaresUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(new StateHolder(ConnectionState.Connected));
            Context appContext = SquaresApplication.getAppContext();
            appContext.startService(new Intent(appContext, FeedMarkerIntentService.class));
            appContext.startService(new Intent(appContext, BadgeCountIntentService.class));
            SilentPushHandlerIntentService.Starter starter = SilentPushHandlerIntentService.Companion;
            SilentPushHandlerIntentService.Starter.enqueue(SquaresApplication.getAppContext(), "feed");
            return;
        }
        // These preference writes come before the Disconnected post, so subscribers that read them
        // see the updated values.
        SquaresPreferences.saveLastRequestsPullDate();
        SquaresPreferences.saveLastDocumentsPullDate();
        SquaresPreferences.clearLastFeedPullDates();
        EventBus.getDefault().post(new StateHolder(ConnectionState.Disconnected));
    }
}
