/*
 * View model for a three-field form whose submit sends the three texts to
 * ProfileRepository.changePassword. Text watchers copy each field into a bindable string and rerun
 * validateInputs; submit is enabled only when no rule fails and every field is filled. A failed
 * rule writes attemptCount into one of three visibility properties, and clearing it writes
 * defaultValue. After register, EventBus delivers ResultBox results, which update the dialog,
 * analytics and views, and StateHolder connection changes.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.Analytics;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.ResultBox;
import com.galmedor.squares.android.squaresmvp.b.StateHolder;
import com.galmedor.squares.android.squaresmvp.b.a.ConnectionState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.rest.feed.ProfileRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.jvm.internal.Intrinsics;

public final class SquarePostEditorViewModel
        extends EventBusScreen {

    private static final String TAG = SquarePostEditorViewModel.class.getName();

    public static final Companion companion = new Companion((byte) 0);
    /**
     * The listener is told first; submission follows only when runValidation finds no error, and
     * that validation may itself show an error view.
     */
    public View.OnClickListener submitClickListener
            = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            Listener callbackMaybe = listener;
            if(callbackMaybe != null) {
                callbackMaybe.onSubmitClicked();
            }
            if (!runValidation(SquarePostEditorViewModel.this)) {
                ProfileRepository.getInstance()
                        .changePassword((primary_text),
                                (secondary_text),
                                (tertiary_text));
            }
        }
    };

    /**
     * Optional receiver of UI events; every call site checks it for null, so an unset listener
     * simply silences them.
     */
    public Listener listener;
    /**
     * Visibility value written when an error view is cleared; as an int field without an
     * initializer it starts at 0.
     */
    public int defaultValue;

    @Bindable
    public int formVisibility;
    @Bindable
    public boolean submitEnabled;

    /**
     * Result of the latest validation run by a text watcher; true means some rule failed, and that
     * keeps submit disabled.
     */
    boolean hasPendingChanges;

    /**
     * Onboarding status captured by initialize and used to choose the analytics endpoint on
     * success; it stays false if initialize never runs.
     */
    private boolean isAuthenticated;
    /**
     * Set by an Error result and cleared only when the first field is edited; while it is set,
     * validateInputs reports the message error even after edits to the other fields.
     */
    private boolean hasError;
    /**
     * Visibility value written into the matching property when validation finds an error.
     */
    public int attemptCount;

    /**
     * True only when all three texts are non-empty; for example "a", "", "b" gives false.
     */
    public static final boolean areAllFieldsFilled(SquarePostEditorViewModel viewModel) {
        return !(viewModel.primary_text.length() == 0)
                && !((viewModel.secondary_text.length() == 0))
                && !((viewModel.tertiary_text.length() == 0));
    }

    /**
     * Returns true when an error applies and, as a side effect, updates one error visibility.
     */
    public static final boolean runValidation(final SquarePostEditorViewModel viewModel) {
        return viewModel.validateInputs();
    }

    /**
     * Each setter writes its field and then notifies data-binding observers so bound views
     * refresh; a direct field write would skip the refresh.
     */
    public final void setMessageVisibility(int messageVisibility) {
        this.messageVisibility = messageVisibility;
        this.notifyPropertyChanged(75);
    }

    public final void setSubmitEnabled(boolean submitEnabled) {
        this.submitEnabled = submitEnabled;
        this.notifyPropertyChanged(10);
    }

    public final void setRetryVisibility(int retryVisibility) {
        this.retryVisibility = retryVisibility;
        this.notifyPropertyChanged(71);
    }

    public final void setErrorVisibility(int errorVisibility) {
        this.errorVisibility = errorVisibility;
        this.notifyPropertyChanged(15);
    }

    @Override
    public final void initialize() {
        this.isAuthenticated = SquaresPreferences.isOnboarded();
        if(!isAuthenticated) {
            Analytics.trackScreen(Analytics.ScreenNames.ScreenNameValues.onBoarding);
        }
    }

    @Override
    public final void register() {
        // The onEvent handlers receive nothing until this runs; each register needs a matching
        // unregister, because EventBus keeps a reference to its subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void refreshSession() {
        // Clears the stored session only when onboarding is not complete.
        if(!SquaresPreferences.isOnboarded()) {
            SquaresPreferences.clearSession();
        }
    }

    public static final boolean isErrorPending(final SquarePostEditorViewModel viewModel) {
        return viewModel.hasError;
    }

    public static final void clearErrorPending(SquarePostEditorViewModel viewModel) {
        viewModel.hasError = false;
    }

    // Shows the matching input error and returns true if one applies.
    private boolean validateInputs() {
        // The checks run in order and stop at the first hit. Equal, non-empty first and second
        // fields show the retry view; otherwise differing second and third fields show the error
        // view; otherwise a pending server error shows the message. For example, "ab", "ab", "x"
        // sets retry only, and "a", "b", "c" sets error.
        boolean isPrimaryAndSecondaryEqual = (primary_text).equals((secondary_text)),
                isRetryAndCurrentMismatched = !(secondary_text).equals((tertiary_text));
        if (isPrimaryAndSecondaryEqual) {
            // The two texts are equal here, so this only excludes the case where both are empty.
            if (!(primary_text.length() == 0) || !(secondary_text.length() == 0)) {
                setRetryVisibility(this.attemptCount);
                return true;
            }
        }
        if (isRetryAndCurrentMismatched) {
            setErrorVisibility(this.attemptCount);
            return true;
        } else if (hasError) {
            setMessageVisibility(attemptCount);
            return true;
        }
        return false;
    }

    @Subscribe
    public final void onEvent(ResultBox event) {
        Listener callbackMaybe;
        new StringBuilder("FeedEvent = ").append(
                (event).result.toString());
        // Any result other than InProgress closes the progress dialog; event.result must be
        // non-null, because the switch dereferences it.
        if (!Intrinsics.areEqual((event).result, ResultCode.InProgress)) {
            SquaresUtils.dismissProgressDialog();
        }

        switch((event).result) {
            case Success:
            case Created:

                String trackingType;
                // Falls back to the onboarding endpoint when initialize never set isAuthenticated.
                if(isAuthenticated) {
                    trackingType = Analytics.EndpointNames
                            .EndpointValues.changePassword;
                } else {
                    trackingType = Analytics.EndpointNames
                            .EndpointValues.onBoarding;
                }

                SquaresPreferences.getUserInfo();
                String name = SquaresPreferences.getUserInfo().email;

                Analytics.trackEvent(trackingType,
                        Analytics.EventNames.ChangePasswordEvents
                                .ChangePasswordEventValues.changePassword,
                        name);
                // The form is hidden and the success view shown only on Success or Created.
                this.formVisibility = View.GONE;
                // No setter exists for these two properties, so each direct write is followed by
                // its own notification.
                this.notifyPropertyChanged(61);
                this.successVisibility = View.VISIBLE;
                this.notifyPropertyChanged(106);
                callbackMaybe = listener;
                if(callbackMaybe != null) {
                    callbackMaybe.onSuccess();
                }

                break;
            case NoInternet:

                callbackMaybe = listener;
                if(callbackMaybe != null) {
                    callbackMaybe.onNoInternet();
                }
                break;

            case Error:
                // Must be set before validateInputs so the message branch can fire; submit then
                // stays off until an edit to the first field clears the flag.
                this.hasError = true;
                callbackMaybe = listener;
                if(callbackMaybe != null) {
                    callbackMaybe.onErrorShown();
                }

                this.validateInputs();
                setSubmitEnabled(false);
                break;

            case InProgress:
                callbackMaybe = listener;
                if(callbackMaybe != null) {
                    callbackMaybe.onInProgress();
                }

                break;
            default:
                callbackMaybe = listener;
                if(callbackMaybe != null) {
                    callbackMaybe.onUnknownStatus();
                }
                return;
        }
    }

    @Subscribe
    public final void onEvent(StateHolder event) {
        Listener callbackMaybe;
        if(Intrinsics.areEqual((event).state, ConnectionState.Connected)) {
            callbackMaybe = listener;
            if(callbackMaybe != null) {
                callbackMaybe.onConnected();
            }
        }
    }


    /**
     * The GO action is consumed even while submit is disabled, so the TextView skips its default
     * action; other actions return false and get default handling.
     */
    public TextView.OnEditorActionListener editorActionListener
            = new TextView.OnEditorActionListener() {

        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            boolean isHandled = false;
            if ((actionId == EditorInfo.IME_ACTION_GO)) {
                isHandled = true;
                if(submitEnabled) {
                    Listener callbackMaybe = listener;
                    if(callbackMaybe != null) {
                        callbackMaybe.onEditorSubmit();
                    }
                }
            }
            return isHandled;
        }
    };

    public interface Listener {
        void onRefreshRequested();

        void onClearRequested();

        void onConnected();

        void onSuccess();

        void onUnknownStatus();

        void onNoInternet();

        void onErrorShown();

        void onInProgress();

        void onSubmitClicked();
        void onEditorSubmit();
    }

    /**
     * The field texts start empty and the watchers use String.valueOf, which keeps them non-null
     * for the equals and length calls in validation.
     */
    @Bindable
    public String primary_text = "";

    @Bindable
    public String secondary_text = "";
    @Bindable
    public String tertiary_text = "";
    /**
     * These take defaultValue's value during construction, which is 0; later resets read
     * defaultValue again.
     */
    @Bindable
    public int messageVisibility = defaultValue;
    @Bindable
    public int retryVisibility = defaultValue;

    @Bindable
    public int errorVisibility = defaultValue;
    @Bindable
    public int successVisibility = View.GONE;

    /**
     * Edits to the first field are the only path that clears a pending server error.
     */
    public final TextWatcher primaryTextWatcher
            = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            primary_text = String.valueOf(s);
            notifyPropertyChanged(74);
            // If a server error is pending, this first pass fails because of it; the flag is then
            // cleared and validation reruns, so only the field rules decide.
            hasPendingChanges = runValidation(SquarePostEditorViewModel.this);
            if (isErrorPending(SquarePostEditorViewModel.this)) {
                clearErrorPending(SquarePostEditorViewModel.this);
                hasPendingChanges = runValidation(SquarePostEditorViewModel.this);
                setMessageVisibility(defaultValue);
            }

            setSubmitEnabled(!hasPendingChanges && areAllFieldsFilled(SquarePostEditorViewModel.this));

            // The retry view hides as soon as the first two fields differ; validation may have
            // just shown it when they match, for example both "abc".
            if (!((primary_text)).equals((secondary_text))) {
                setRetryVisibility(defaultValue);
            }
        }

    };

    public final TextWatcher secondaryTextWatcher
            = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            secondary_text = String.valueOf(s);
            notifyPropertyChanged(70);
            // A pending server error is not cleared here, so validation keeps reporting it and
            // submit stays off.
            hasPendingChanges = runValidation(SquarePostEditorViewModel.this);

            setSubmitEnabled(
                    !hasPendingChanges && areAllFieldsFilled(
                            SquarePostEditorViewModel.this));

            // Edits to the second field can resolve both the equality rule and the mismatch rule,
            // so each view is reset once its rule no longer holds; a second field of "x" with a
            // third of "x" hides the error view.
            if (!((primary_text)).equals(secondary_text)) {
                setRetryVisibility(defaultValue);
            }
            if((secondary_text).equals(tertiary_text)) {
                setErrorVisibility(defaultValue);
            }
        }
    };



    public final TextWatcher tertiaryTextWatcher
            = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tertiary_text = String.valueOf(s);
            notifyPropertyChanged(14);
            hasPendingChanges = runValidation(SquarePostEditorViewModel.this);
            // Uses the same submit rule as the other watchers; the retry view is left alone,
            // because the third field plays no part in that rule.
            setSubmitEnabled(areAllFieldsFilled(SquarePostEditorViewModel.this) && !hasPendingChanges);

            if (((secondary_text)).equals(tertiary_text)) {
                setErrorVisibility(defaultValue);
            }
        }
    };

    /**
     * Holds no state; the static companion field is built through the byte constructor, which
     * ignores its argument.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }


}
