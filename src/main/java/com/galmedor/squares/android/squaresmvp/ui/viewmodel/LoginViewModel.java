/*
 * Turns typed credentials into a login attempt and reacts to its outcome through EventBus events.
 * The two text watchers keep `username` and `password` in sync with the fields. The login click
 * listener checks the username as an email, shows loading and hands a token request to the shared
 * executor. Results come back as FlagResult (login), ListResult (profile) and ZipResult events,
 * and each handler reports to the optional `listener`. `register` and `unregister` must bracket
 * the period in which those events are wanted.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.galmedor.squares.android.squaresmvp.app.Analytics;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.FlagResult;
import com.galmedor.squares.android.squaresmvp.b.ListResult;
import com.galmedor.squares.android.squaresmvp.b.ZipResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.rest.feed.AccessTokenManager;
import com.galmedor.squares.android.squaresmvp.rest.feed.AccessTokenManager.TokenRequestTask;
import com.galmedor.squares.android.squaresmvp.rest.feed.HttpClientHolder;
import com.galmedor.squares.android.squaresmvp.rest.feed.ProfileRepository;
import com.galmedor.squares.android.squaresmvp.service.RegistrationIntentService;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.PrivacyPolicyActivity;

import java.util.Date;

import tech.storm.squares.R;

/**
 * Each call into `listener` copies the field into a local first, so the null check and the call
 * see the same reference even if the field is reassigned in between.
 */
public final class LoginViewModel extends LifecycleViewModel {
    /**
     * Companion has only a private constructor and no members, so this field is its one instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * {@link LoginCallbacks} instance
     */
    public LoginCallbacks listener;

    /**
     * Username/email address for login.
     */
    public String username = "";

    /**
     * Password for login
     */
    String password = "";

    /**
     * Click listener for the login button.
     */
    public final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // The button is disabled at the start of this handler and re-enabled at its end in the
            // same call, while the token request itself runs later on the executor.
            v.setEnabled(false);

            // Only the username is checked; the password, even when empty, goes to the token task
            // unchanged.
            if (SquaresUtils.isValidEmail(username)) {
                // The millisecond timestamp string is passed to both `showLoading` and the token
                // task, so both carry the same tag.
                String tag = SquaresUtils.currentTimeMillisString();

                LoginCallbacks callbacks = listener;

                if (callbacks != null) {
                    callbacks.showLoading(tag);
                }

                AccessTokenManager tokenManager = AccessTokenManager.getInstance();

                // Request the access token in the background.
                HttpClientHolder.getInstance().executor.execute(
                        new TokenRequestTask(tokenManager, username, password, tag));
            } else {
                // An invalid email never reaches the network; only `showInvalidInput` is called.
                LoginCallbacks callbacks = listener;
                if (callbacks != null) {
                    callbacks.showInvalidInput();
                }
            }

