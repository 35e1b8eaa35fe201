/*
 * Runs the logout steps on the IntentService worker thread. It calls restoreSession on the shared
 * UserApi, starts ResetInstanceIdTask on a separate thread, clears the stored session and posts a
 * sticky ModeCodes THREE event. It then cancels the clean-up alarm and removes the push
 * notification.
 */
package com.galmedor.squares.android.squaresmvp.service

import android.app.AlarmManager
import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.galmedor.squares.android.squaresmvp.app.SquaresApplication
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.b.ModeCodes
import com.galmedor.squares.android.squaresmvp.rest.feed.UserApi

import org.greenrobot.eventbus.EventBus

class LogoutIntentService : IntentService(TAG) {

    override fun onHandleIntent(intent: Intent?) {
        UserApi.getInstance().restoreSession()
        // The instance ID deletion runs on its own thread, so the remaining steps do not wait for
        // it to finish.
        Thread(ResetInstanceIdTask).start()
        SquaresPreferences.clearSession()
        EventBus.getDefault().postSticky(ModeCodes(ModeCodes.Mode.THREE))
        val alarmSvc = SquaresApplication.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager?
        val cleanUpIntent = SquaresUtils.getCleanUpPendingIntent()
        alarmSvc?.cancel(cleanUpIntent)
        val notificationMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 979866 is the same id that SquaresGcmListenerService.showNotification posts under.
        notificationMgr.cancel(979866)
    }

    companion object {
        private val TAG = LogoutIntentService::class.java.name
    }
}
