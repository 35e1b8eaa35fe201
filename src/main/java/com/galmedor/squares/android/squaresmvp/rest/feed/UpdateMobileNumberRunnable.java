/*
 * Sends a new country code and mobile number for the stored user and, on success, stores the
 * profile the server returns. ProfileRepository.updateMobileNumber creates it with both strings
 * and schedules it. run posts InProgress, keeps the request in the repository's shared profileCall
 * while it is in flight, and enqueues it. Outcomes go out as DetailResult events, and profileCall
 * is cleared after every response or failure.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.DetailResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Profile;
import com.galmedor.squares.android.squaresmvp.model.User;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.ConnectException;
import java.net.UnknownHostException;

final class UpdateMobileNumberRunnable implements Runnable {
    final ProfileRepository repository;

    final String countryCode;

    final String mobileNumber;

    UpdateMobileNumberRunnable(ProfileRepository repository, String countryCode, String mobileNumber) {
        this.repository = repository;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public final void run() {
        // Posted before the user is read or the call is built, so subscribers hear InProgress
        // ahead of any result.
        EventBus.getDefault().post(new DetailResult(ResultCode.InProgress));

        User user = SquaresPreferences.INSTANCE.getUserInfo();

        // The user id comes from the stored user, formatted as a decimal string. The two strings
        // are passed to the API exactly as given.
        ProfileRepository.setProfileCall(repository, ProfileRepository.getMeApi(repository).updateProfileMobileNumber(
                Integer.toString(user.userId),countryCode, mobileNumber
        ));

        // The fallback is null, so no event is posted if the stored call is null.
        JsonHelpers.ifNotNullElse(ProfileRepository.getProfileCall(repository), new Function1<Call<SingleResult<Profile>>, Unit>() {
            @Override
            public Unit invoke(Call<SingleResult<Profile>> uCall) {
                // uCall is the same object just stored in profileCall, so cancelProfileCall can
                // cancel this request while it runs.
                uCall.enqueue(new Callback<SingleResult<Profile>>() {
                    @Override
                    public void onResponse(Call<SingleResult<Profile>> call, Response<SingleResult<Profile>> response) {
                        // 200 and 500 post their own events; other statuses post GenericError.
                        if (response.code() == 200) {
                            JsonHelpers.ifNotNullElse(response.body(), new Function1<SingleResult<Profile>, Unit>() {
                                @Override
                                public Unit invoke(SingleResult<Profile> uBody) {
                                    // Posted after setProfile, so a subscriber that reads
                                    // preferences at once sees the new profile.
                                    SquaresPreferences.INSTANCE.setProfile(uBody.item);
                                    // Reloaded after the new profile is stored, so custom fields
                                    // are built from this response.
                                    SquaresUtils.INSTANCE.reloadCustomFields();

                                    EventBus.getDefault().post(new DetailResult(ResultCode.Success));

                                    return Unit.INSTANCE;
                                }
                            }, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    // A 200 with no body is reported as GenericError, and the
                                    // stored profile is left unchanged.
                                    EventBus.getDefault().post(new DetailResult(ResultCode.GenericError));
                                    return Unit.INSTANCE;
                                }
                            });
                        }
                        else if (response.code() == 500) {
                            EventBus.getDefault().post(new DetailResult(ResultCode.ServerError));
                        }
                        else {
                            EventBus.getDefault().post(new DetailResult(ResultCode.GenericError));
                        }

                        ProfileRepository.setProfileCall(repository, null);
                    }

                    @Override
                    public void onFailure(Call<SingleResult<Profile>> call, Throwable t) {
                        // There is no isCanceled branch, so a cancelled update is reported as
                        // NoInternet or GenericError according to the exception's type.
                        if (t instanceof ConnectException || t instanceof UnknownHostException) {
                            t.printStackTrace();
                            EventBus.getDefault().post(new DetailResult(ResultCode.NoInternet));
                        }
                        else {
                            EventBus.getDefault().post(new DetailResult(ResultCode.GenericError));
                        }

                        // Cleared on failure too, so a later cancelProfileCall finds null and does
                        // nothing.
                        ProfileRepository.setProfileCall(repository, null);
                    }
                });
                return Unit.INSTANCE;
            }
        }, null);
    }
}
