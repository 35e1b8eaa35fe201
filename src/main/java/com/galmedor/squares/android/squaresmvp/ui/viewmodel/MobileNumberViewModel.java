/*
 * Drives a mobile-number entry screen. A text watcher keeps the number and its valid flag in step
 * with the input, and initialize fills the country and number from the stored profile. The Next
 * listener checks the length, hands a timestamp to the listener and asks ProfileRepository to
 * update the number using the dial code that setCountry derived. The result arrives later as a
 * DetailResult on the event bus; onProfileMobileNumberEvent dismisses the progress dialog and
 * routes the outcome to the listener. Until setCountry runs, countryCode is null and Next sends no
 * request.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.DetailResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Country;
import com.galmedor.squares.android.squaresmvp.rest.feed.ProfileRepository;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MobileNumberViewModel extends EventBusScreen {
    @Bindable
    public String displayCountry;
    @Bindable
    public boolean valid;
    @Bindable
    @NotNull
    public String mobileNumber = "";
    /**
     * Every callback goes through this listener and is skipped when it is null.
     */
    @Nullable
    public MobileNumberViewModel.MobileNumberListener listener;
    @NotNull
    public final TextWatcher textWatcher = (TextWatcher)(new TextWatcher() {
        public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        }

        // Runs after every edit. The number counts as valid from 8 characters up, so 7 characters
        // gives false and 8 gives true.
        public void afterTextChanged(@Nullable Editable s) {
            MobileNumberViewModel.this.setValid(String.valueOf(s).length() >= 8);
            MobileNumberViewModel.this.setMobileNumber(String.valueOf(s));
        }
    });
    @NotNull
    public final View.OnClickListener onNextClick = (View.OnClickListener)(new View.OnClickListener() {
        public final void onClick(View it) {
            // Only the upper bound is checked here: 12 characters proceeds, while 13 reports
            // onInvalidLength and clears valid. The lower bound is tracked separately by the text
            // watcher.
            if (MobileNumberViewModel.this.mobileNumber.length() <= 12) {
                // The timestamp reaches the listener before the update request is made.
                String timestamp = SquaresUtils.currentTimeMillisString();
                MobileNumberViewModel.MobileNumberListener currentListener = MobileNumberViewModel.this.listener;
                if (currentListener != null) {
                    currentListener.onTimestampReady(timestamp);
                }

                String code = MobileNumberViewModel.this.countryCode;
                if (code != null) {
                    ProfileRepository.getInstance().updateMobileNumber(code, MobileNumberViewModel.this.mobileNumber);
                }
            } else {
                MobileNumberViewModel.MobileNumberListener currentListener = MobileNumberViewModel.this.listener;
                if (currentListener != null) {
                    currentListener.onInvalidLength();
                }

                MobileNumberViewModel.this.setValid(false);
            }

        }
    });
    /**
     * Dial code digits with no plus sign or surrounding whitespace; null until setCountry runs.
     */
    String countryCode;
    @NotNull
    public View.OnClickListener onBackClick = (View.OnClickListener)(new View.OnClickListener() {
        public final void onClick(View it) {
            MobileNumberViewModel.MobileNumberListener currentListener = MobileNumberViewModel.this.listener;
            if (currentListener != null) {
                currentListener.onBack();
            }

        }
    });

    public final void setMobileNumber(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.mobileNumber = value;
        this.notifyPropertyChanged(68);
    }

    public final void setCountry(@NotNull String countryName, @NotNull String dialCode) {
        Intrinsics.checkParameterIsNotNull(countryName, "countryName");
        Intrinsics.checkParameterIsNotNull(dialCode, "dialCode");
        this.displayCountry = SquaresUtils.formatCountryCode(countryName, dialCode);
        this.notifyPropertyChanged(17);
        // Every plus sign is removed before trimming. For example, "+ 63" becomes " 63" here and
        // then "63" after the loop.
        CharSequence countryCode = (CharSequence) kotlin.text.StringsKt.replace(dialCode, "+", "", false);
        int startIndex = 0;
        int endIndex = countryCode.length() - 1;
        boolean startFound = false;

        // Trim whitespace around the dial code digits
        int whitespace;
        while(startIndex <= endIndex) {
            // Characters with code 32 or below count as whitespace. The scan advances startIndex
            // until it meets a non-whitespace character, then moves endIndex back. A code made
            // only of whitespace ends with startIndex past endIndex and gives an empty result.
            whitespace = countryCode.charAt(!startFound ? startIndex : endIndex) <= 32 ? 1 : 0;
            if (!startFound) {
                if (whitespace == 0) {
                    startFound = true;
                } else {
                    ++startIndex;
                }
            } else {
                if (whitespace == 0) {
                    break;
                }

                --endIndex;
            }
        }

        this.countryCode = countryCode.subSequence(startIndex, endIndex + 1).toString();
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
        this.notifyPropertyChanged(11);
    }

    @Override
    public final void initialize() {
        super.initialize();
        // A null profile country code leaves country null, so setCountry is never called and
        // countryCode stays null. An empty code is matched as "63".
        String profileCountryCode = SquaresPreferences.getProfile().countryCode;
        Country country;
        if (profileCountryCode != null) {
            List<Country> countries = SquaresUtils.loadCountryCodes();
            country = new Country();
            boolean found = false;
            String code = profileCountryCode.length() == 0 ? "63" : profileCountryCode;
            String dialCode = new StringBuilder().append("+").append(code).toString();

            // The loop does not stop at a match, so the last entry with an equal dial code wins;
            // its fields are copied into a new Country.
            for (Country candidate : countries) {
                if (Intrinsics.areEqual(candidate.dialCode, dialCode)) {
                    country.countryCode = candidate.countryCode;
                    country.countryName = candidate.countryName;
                    country.dialCode = candidate.dialCode;
                    found = true;
                }
            }

            // Fall back to the Philippines when the dial code is not in the list
            if (!found) {
                country.countryCode = "PH";
                country.countryName = "Philippines";
                country.dialCode = "+ 63";
            }
        } else {
            country = (Country)null;
        }

        String countryName;
        if (country != null) {
            countryName = country.countryName;
        } else {
            countryName = null;
        }

        String countryDialCode;
        if (country != null) {
            countryDialCode = country.dialCode;
        } else {
            countryDialCode = null;
        }

        // setCountry runs only when both name and dial code are non-null; the else action is null,
        // so nothing happens otherwise.
        JsonHelpers.ifBothNotNullElse(countryName, countryDialCode, (Function2)(new Function2() {
            @Override
            public Object invoke(Object name, Object code) {
                String selectedName = (String)name;
                String selectedCode = (String)code;
                Intrinsics.checkParameterIsNotNull(selectedName, "name");
                Intrinsics.checkParameterIsNotNull(selectedCode, "code");
                MobileNumberViewModel.this.setCountry(selectedName, selectedCode);
                return Unit.INSTANCE;
            }
        }), (Function0) null);
        // Only the stored number is set here; valid is not recomputed until the text watcher
        // fires.
        String savedMobileNumber = SquaresPreferences.getProfile().mobileNumber;
        if (savedMobileNumber != null) {
            this.setMobileNumber(savedMobileNumber);
        }

    }

    @Subscribe
    public final void onProfileMobileNumberEvent(@NotNull DetailResult event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Every result except InProgress closes the progress dialog.
        if (!Intrinsics.areEqual(event.result, ResultCode.InProgress)) {
            SquaresUtils.dismissProgressDialog();
        }

        MobileNumberViewModel.MobileNumberListener currentListener;
        // Success and Created both count as success, and NoInternet has its own callback. Any
        // other result goes to onError.
        switch(event.result) {
            case InProgress:
                break;
            case Success:
            case Created:
                currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onSuccess();
                }
                break;
            case NoInternet:
                currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onNoInternet();
                }
                break;
            default:
                currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onError();
                }
        }

    }

    public interface MobileNumberListener {
        void onTimestampReady(@NotNull String timestamp);

        void onInvalidLength();

        void onSuccess();

        void onNoInternet();

        void onError();

        void onBack();
    }
}
