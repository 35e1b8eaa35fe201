/*
 * Deletes the stored user's profile photo on the server and reports the outcome as ErrorDetail
 * events on the default EventBus. ProfileRepository.deleteProfilePhoto schedules it. run posts
 * InProgress, builds the delete call from the stored user id, parks it in the repository's shared
 * profileCall so cancelProfileCall can reach it, and enqueues it. Every callback path clears
 * profileCall again.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.ErrorDetail;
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

final class DeletePhotoRunnable implements Runnable {
    final ProfileRepository repository;

    DeletePhotoRunnable(ProfileRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        // Posted first, before any network work, so subscribers hear InProgress ahead of any
        // result event.
        EventBus.getDefault().post(new ErrorDetail(ResultCode.InProgress));

        User user = SquaresPreferences.INSTANCE.getUserInfo();

        // Overwrites profileCall. If another profile request is still in flight its reference is
        // replaced, and cancelProfileCall will then reach only this delete.
        ProfileRepository.setProfileCall(repository, ProfileRepository.getMeApi(repository).deleteProfilePhoto(Integer.toString(user.userId)));

        JsonHelpers.ifNotNullElse(ProfileRepository.getProfileCall(repository), new Function1<Call<SingleResult<Profile>>, Unit>() {
            @Override
            public Unit invoke(Call<SingleResult<Profile>> it) {
                // Reads the call back from the repository rather than using the argument. A null
                // here returns null without enqueueing or posting anything.
                Call call = ProfileRepository.getProfileCall(repository);
                if (call != null) {
                    call.enqueue(new Callback<SingleResult<Profile>>() {
                        @Override
                        public void onResponse(Call<SingleResult<Profile>> call, Response<SingleResult<Profile>> response) {
                            switch (response.code()) {
                                case 200:
                                    // Local photo state is cleared before the event goes out, so a
                                    // subscriber reading SquaresPreferences on Success already
                                    // sees no photo.
                                    SquaresPreferences.INSTANCE.clearProfilePhoto();

                                    // Sticky, unlike the other outcomes: EventBus keeps this
                                    // Success and hands it to subscribers that register after it
                                    // was posted.
                                    EventBus.getDefault().postSticky(new ErrorDetail(ResultCode.Success));
                                    break;
                                case 500:
                                    EventBus.getDefault().post(new ErrorDetail(ResultCode.ServerError));
                                    break;
                                default:
                                    EventBus.getDefault().post(new ErrorDetail(ResultCode.GenericError));
                                    break;
                            }

                            ProfileRepository.setProfileCall(repository, null);
                        }

                        @Override
                        public void onFailure(Call<SingleResult<Profile>> call, Throwable t) {
                            // There is no isCanceled branch, so a cancelled delete is reported as
                            // NoInternet or GenericError according to the exception's type.
                            if (t instanceof ConnectException || t instanceof UnknownHostException) {
                                t.printStackTrace();
                                EventBus.getDefault().post(new ErrorDetail(ResultCode.NoInternet));
                            }
                            else {
                                EventBus.getDefault().post(new ErrorDetail(ResultCode.GenericError));
                            }
                            ProfileRepository.setProfileCall(repository, null);
                        }
                    });
                    return Unit.INSTANCE;
                }
                else return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Fallback for a null stored call: reports GenericError without touching
                // profileCall.
                EventBus.getDefault().post(new ErrorDetail(ResultCode.GenericError));
                return Unit.INSTANCE;
            }
        });
    }
}
