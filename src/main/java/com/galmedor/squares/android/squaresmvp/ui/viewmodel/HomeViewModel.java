package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.model.Profile;

/**
 * The drawer header of the home screen (header_drawer): the signed-in person's name, e-mail and
 * profile photo, read from the stored profile whenever the screen (re)starts.
 */
public abstract class HomeViewModel extends EventBusScreen {
    public String title;
    public String subtitle;
    public String avatarUrl;

    /** Reads the header from the stored profile and raises title (29), subtitle (30), avatarUrl (31). */
    public final void loadHeader() {
        Profile profile = SquaresPreferences.getProfile();
        String first = profile.firstName != null ? profile.firstName : "";
        String last = profile.lastName != null ? profile.lastName : "";
        title = (first + " " + last).trim();
        subtitle = profile.email;
        avatarUrl = profile.remoteId;
        notifyPropertyChanged(29);
        notifyPropertyChanged(30);
        notifyPropertyChanged(31);
    }
}
