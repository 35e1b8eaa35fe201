/*
 * Handles incoming GCM pushes, but only while the user is signed in. A push with a
 * content-available value goes down a record-change path. There, record ids are queued in
 * preferences by endpoint, and SilentPushHandlerIntentService is enqueued to process them. Other
 * pushes show a grouped inbox notification, save badge counts and start a
 * BackgroundRefreshIntentService update. The notification id 979866 is shared with
 * LogoutIntentService, which cancels it.
 */
package com.galmedor.squares.android.squaresmvp.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.NotificationCompat

import com.google.android.gms.gcm.GcmListenerService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galmedor.squares.android.squaresmvp.app.LanguageStorage
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode
import com.galmedor.squares.android.squaresmvp.b.EndpointRequest
import com.galmedor.squares.android.squaresmvp.model.BadgeCount
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity
import tech.storm.squares.R

import org.greenrobot.eventbus.EventBus

class SquaresGcmListenerService : GcmListenerService() {

    override fun onMessageReceived(from: String?, bundle: Bundle?) {
        super.onMessageReceived(from, bundle)
        // Pushes that arrive while signed out, or that have no bundle, are dropped completely.
        if (SquaresPreferences.isSignedIn && bundle != null) {
            val silent = bundle.getString("content-available")
            val endpoint = bundle.getString("for")
            // The first block handles record changes using action, record_id and square_id. The
            // second block shows an alert using the alert and badges values.
            JsonHelpers.ifNotNullElse(silent,
                {
                    val action = bundle.getString("action")
                    // A record_id or square_id that is not numeric makes toInt throw.
                    val recordId = bundle.getString("record_id")?.toInt();
                    val squareId = bundle.getString("square_id")?.toInt();

                    // If there is no record id, nothing is done for any action.
                    recordId?.let {
                        when (action) {
                            "delete" -> {
                                // For a delete, the endpoint is passed as the data type together
                                // with the record id. A missing endpoint skips the delete.
                                endpoint?.let { dataType ->
                                    SilentPushHandlerIntentService.Starter.enqueueSilentDelete(applicationContext, dataType, it)
                                }
                            }
                            "create", "update"-> {
                                // grid_post records are stored as a map from record id to square
                                // id rather than a list. For example, record 12 in square 5 is
                                // saved as {"12":5}.
                                if("grid_post" == endpoint){
                                    squareId?.let { squareId ->
                                        val pendingSquarePostUpdates = SquaresPreferences.getPendingSquarePostUpdates() ?: HashMap<Int, Int>()
                                        // A record already in the map keeps its first square id,
                                        // and the preference is not rewritten.
                                        if(!pendingSquarePostUpdates.containsKey(it)) {
                                            pendingSquarePostUpdates.put(it, squareId)
                                            val updateKey = "pending_updated_for_squares_post"
                                            val json = Gson().toJson(pendingSquarePostUpdates)
                                            PreferenceManager.getDefaultSharedPreferences(SquaresApplication.getAppContext()).edit().putString(updateKey, json).commit()
                                        }
                                    }
                                }else {
                                    endpoint?.let { type ->
                                        val lowerType = type.toLowerCase()
                                        // The endpoint name is lowercased before it is used in the
                                        // key. For example, endpoint "Feed" with record 7 writes a
                                        // list containing 7 under "pending_updates_for_feed".
                                        val pendingUpdates = (if (SquaresPreferences.getPendingUpdates(lowerType) != null) SquaresPreferences.getPendingUpdates(lowerType) else null) ?: ArrayList()
                                        if(!pendingUpdates.contains(it)) {
                                            // Each record id is held once, but the whole list is
                                            // rewritten even when the id was already there.
                                            pendingUpdates.add(it)
                                        }
                                        val jsonArray = SquaresUtils.toJsonArrayString(pendingUpdates)
                                        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.getAppContext()).edit().putString("pending_updates_for_" + lowerType, jsonArray).commit()
                                    }
                                }
                                // Both create/update branches end by enqueuing the handler for the
                                // endpoint.
                                endpoint?.let {
                                    SilentPushHandlerIntentService.Starter.enqueue(applicationContext, it)
                                }
                            }
                            else -> {

                            }
                        }
                    }
                },
                {
                    // If the badges value is absent, Gson returns null, and saveBadgeCounts then
                    // does nothing.
                    val badgeCount = GsonBuilder().create().fromJson(bundle.getString("badges"), BadgeCount::class.java)
                    val message = bundle.getString("alert")

                    // Without an endpoint, no notification is shown, no counts are saved and no
                    // refresh is started.
                    endpoint?.let {
                        showNotification(this, it, message)
                        saveBadgeCounts(it, badgeCount)
                        BackgroundRefreshIntentService.startUpdate(applicationContext, it)
                    }
                })


        }
    }

    companion object {
        private val TAG = SquaresGcmListenerService::class.java.name

        /**
         * Keeps a history of messages per endpoint in LanguageStorage. It then posts a single
         * inbox-style notification that lists every stored message for that endpoint.
         */
        fun showNotification(service: SquaresGcmListenerService, endPoint: String, message: String?) {
            var languageList: MutableList<String>? = null
            message?.let {
                val gson = GsonBuilder().create()
                val list = LanguageStorage.getLanguageList(endPoint, gson);
                // Removing a message before adding it again moves a repeated message to the end.
                // For example, ["a","b"] plus "a" becomes ["b","a"].
                if (list.contains(message)) {
                    list.remove(message)
                }
                list.add(message)
                val json = gson.toJson(list.toTypedArray());
                val editor = LanguageStorage.getEditor();
                val key = LanguageStorage.getStorageKey(endPoint)
                editor.putString(key, json);
                editor.commit()
            }
            // The list is read back after the write, so it includes the newest message. It is also
            // read when the message is null and nothing was stored.
            languageList = LanguageStorage.getLanguageList(endPoint, GsonBuilder().create());


            val moduleIntent = Intent(service, MainActivity::class.java);
            moduleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP);

            languageList?.let { moduleIntent.putExtra("module", endPoint) }
            // MainActivity receives the endpoint as the module extra and 1000 as the type extra.
            moduleIntent.putExtra("type", 1000)

            // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be used only once.
            val pendingIntent = PendingIntent.getActivity(service, 0 /* Request code */, moduleIntent,
                    PendingIntent.FLAG_ONE_SHOT)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val style = NotificationCompat.InboxStyle()
            languageList?.let {
                for (m in it) {
                    style.addLine(m);
                }
            }

            style.setBigContentTitle(service.getString(R.string.app_name).toUpperCase());
            // The summary line shows the signed-in user's email.
            style.setSummaryText(SquaresPreferences.userInfo.email);

            val notificationBuilder = NotificationCompat.Builder(service)
                    .setSmallIcon(tech.storm.squares.R.mipmap.ic_notification)
                    .setStyle(style)
                    .setLargeIcon(BitmapFactory.decodeResource(service.resources, tech.storm.squares.R.mipmap.ic_launcher))
                    .setContentTitle(service.getString(R.string.app_name).toUpperCase())
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setGroup("group_key_squares_notifs")
                    .setGroupSummary(true)

            val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Every call uses the fixed id 979866, so each new notification replaces the previous
            // one instead of stacking up.
            notificationManager?.notify(979866, notificationBuilder.build())
        }

        /**
         * Stores all four badge counts and then posts a sticky success EndpointRequest for the
         * endpoint. A null BadgeCount stores nothing and posts nothing.
         */
        fun saveBadgeCounts(endPoint: String, badgeCount: BadgeCount?) {
            badgeCount?.let {
                SquaresPreferences.saveBadgeCount("badge_count_feed", it.feedCount);
                SquaresPreferences.saveBadgeCount("badge_count_store", it.storeCount);
                SquaresPreferences.saveBadgeCount("badge_count_alerts", it.alertCount);
                SquaresPreferences.saveBadgeCount("badge_count_requests", it.requestCount);
                EventBus.getDefault().postSticky(EndpointRequest(ResultCode.Success, endPoint))
            }
        }
    }

}