            v.setEnabled(true);
        }
    };

    /**
     * Click listener that opens the sign-up screen.
     */
    public final View.OnClickListener signUpClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            LoginCallbacks callbacks = listener;
            if (callbacks != null) {
                callbacks.openSignUp();
            }
        }
    };

    private static final String TAG = LoginViewModel.class.getSimpleName();

    @Override
    public final void initialize() {
        Analytics.trackScreen(Analytics.ScreenNames.ScreenNameValues.login);
    }

    @Override
    public final void register() {
        // EventBus throws if the same subscriber registers twice, so calls must alternate with
        // `unregister`.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * TextWatcher to monitor changes to the username field on the login screen and continuously
     * update the ViewModel when the data changes.
     */
    public TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            username = String.valueOf(s);
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void afterTextChanged(Editable s) {

        }
    };

    /**
     * TextWatcher to monitor changes to the password field on the login screen and continuously
     * update the ViewModel when the data changes.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            password = String.valueOf(s);
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void afterTextChanged(Editable s) {

        }
    };

    /**
     * The progress dialog is dismissed first on every outcome, including a user cancel.
     */
    @Subscribe
    public final void onLoginEvent(FlagResult event) {
        SquaresUtils.dismissProgressDialog();

        if (event.active) {
            // A new timestamp tag is made here, separate from the one created at click time, and
            // it is used for both `onLoggedIn` and the profile fetch.
            String tag = SquaresUtils.currentTimeMillisString();

            LoginCallbacks callbacks = listener;
            if (callbacks != null) {
                callbacks.onLoggedIn(tag);
            }

            ProfileRepository profileRepository = ProfileRepository.getInstance();

            profileRepository.fetchProfile(tag);

            SquaresUtils.scheduleFeedCleanup();

        } else {
            // Any result code not listed below leaves this empty, and `showErrorMessage` then
            // receives an empty string.
            String message = "";

            switch (event.result) {
                case InvalidCredentials:
                    // Each message is looked up by a text key together with a string resource id.
                    message = SquaresPreferences.getSystemMessage(
                            "LOGIN_PASSWORD_DOES_NOT_MATCH_ERROR",
                            R.string.login_password_does_not_match_error);
                    break;
                // A cancel returns early and shows no error message.
                case UserCanceled:
                    return;
                case NoInternet:
                    message = SquaresPreferences.getSystemMessage(
                            "INTERNET_ERROR_SNACKBAR",
                            R.string.internet_error_snackbar);
                    break;
                case ServerError:
                    message = SquaresPreferences.getSystemMessage(
                            "SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar);
                    break;
                // GenericError shows the same text as ServerError.
                case GenericError:
                    message = SquaresPreferences.getSystemMessage(
                            "SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar);
                    break;
            }

            LoginCallbacks callbacks = listener;
            if (callbacks != null) {
                callbacks.showErrorMessage(message);
            }
        }
    }

    /**
     * On Success the steps run in order: save the login time, track analytics, start the
     * registration service, open MainActivity, then call `onProfileLoaded`.
     */
    @Subscribe
    public final void onProfileEvent(ListResult event) {
        SquaresUtils.dismissProgressDialog();

        switch (event.result) {
            case Success:
                // Save the current time as the last login time.
                Date now = new Date();

                // Stored as milliseconds since the epoch.
                SquaresPreferences.saveLoginDate(now.getTime());

                String endpoint = Analytics.EndpointNames.EndpointValues.profile;
                // The current username is sent as the third argument of the success event.
                Analytics.trackEvent(endpoint, Analytics.EventNames.LoginEvents.LoginEventValues.success, username);

                // Start the registration service.
                Context context = SquaresApplication.getAppContext();
                Intent intent = new Intent(context, RegistrationIntentService.class);

                // The service is started from the application context, not from an activity.
                SquaresApplication.getAppContext().startService(intent);

                LoginCallbacks callbacks = listener;
                if (callbacks != null) {
                    callbacks.openScreen(MainActivity.class);
                }

                callbacks = listener;
                if (callbacks != null) {
                    callbacks.onProfileLoaded();
                }
                break;
            // OnBoarding opens the privacy policy screen and skips the login-date save, the
            // analytics event and the service start.
            case OnBoarding:
                callbacks = listener;
                if (callbacks != null) {
                    callbacks.openScreen(PrivacyPolicyActivity.class);
                }
                break;
            // Every other result code ends in the generic error callback.
            default:
                callbacks = listener;
                if (callbacks != null) {
                    callbacks.showGenericError();
                }
                break;
        }
    }

    @Subscribe
    public final void onUserInfoEvent(ZipResult event) {
        // On Success the progress dialog is left open; every other code dismisses it.
        if (event.result != ResultCode.Success) {
            SquaresUtils.dismissProgressDialog();
        }

        // Only GenericError and ServerError show an error; other non-success codes dismiss the
        // dialog silently.
        if (event.result == ResultCode.GenericError || event.result == ResultCode.ServerError) {
            LoginCallbacks callbacks = listener;

            if (callbacks != null) {
                callbacks.showGenericError();
            }
        }
    }

    @Override
    public final void refreshSession() {

    }

    /**
     * Handles callbacks that need to be sent outside due to the clicks among the login views.
     */
    public interface LoginCallbacks {
        /**
         * Receives the activity class to open, for example MainActivity or PrivacyPolicyActivity.
         */
        void openScreen(Class<?> screen);

        void showErrorMessage(String message);

        void onLoggedIn(String tag);

        void showGenericError();

        void showLoading(String tag);

        void onProfileLoaded();

        void showInvalidInput();

        void openSignUp();
    }

    public static final class Companion {
        private Companion() {}
    }
}
