/*
 * Abstract base for screens that listen on the default EventBus and hold a RealmManager reference
 * from initialize until refreshSession. Subclasses inherit two subscribers. A logout event is
 * cleared from the sticky store and passed to logoutListener. A token-refresh result either
 * refreshes the profile or ends the session through SquaresUtils.logout. register and unregister
 * must be called in pairs, and events reach the screen only while it is registered.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.squares.android.squaresmvp.app.Analytics;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.FlaggedResult;
import com.galmedor.squares.android.squaresmvp.b.ModeCodes;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.rest.feed.ProfileRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EventBusScreen extends LifecycleViewModel {
    @Nullable public LogoutListener logoutListener;

    @FunctionalInterface
    public interface LogoutListener {
        void onLogout();
    }

    @Override
    public void initialize() {
        // Paired with the release in refreshSession.
        RealmManager.acquire();
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshSession() {
        RealmManager.release();
    }

    @Subscribe
    public final void onLogoutEvent(@NotNull ModeCodes event) {
        // Removed first so the sticky logout event is not delivered again to screens that register
        // later.
        EventBus.getDefault().removeStickyEvent(event);

        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    @Subscribe
    public final void onRefreshTokenEvent(@NotNull FlaggedResult event) {
        // NoInternet is treated like Success: the session is kept and the profile is fetched with
        // the current time string as its argument.
        if (event.result == ResultCode.NoInternet || event.result == ResultCode.Success) {
            ProfileRepository.getInstance().fetchProfile(SquaresUtils.currentTimeMillisString());
        } else {

            // Login older than four days: record the kickout and clear the stored login date
            if (SquaresPreferences.getLoginDate() > 0 &&
                    SquaresUtils.daysSince(
                            SquaresPreferences.getLoginDate()) > 4) {
                Analytics.trackEvent(Analytics.EndpointNames.EndpointValues.auth,
                        Analytics.EventNames.KickoutEvents.kickout,
                        SquaresPreferences.getUserInfo().email
                );
                // Zeroing the date makes the > 0 check fail next time, so the kickout is recorded
                // once per stored login date.
                SquaresPreferences.saveLoginDate(0);
            }
            // Runs for every result other than Success and NoInternet, whether or not the kickout
            // was recorded.
            SquaresUtils.logout();
        }
    }
}
