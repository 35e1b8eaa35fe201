/*
 * Deletes the app's GCM instance ID when run. An IOException is only printed, so logout carries on
 * whether or not the deletion works.
 */
package com.galmedor.squares.android.squaresmvp.service

import com.google.android.gms.iid.InstanceID
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication

import java.io.IOException

internal object ResetInstanceIdTask : Runnable {
    override fun run() {
        try {
            InstanceID.getInstance(SquaresApplication.getAppContext()).deleteInstanceID()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
