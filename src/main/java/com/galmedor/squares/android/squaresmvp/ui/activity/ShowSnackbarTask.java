/*
 * Runnable posted by BaseActivity.showSnackbar that builds and shows an error Snackbar on the main
 * thread. It anchors the Snackbar to the view with id list, or to the root view when there is
 * none. NoInternet gets an indefinite offline message with a close action, and every other status
 * a short server-error message; the result is written into the activity through setsSnackbar.
 * After showing it, the task raises the text line limit, adds a retry action when the event
 * carries a retry handler, and resets a visible floating action button's offset once the Snackbar
 * view detaches.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import kotlin.jvm.internal.Intrinsics;

import tech.storm.squares.R;

final class ShowSnackbarTask implements Runnable {
    /**
     * Both are captured when the task is posted; the activity's snackbar field is written here and
     * read back, so this task and BaseActivity share it.
     */
    final BaseActivity activity;
    final EmptyStateViewModel event;

    ShowSnackbarTask(BaseActivity baseActivity, EmptyStateViewModel emptyStateViewModel) {
        this.activity = baseActivity;
        this.event = emptyStateViewModel;
    }

    @Override
    public final void run() {
        View view = activity.findViewById(R.id.list);
        if (view == null) {
            // Fallback when the screen has no list view: the root of the window holding the
            // content view.
            view = activity.findViewById(android.R.id.content).getRootView();
            Intrinsics.checkExpressionValueIsNotNull(view, "this@BaseActivity.findVi\u2026id.R.id.content).rootView");
        }
        if(this.event.status== ResultCode.NoInternet){
            // -2 is Snackbar.LENGTH_INDEFINITE, so the offline message stays until closed;
            // getSystemMessage takes a message key plus a string resource.
            activity.setsSnackbar(Snackbar.make(view, SquaresPreferences.getSystemMessage("INTERNET_ERROR_SNACKBAR", R.string.internet_error_snackbar), -2));

            final Snackbar snackbar = this.activity.getsSnackbar();
            if (snackbar != null) {
                snackbar.setAction((CharSequence) this.activity.getString(R.string.close), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Reads the activity's current snackbar at click time, which is the one
                        // built here unless a later task has replaced it.
                        Snackbar snackbar = activity.getsSnackbar();
                        if (snackbar != null) {
                            snackbar.dismiss();
                        }
                    }
                });
            }

        }
        else{
            // 0 is Snackbar.LENGTH_SHORT.
            activity.setsSnackbar(Snackbar.make(view, SquaresPreferences.getSystemMessage("SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar), 0));

        }

        final Snackbar snackbar2 = this.activity.getsSnackbar();
        if (snackbar2 != null) {

            View textView = snackbar2.getView().findViewById(R.id.snackbar_text);
            // Skipped when the text view is missing or is not a TextView; otherwise long messages
            // wrap to at most five lines.
            if (! (textView instanceof TextView)) {
                textView = null;
            }
            TextView textView2 = (TextView) textView;
            if (textView2 != null) {
                textView2.setMaxLines(5);
            }
            snackbar2.show();
            // NoInternet already carries a close action, and setAction would replace it, so retry
            // is only offered for other statuses.
            if (this.event.retryHandler != null && this.event.status != ResultCode.NoInternet) {
                snackbar2.setAction((CharSequence) this.activity.getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The retry handler runs before the Snackbar is dismissed.
                        event.retryHandler.invoke();
                        snackbar2.dismiss();
                    }
                });
            }
            snackbar2.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {


                @Override
                public final void onViewAttachedToWindow(View v) {
                    Intrinsics.checkParameterIsNotNull(v, "view");
                }

                @Override
                public final void onViewDetachedFromWindow(View v) {
                    Intrinsics.checkParameterIsNotNull(v, "view");
                    // Once the Snackbar leaves the window, any vertical offset left on a visible
                    // FAB with id fab is cleared.
                    View findViewById = activity.findViewById(R.id.fab);
                    if (! (findViewById instanceof FloatingActionButton)) {
                        findViewById = null;
                    }
                    FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById;
                    if (floatingActionButton != null && floatingActionButton.isShown()) {
                        floatingActionButton.setTranslationY(0.0f);
                    }
                }
            });
        }
    }
}
