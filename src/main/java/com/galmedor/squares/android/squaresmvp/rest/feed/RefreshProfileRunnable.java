/*
 * Reloads the stored user's profile from the server into SquaresPreferences, skipping the request
 * when the last successful pull is too recent. ProfileRepository.refreshProfile schedules it, and
 * fetchProfile and changePassword call that method after their own success. While in flight, the
 * request is parked in the repository's shared profileCall. Outcomes are posted as ListResult
 * events, with OnBoarding in place of Success for profiles not yet onboarded.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.ListResult;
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
import java.util.Date;

final class RefreshProfileRunnable implements Runnable {
    final ProfileRepository repository;

    RefreshProfileRunnable(ProfileRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        Date prefLastUpdateDate = SquaresPreferences.INSTANCE.getLastProfilePullDate();
        Date currentDate = new Date();

        // No stored pull date means no earlier successful pull, so the request always goes out.
        if (prefLastUpdateDate != null) {
            // Skip the request when the profile was pulled less than 50 seconds ago
            if (currentDate.getTime() - prefLastUpdateDate.getTime() < 50000) {
                ApiClient.getTag();
                // A throttled run returns without posting any ListResult, so subscribers get no
                // event for it. Example: a pull 30 s ago gives 30000, below 50000, and returns
                // here; a pull 60 s ago gives 60000 and continues.
                return;
            }

            ApiClient.getTag();
        }

        User user = SquaresPreferences.INSTANCE.getUserInfo();

        // Replaces whatever call profileCall held, so cancelProfileCall targets this request from
        // now on.
        ProfileRepository.setProfileCall(repository, ProfileRepository.getMeApi(repository).getProfile(
                Integer.toString(
                        user.userId
                )
        ));

        final Call<SingleResult<Profile>> call = ProfileRepository.getProfileCall(repository);

        // The fallback is null, so nothing is posted if the stored call is null.
        JsonHelpers.ifNotNullElse(call, new Function1<Call<SingleResult<Profile>>, Unit>() {
            @Override
            public Unit invoke(Call<SingleResult<Profile>> it) {
                if (call != null) {
                    call.enqueue(new Callback<SingleResult<Profile>>() {
                        @Override
                        public void onResponse(Call<SingleResult<Profile>> call, Response<SingleResult<Profile>> response) {
                            // 200 and 500 post their own events; other statuses post GenericError.
                            // profileCall is cleared below either way.
                            if (response.code() == 200) {
                                JsonHelpers.ifNotNullElse(response.body(), new Function1<SingleResult<Profile>, Unit>() {
                                    @Override
                                    public Unit invoke(SingleResult<Profile> uBody) {
                                        SquaresPreferences.INSTANCE.setProfile(uBody.item);
                                        SquaresUtils.INSTANCE.reloadCustomFields();

                                        // This runs before saveLastProfilePullDate below, while no
                                        // pull date has been saved yet. That way the
                                        // device-token-sent flag is reset only then, and only for
                                        // a profile with a positive companyId. Moving the save
                                        // above this check would stop the check from ever passing.
                                        if(SquaresPreferences.INSTANCE.getProfile().companyId > 0 &&
                                                null == SquaresPreferences.INSTANCE.getLastProfilePullDate()){
                                            SquaresPreferences.INSTANCE.saveDeviceTokenSent(false);
                                        }

                                        // Recording the time here starts the 50-second window.
                                        // Failures and non-200 responses leave the old date, so
                                        // they never throttle the next run.
                                        SquaresPreferences.INSTANCE.saveLastProfilePullDate(new Date());

                                        // Reads onboarded from the profile just stored, so the
                                        // event reflects this response.
                                        if (!SquaresPreferences.INSTANCE.getProfile().onboarded) {
                                            EventBus.getDefault().post(new ListResult(ResultCode.OnBoarding));
                                        }
                                        else {
                                            EventBus.getDefault().post(new ListResult(ResultCode.Success));
                                        }

                                        return Unit.INSTANCE;
                                    }
                                }, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        EventBus.getDefault().post(new ListResult(ResultCode.GenericError));
                                        return Unit.INSTANCE;
                                    }
                                });
                            }
                            else if (response.code() == 500) {
                                EventBus.getDefault().post(new ListResult(ResultCode.ServerError));
                            }
                            else {
                                EventBus.getDefault().post(new ListResult(ResultCode.GenericError));
                            }

                            ProfileRepository.setProfileCall(repository, null);
                        }

                        @Override
                        public void onFailure(Call<SingleResult<Profile>> call, Throwable t) {
                            // There is no isCanceled branch, so a cancelled refresh is reported by
                            // exception type like any other failure.
                            if (t instanceof ConnectException || t instanceof UnknownHostException) {
                                t.printStackTrace();
                                EventBus.getDefault().post(new ListResult(ResultCode.NoInternet));
                            }
                            else {
                                EventBus.getDefault().post(new ListResult(ResultCode.GenericError));
                            }

                            ProfileRepository.setProfileCall(repository, null);
                        }
                    });
                    return Unit.INSTANCE;
                }
                else return null;
            }
        }, null);
    }
}
