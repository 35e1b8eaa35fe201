/*
 * Sends device-token, badge and password-reset requests to a REST service through Retrofit and
 * reports their outcomes as events on the default EventBus instead of return values. Each public
 * call hands its work to runInBackground, which enqueues an asynchronous request. The callbacks
 * write results into SquaresPreferences and post ActionRequest, ResultCarrier or TokenResult
 * events. Registration and unregistration share that preference state. A successful register
 * stores the token that restoreSession later reads back to unregister. A failed unregister stores
 * the user and token as the previous pair, so OnUserLoaded can try again. resetPassword is static
 * and builds its own Retrofit instance, so it does not go through the singleton.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.google.gson.GsonBuilder;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.ActionRequest;
import com.galmedor.squares.android.squaresmvp.b.ResultCarrier;
import com.galmedor.squares.android.squaresmvp.b.TokenResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.DeviceToken;
import com.galmedor.squares.android.squaresmvp.model.User;
import com.galmedor.squares.android.squaresmvp.rest.callback.TrackedCallback;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.UsersInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

public final class UserApi extends ApiClient {

    /**
     * Built once from the inherited retrofit field and reused by registerDevice and clearBadge.
     */
    private final UsersInterface usersInterface;
    /**
     * Eager singleton created when the class loads; with a private constructor, getInstance is the
     * only way to reach an instance.
     */
    private static final UserApi instance = new UserApi();

    private UserApi() {
        super();
        // Relies on the ApiClient constructor having already set retrofit.
        usersInterface = retrofit.create(UsersInterface.class);
    }

    public static UserApi getInstance() {
        return instance;
    }

    public final void registerDevice(final String rawToken) {
        runInBackground(new Runnable() {
            @Override
            public final void run() {

                // The stored user is read on the background thread and must be non-null, because
                // user.userId is read straight away; the token is sent tagged with the platform
                // string "android".
                final User user = SquaresPreferences.getUserInfo(); DeviceToken deviceToken = new DeviceToken(rawToken, "android"); usersInterface.registerDeviceToken(user.userId, deviceToken).enqueue(new Callback<Void>() {
                    @Override
                    public final void onResponse(Call<Void> call, Response<Void> response) {
                        // Only 201 counts as success, so a 200 or any other code goes to the error
                        // branch and clears the sent flag.
                        if (response.code() == HttpsURLConnection.HTTP_CREATED) {
                            // The registered token saved here is what restoreSession later reads
                            // back to unregister.
                            SquaresPreferences.saveDeviceTokenRegistered(rawToken);
                            SquaresPreferences.saveDeviceTokenSent(true);
                            EventBus.getDefault().post(new ActionRequest(ActionRequest.Action.Register, ResultCode.Success));
                        } else {
                            SquaresPreferences.saveDeviceTokenSent(false);
                            EventBus.getDefault().post(new ActionRequest(ActionRequest.Action.Register, ResultCode.GenericError));
                        }
                    }

                    @Override
                    public final void onFailure(Call<Void> call, Throwable t) {

                        // A network failure is treated the same way as a non-201 response.
                        SquaresPreferences.saveDeviceTokenSent(false);
                        EventBus.getDefault().post(new ActionRequest(ActionRequest.Action.Register, ResultCode.GenericError));
                    }
                });
            }
        });
    }

    public final void restoreSession() {
        String uToken = SquaresPreferences.getDeviceTokenRegistered();
        // Passes the registered token and the current user, with a TokenLoadHandler and a null
        // fallback, to JsonHelpers.ifBothNotNullElse.
        JsonHelpers.ifBothNotNullElse(uToken, SquaresPreferences.getUserInfo(), new TokenLoadHandler(), null);
    }

    // Unregisters the stored previous token when it belongs to the current user, otherwise forgets it.
    public static final class OnUserLoaded extends Lambda implements Function2 {

        private final UserApi userApi;

        public OnUserLoaded(UserApi userApi) {
            // The 2 passed to Lambda is the arity of Function2.
            super(2);
            this.userApi = userApi; }

        @Override
        public final Object invoke(Object userValue, Object tokenValue) {
            // The arguments arrive user first and token second, the reverse of TokenLoadHandler.
            User uUser = (User) userValue; String uToken = (String) tokenValue;
            int userId = uUser.userId;
            // Compares the previous user with the currently stored one. For example, previous id 7
            // and current id 7 unregisters the old token in previous mode, while current id 9 just
            // drops the previous pair.
            if (userId == SquaresPreferences.getUserInfo().userId) {
                userApi.unregisterDevice(uToken, uUser, true);
            } else {
                SquaresPreferences.savePreviousUserInfo(null);
                SquaresPreferences.savePreviousDeviceToken(null);
            }

            return Unit.INSTANCE;
        }
    }

    /**
     * isPrevious selects which preferences the callbacks update: the previous pair or the current
     * registration.
     */
    private final void unregisterDevice(final String token, final User user, final boolean isPrevious) {
        runInBackground(new UnregisterDeviceTask(this, user, token, isPrevious));
    }

    /**
     * Holds the call arguments in fields so the anonymous callback can read them after run
     * returns.
     */
    private static final class UnregisterDeviceTask implements Runnable {
        private final UserApi userApi;
        private final User user;
        private final String token;
        private final boolean isPrevious;

        UnregisterDeviceTask(UserApi userApi, User user, String token, boolean isPrevious) {
            this.userApi = userApi;
            this.user = user;
            this.token = token;
            this.isPrevious = isPrevious;
        }

        @Override
        public final void run() {
            this.userApi.retrofit.create(UsersInterface.class).unregisterDeviceToken(user.userId, token).enqueue(new Callback<Void>() {
                @Override
                public final void onResponse(Call<Void> call, Response<Void> response) {

                    // In previous mode only a 200 clears the pair and no event is posted. Any
                    // other code leaves the pair stored for a later attempt.
                    if (isPrevious) {
                        if (response.code() == HttpsURLConnection.HTTP_OK) {

                            SquaresPreferences.savePreviousDeviceToken(null);
                            SquaresPreferences.savePreviousUserInfo(null);
                        }
                    } else if (response.code() == HttpsURLConnection.HTTP_OK) {

                        SquaresPreferences.saveDeviceTokenSent(false);
                        SquaresPreferences.saveDeviceTokenRegistered(null);
                        EventBus.getDefault().post(new ActionRequest(ActionRequest.Action.Unregister, ResultCode.Success));
                    } else {
                        EventBus.getDefault().post(new ActionRequest(ActionRequest.Action.Unregister, ResultCode.GenericError));
                    }
                }

                @Override
                public final void onFailure(Call<Void> call, Throwable t) {
                    // GenericError is posted in both modes here, unlike onResponse, which posts
                    // nothing in previous mode.
                    EventBus.getDefault().post(new ActionRequest(ActionRequest.Action.Unregister, ResultCode.GenericError));
                    // A failed current unregister is saved as the previous pair so OnUserLoaded
                    // can retry it.
                    if (!isPrevious) {

                        SquaresPreferences.savePreviousUserInfo(user);
                        SquaresPreferences.savePreviousDeviceToken(token);
                    }
                }
            });
        }
    }

    public final void clearBadge(final int userId, final String badgeType) {
        runInBackground(new Runnable() {
            @Override
            public final void run() {
                usersInterface.clearBadgeCount(userId,badgeType).enqueue(new Callback<Void>() {
                    @Override
                    public final void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.code() == HttpsURLConnection.HTTP_OK) {
                            // The preference key is built from the badge type. For example,
                            // badgeType "likes" resets "badge_count_likes" to 0, and no event is
                            // posted on success.
                            SquaresPreferences.saveBadgeCount("badge_count_" + badgeType, 0);
                        } else if (response.code() == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
                            EventBus.getDefault().post(new ResultCarrier(ResultCode.ServerError));
                        } else {
                             EventBus.getDefault().post(new ResultCarrier(ResultCode.GenericError));
                        }
                    }

                    @Override
                    public final void onFailure(Call<Void> call, Throwable t) {
                        // Connection and host-resolution errors map to NoInternet; any other
                        // throwable maps to GenericError.
                        if (!(t instanceof ConnectException) && !(t instanceof UnknownHostException)) {
                            EventBus.getDefault().post(new ResultCarrier(ResultCode.GenericError));
                        } else {
                            t.printStackTrace();
                            EventBus.getDefault().post(new ResultCarrier(ResultCode.NoInternet));
                        }
                    }

                });
            }
        });
    }

    /**
     * Receives the token first, then the user, and goes through the singleton instead of a
     * captured instance, calling unregisterDevice in current mode.
     */
    private static final class TokenLoadHandler extends Lambda implements Function2 {
        TokenLoadHandler() {
            super(2);
        }

        @Override
        public final Object invoke(Object utokenValue, Object uuserValue) {
            String uToken = (String) utokenValue;
            User uUser = (User) uuserValue;

            UserApi.getInstance().unregisterDevice(uToken, uUser, false);
            return Unit.INSTANCE;
        }
    }

    public static void resetPassword(final String tag, final String email) {
        // The base URL comes from the squares.api.url system property, with a fixed default when
        // it is unset.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("squares.api.url", "https://api.service.example"));
        // Uses the shared OkHttp client from HttpClientHolder with a default Gson converter.
        Object obj = builder.client(HttpClientHolder.getInstance().client).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create())).build().create(UsersInterface.class);
        final UsersInterface api = (UsersInterface) obj;
        runInBackground(new Runnable() {
            @Override
            public final void run() {
                final Call<Void> request = api.requestForResetToken(email);
                // The tag and request go to TrackedCallback, and each override calls super before
                // posting its own event.
                request.enqueue(new TrackedCallback<Void>(tag, request) {
                    @Override
                    public final void onFailure(Call<Void> call, Throwable t) {
                        super.onFailure(call, t);
                        // Cancellation is checked first, so a canceled call reports UserCanceled
                        // whatever exception it carries.
                        if (call.isCanceled()) {
                            EventBus.getDefault().post(new TokenResult(ResultCode.UserCanceled));
                        } else if (!(t instanceof ConnectException) && !(t instanceof UnknownHostException)) {
                            EventBus.getDefault().post(new TokenResult(ResultCode.GenericError));
                        } else {
                            t.printStackTrace();
                            EventBus.getDefault().post(new TokenResult(ResultCode.NoInternet));
                        }
                    }

                    @Override
                    public final void onResponse(Call<Void> call, Response<Void> response) {
                        super.onResponse(call, response);
                        // Maps 200 to Success, 400 to InvalidEmail and 500 to ServerError; any
                        // other code, such as 404, becomes GenericError.
                        switch (response.code()) {
                            case 200:
                                EventBus.getDefault().post(new TokenResult(ResultCode.Success));
                                break;
                            case 400:
                                EventBus.getDefault().post(new TokenResult(ResultCode.InvalidEmail));
                                break;
                            case 500:
                                EventBus.getDefault().post(new TokenResult(ResultCode.ServerError));
                                break;
                            default:
                                EventBus.getDefault().post(new TokenResult(ResultCode.GenericError));
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Built through the byte constructor, which ignores its argument and delegates to the private
     * constructor.
     */
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }
}
