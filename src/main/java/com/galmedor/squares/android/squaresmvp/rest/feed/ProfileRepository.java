/*
 * Single shared entry point for the stored user's profile REST calls. It is built on ApiClient's
 * Retrofit instance and reports every outcome through the default EventBus, not through return
 * values. Public methods hand work to runInBackground. fetchProfile and changePassword enqueue
 * their calls inline, while photo, refresh and mobile-number work lives in package runnables that
 * use the static accessors to reach meApi and the single profileCall field. That field holds
 * whichever profile call was stored last and is cleared by its callbacks, so cancelProfileCall can
 * stop it. Each operation posts its own result class, e.g. ZipResult for fetchProfile and
 * ResultBox for changePassword.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.CodeResult;
import com.galmedor.squares.android.squaresmvp.b.ResultBox;
import com.galmedor.squares.android.squaresmvp.b.ZipResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Profile;
import com.galmedor.squares.android.squaresmvp.model.User;
import com.galmedor.squares.android.squaresmvp.model.UserInfo;
import com.galmedor.squares.android.squaresmvp.rest.ProgressRequestBody;
import com.galmedor.squares.android.squaresmvp.rest.callback.TrackedCallback;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.MeInterface;
import com.galmedor.squares.android.squaresmvp.rest.mapper.EmployeeDeserializer;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;
import com.galmedor.squares.android.squaresmvp.service.RegistrationIntentService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.ConnectException;
import java.net.UnknownHostException;

public final class ProfileRepository extends ApiClient implements ProgressRequestBody.ProgressListener {
    public static final Companion companion = new Companion((byte) 0);

    /**
     * Eagerly created singleton. The private constructor makes getInstance the only way to obtain
     * the repository.
     */
    private static final ProfileRepository instance = new ProfileRepository();

    /**
     * Field initialisers run after super() returns, so retrofit must already be set up by
     * ApiClient's constructor when this line creates the MeInterface proxy.
     */
    private final MeInterface meApi = retrofit.create(MeInterface.class);
    /**
     * Shared by the delete, upload, refresh and mobile-number requests. Each stores its call here
     * and sets it back to null in its callbacks, so only the most recently stored call is held.
     */
    private Call<SingleResult<Profile>> profileCall;

    private ProfileRepository() {
        super();
    }

    /**
     * These static accessors let the package-private runnables read meApi and read or replace
     * profileCall, both of which are private here.
     */
    public static final MeInterface getMeApi(ProfileRepository repository) {
        return repository.meApi;
    }

    public static final void setProfileCall(ProfileRepository repository, Call call) {
        repository.profileCall = call;
    }

    public static final Call<SingleResult<Profile>> getProfileCall(ProfileRepository repository) {
        return repository.profileCall;
    }

    public static final ProfileRepository getInstance() {
        return instance;
    }

    @Override
    protected final Gson createGson () {
        // Profile bodies are parsed by EmployeeDeserializer; other types use Gson's default
        // mapping.
        return new GsonBuilder().registerTypeAdapter(Profile.class, new EmployeeDeserializer()).create();
    }

    @Override
    public final void onProgress(int progress) {
        // Acts as the listener of the ProgressRequestBody built in UploadPhotoRunnable. It posts
        // each value as CodeResult InProgress, the same event class that carries the upload's
        // final result.
        EventBus.getDefault().post(new CodeResult(ResultCode.InProgress, progress));
    }

    public final void fetchProfile(final String tag) {
        super.runInBackground(new Runnable() {
            @Override
            public void run() {
                Call<SingleResult<UserInfo>> call = meApi.getMe();
                // TrackedCallback receives the tag and the call, and its onResponse and onFailure
                // run first in each override below.
                call.enqueue(new TrackedCallback<SingleResult<UserInfo>>(tag, call) {
                    @Override
                    public void onResponse(Call<SingleResult<UserInfo>> call, Response<SingleResult<UserInfo>> response) {
                        super.onResponse(call, response);
                        switch (response.code()) {
                            case 200:
                                JsonHelpers.ifNotNullElse(response.body(), new Function1<SingleResult<UserInfo>, Unit>() {
                                    @Override
                                    public Unit invoke(SingleResult<UserInfo> uBody) {
                                        // A null item skips saving the user, but the refresh and
                                        // the Success event still follow.
                                        UserInfo userInfo = uBody.item;
                                        if (userInfo != null) {
                                            SquaresPreferences.INSTANCE.saveUserInfo(userInfo.user);
                                        }

                                        // Schedules a profile reload and returns at once, so the
                                        // Success below is posted before the profile arrives.
                                        // RefreshProfileRunnable may also skip the request if the
                                        // last pull was under 50 seconds ago.
                                        ProfileRepository.getInstance().refreshProfile();

                                        EventBus.getDefault().post(new ZipResult(ResultCode.Success));
                                        return Unit.INSTANCE;
                                    }
                                }, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        EventBus.getDefault().post(new ZipResult(ResultCode.GenericError));
                                        return Unit.INSTANCE;
                                    }
                                });
                                break;
                            case 500:
                                EventBus.getDefault().post(new ZipResult(ResultCode.ServerError));
                                break;
                            default:
                                EventBus.getDefault().post(new ZipResult(ResultCode.GenericError));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleResult<UserInfo>> call, Throwable t) {
                        super.onFailure(call, t);
                        // A cancelled call is checked before the exception type, so it reports
                        // UserCanceled rather than NoInternet or GenericError.
                        if (call.isCanceled()) {
                            EventBus.getDefault().post(new ZipResult(ResultCode.UserCanceled));
                        }
                        else if (t instanceof ConnectException || t instanceof UnknownHostException) {
                            t.printStackTrace();
                            EventBus.getDefault().post(new ZipResult(ResultCode.NoInternet));
                        }
                        else {
                            EventBus.getDefault().post(new ZipResult(ResultCode.GenericError));
                        }
                    }
                });
            }
        });
    }

    public final void updateMobileNumber(String countryCode, String mobileNumber) {
        super.runInBackground(new UpdateMobileNumberRunnable(this, countryCode, mobileNumber));
    }

    public final void changePassword(
            String oldPassword,
            String password,
            String passwordConfirmation
    ) {
        super.runInBackground(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ResultBox(ResultCode.InProgress));

                User user = SquaresPreferences.INSTANCE.getUserInfo();

                // This Call<Void> is never stored in profileCall, so cancelProfileCall cannot stop
                // it.
                Call<Void> call = meApi.changePassword(
                        Integer.toString(user.userId),
                        oldPassword,
                        password,
                        passwordConfirmation
                );
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        switch (response.code()) {
                            case 200:
                                // For a profile not yet onboarded, a successful password change
                                // starts RegistrationIntentService and marks the profile
                                // onboarded, so later changes skip this block.
                                if (!SquaresPreferences.INSTANCE.getProfile().onboarded) {
                                    Intent intent = new Intent(SquaresApplication.getAppContext(), RegistrationIntentService.class);
                                    SquaresApplication.getAppContext().startService(intent);
                                    SquaresPreferences.INSTANCE.saveProfileOnboarded(true);
                                }

                                EventBus.getDefault().post(new ResultBox(ResultCode.Success));

                                // Runs after Success is posted. For example, if the profile was
                                // pulled 30 s ago, 30000 ms is below 50000 and
                                // RefreshProfileRunnable returns without sending a request.
                                refreshProfile();
                                break;
                            case 400:
                                EventBus.getDefault().post(new ResultBox(ResultCode.Error));
                                break;
                            case 404:
                                EventBus.getDefault().post(new ResultBox(ResultCode.InvalidUserId));
                                break;
                            default:
                                EventBus.getDefault().post(new ResultBox(ResultCode.GenericError));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (t instanceof ConnectException || t instanceof UnknownHostException) {
                            t.printStackTrace();
                            EventBus.getDefault().post(new ResultBox(ResultCode.NoInternet));
                        }
                        else {
                            EventBus.getDefault().post(new ResultBox(ResultCode.GenericError));
                        }
                    }
                });
            }
        });
    }

    public final void refreshProfile() {
        super.runInBackground(new RefreshProfileRunnable(this));
    }

    public final void uploadProfilePhoto(String imagePath) {
        super.runInBackground(new UploadPhotoRunnable(this, imagePath));
    }

    public final void deleteProfilePhoto() {
        super.runInBackground(new DeletePhotoRunnable(this));
    }

    public final void cancelProfileCall() {
        // Copies the field before the null check, so the copy is what gets cancelled even if a
        // callback nulls profileCall in the meantime.
        Call<SingleResult<Profile>> call = profileCall;
        if (call != null) super.runInBackground(new CancelCallRunnable(call));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
