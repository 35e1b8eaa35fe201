/*
 * Wraps one Session for a list row. The constructor copies the values of `e()` and `b()` into
 * `title` and `subtitle`, using an empty string for null, and fixes `style` to "bold". The click
 * listener passes the same Session to `listener`. Because `listener` is read at click time, it can
 * be set after construction.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.view.View;

import com.galmedor.squares.android.squaresmvp.model.Session;

public final class SquareItemViewModel extends BaseViewModel2 {
    /**
     * Square list item callbacks
     */
    public SquareClickListener listener;

    /**
     * Title text
     */
    public final String title;

    /**
     * Subtitle text
     */
    public final String subtitle;

    /**
     * Text style
     */
    public final String style;

    /**
     * OnClickListener for the item view.
     * Passes the square to the listener.
     */
    public final View.OnClickListener clickListener;

    public SquareItemViewModel(final Session square) {
        String deviceId = square.e();
        // A null becomes "" so that bound text is never null.
        title = deviceId != null ? deviceId : "";

        String token = square.b();
        subtitle = token != null ? token : "";

        style = "bold";

        clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no listener set, a click does nothing.
                SquareClickListener callbacks = listener;
                if (callbacks != null) {
                    callbacks.onSquareClicked(square);
                }
            }
        };
    }

    public interface SquareClickListener {
        void onSquareClicked(Session session);
    }
}
