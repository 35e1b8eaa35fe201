/*
 * Builds and shows a two-button AlertDialog when run, so a caller can post it to a Handler on the
 * main looper. The positive button invokes positiveAction if it is not null. negativeAction is
 * fixed to null, so the negative button only closes the dialog.
 */
package com.galmedor.squares.android.squaresmvp.app

import android.content.Context
import android.support.v7.app.AlertDialog

internal class AlertDialogRunnable(private val context: Context, private val title: String,
                                   private val message: String, private val positiveLabel: String,
                                   private val positiveAction: (() -> Unit)?,
                                   private val negativeLabel: String) : Runnable {

    private val negativeAction: (() -> Unit)? = null

    /**
     * Dialogs must be shown on the UI thread, so this should run on the main looper.
     */
    override fun run() {
        AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel) { _, _ -> positiveAction?.invoke() }
                .setNegativeButton(negativeLabel) { _, _ -> negativeAction?.invoke() }
                .show()
    }

}
