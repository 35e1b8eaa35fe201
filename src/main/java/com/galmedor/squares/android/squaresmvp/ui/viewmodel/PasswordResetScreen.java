/*
 * Drives the forgot-password screen. A text watcher keeps the typed email, and the submit listener
 * validates it and starts a reset request. A bus subscriber turns the reset result into listener
 * callbacks. Because the class extends EventBusScreen, it receives that result only while
 * registered, and its initialize acquires the Realm reference before logging the screen view.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.Analytics;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.TokenResult;
import com.galmedor.squares.android.squaresmvp.rest.feed.UserApi;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public final class PasswordResetScreen extends EventBusScreen {
    public static final Companion Companion = new Companion();
    private static final String TAG = PasswordResetScreen.class.getName();

    public interface PasswordResetListener {
        void onEmailSent(String timestamp);
        void onSubmit();
        void onInvalidEmail();
        void onNoInternet();
        void onError();
        void onSuccess();
    }

    @Nullable public PasswordResetListener listener;

    /**
     * Starts empty and is replaced by the field's text on each change.
     */
    public String email = "";

    @Override
    public void initialize() {
        super.initialize();
        Analytics.trackScreen(Analytics.ScreenNames.ScreenNameValues.forgotPassword);
    }

    /**
     * Only logs an analytics event carrying the email; the reset request itself is made in
     * onClick.
     */
    private void sendResetEmail() {
        Analytics.trackEvent(Analytics.EndpointNames.EndpointValues.auth,
                Analytics.EventNames.ForgotPasswordEvents.ForgotPasswordEventValues.forgotPassword, email);
    }

    /**
     * onSubmit fires before validation, so it is called on every click, valid email or not.
     */
    private void onClick(View v) {
        if (listener != null) {
            listener.onSubmit();
        }

        if (SquaresUtils.isValidEmail(email)) {
            // The same timestamp goes to the listener and to resetPassword, so the listener sees
            // the value the request was made with.
            String timestamp = SquaresUtils.currentTimeMillisString();
            if (listener != null) {
                listener.onEmailSent(timestamp);
            }

            UserApi.getInstance().resetPassword(timestamp, email);
            sendResetEmail();
        } else {
            if (listener != null) {
                listener.onInvalidEmail();
            }
        }
    }

    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            email = String.valueOf(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The progress dialog is dismissed for every result before the switch; a result not named in
     * the cases does only that.
     */
    @Subscribe
    public final void onResetTokenEvent(TokenResult event) {
        SquaresUtils.dismissProgressDialog();
        switch (event.result) {
            case Success:
                if (listener != null) {
                    listener.onSuccess();
                }
                break;
            case NoInternet:
                if (listener != null) {
                    listener.onNoInternet();
                }
                break;
            case InvalidEmail:
                if (listener != null) {
                    listener.onInvalidEmail();
                }
                break;
            case ServerError:
            // ServerError and GenericError share one path to onError.
            case GenericError:
                if (listener != null) {
                    listener.onError();
                }
                break;
        }
    }

    /**
     * Method reference so the layout can bind a plain OnClickListener to the private onClick.
     */
    public View.OnClickListener submitClickListener = this::onClick;

    public static final class Companion {
        private Companion() {}
    }
}
