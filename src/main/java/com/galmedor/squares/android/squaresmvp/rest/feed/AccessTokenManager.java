/*
 * Obtains and renews OAuth access tokens through a Retrofit client built on the shared
 * HttpClientHolder OkHttp client. refreshAccessToken runs synchronously on the caller's thread. It
 * trades the stored refresh token for a new token and saves that token in SquaresPreferences.
 * TokenRequestTask performs an asynchronous password grant instead. Both paths report HTTP
 * outcomes by posting result objects to the default EventBus rather than throwing, so callers
 * learn of failures through subscribers.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.ApiConfig;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.FlaggedResult;
import com.galmedor.squares.android.squaresmvp.b.FlagResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AccessToken;
import com.galmedor.squares.android.squaresmvp.rest.callback.TrackedCallback;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.OAuthInterface;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Manager for access tokens.
 */
public final class AccessTokenManager {
    /**
     * Built during class initialization, and the constructor reads HttpClientHolder's client, so
     * that singleton is created first.
     */
    private static final AccessTokenManager instance = new AccessTokenManager();
    public static final Companion Companion = new Companion();
    private final OAuthInterface api;
    /**
     * Set to true while a refresh request is outstanding. The success, HTTP-error and IOException
     * branches each reset it to false.
     */
    private boolean refreshing;

    public AccessTokenManager() {
        // The base URL comes from the squares.api.url system property when it is set, otherwise
        // from a built-in default. Every call shares the holder's client, including its timeouts
        // and hostname check.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("squares.api.url", "https://api.app.example"))
                .client(HttpClientHolder.getInstance().client)
                .addConverterFactory(GsonConverterFactory.create(new com.google.gson.GsonBuilder().create()))
                .build();

        api = (OAuthInterface) retrofit.create(OAuthInterface.class);
    }

    public static AccessTokenManager getInstance() {
        return instance;
    }

    /**
     * Blocks until the request finishes. On success it returns the response body, even when that
     * body is null. On an HTTP error, an IOException, or while another refresh is marked in
     * progress, it returns the previously stored token, which may itself be null.
     */
    public AccessToken refreshAccessToken() {
        AccessToken oldToken = SquaresPreferences.getAccessToken();
        // With no stored token, refreshToken stays null and the request is still sent.
        String refreshToken = oldToken != null ?  oldToken.refreshToken : null;

        AccessToken ret = oldToken;
        if (!this.refreshing) {
            this.refreshing = true;

            try {
                Response<AccessToken> response = api.refreshAccessToken(refreshToken, "refresh_token",
                        ApiConfig.getApiKey(), ApiConfig.getApiSecret()).execute();

                if (response.isSuccessful()) {
                    // A null body is returned as is and nothing is saved, so the old token stays
                    // in preferences.
                    ret = response.body();
                    if (ret != null) {
                        // Save the new token information
                        SquaresPreferences.saveAccessToken(ret);
                    }
                    this.refreshing = false;
                }
                else {
                    // Status mapping: 400 and 500 both become ServerError and 401 becomes
                    // InvalidCredentials. Anything else, for example 403 or 503, becomes
                    // GenericError. ret keeps the old token.
                    switch (response.code()) {
                        case 400:
                            EventBus.getDefault().post(new FlaggedResult(ResultCode.ServerError));
                            break;
                        case 401:
                            EventBus.getDefault().post(new FlaggedResult(ResultCode.InvalidCredentials));
                            break;
                        case 500:
                            EventBus.getDefault().post(new FlaggedResult(ResultCode.ServerError));
                            break;
                        default:
                            EventBus.getDefault().post(new FlaggedResult(ResultCode.GenericError));
                            break;
                    }
                    this.refreshing = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.refreshing = false;
            }
        }

        return ret;
    }

    /**
     * run() only enqueues the password-grant call and returns at once. The callback later saves
     * the token and posts a FlagResult. The tag and the call are handed to TrackedCallback.
     */
    public static final class TokenRequestTask implements Runnable {
        final String username;
        final String password;
        final AccessTokenManager manager;
        final String tag;

        public TokenRequestTask(AccessTokenManager manager, String username, String password, String tag) {
            this.manager = manager;
            this.username = username;
            this.password = password;
            this.tag = tag;
        }

        @Override
        public void run() {
            final Call<AccessToken> tokenCall = manager.api.getAccessToken(username, password, "password", ApiConfig.getApiKey(), ApiConfig.getApiSecret());
            tokenCall.enqueue(new TrackedCallback<AccessToken>(tag, tokenCall) {
                @Override
                public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        AccessToken uAccessToken = response.body();
                        if (uAccessToken != null) {
                            // Save the new token information
                            SquaresPreferences.saveAccessToken(uAccessToken);
                        }
                        // Success is posted even when the body is null and nothing was saved.
                        EventBus.getDefault().post(new FlagResult(true, ResultCode.Success));
                    }
                    else {
                        // Uses the same status mapping as refreshAccessToken, but each FlagResult
                        // carries false.
                        switch (response.code()) {
                            case 400:
                                EventBus.getDefault().post(new FlagResult(false, ResultCode.ServerError));
                                break;
                            case 401:
                                EventBus.getDefault().post(new FlagResult(false, ResultCode.InvalidCredentials));
                                break;
                            case 500:
                                EventBus.getDefault().post(new FlagResult(false, ResultCode.ServerError));
                                break;
                            default:
                                EventBus.getDefault().post(new FlagResult(false, ResultCode.GenericError));
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<AccessToken> call, Throwable t) {
                    super.onFailure(call, t);
                    // When isCanceled() is true, UserCanceled is reported before the exception type is
                    // checked. Refused connections and unknown hosts both map to NoInternet.
                    if (call.isCanceled()) {
                        EventBus.getDefault().post(new FlagResult(false, ResultCode.UserCanceled));
                    } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
                        EventBus.getDefault().post(new FlagResult(false, ResultCode.NoInternet));
                    } else {
                        EventBus.getDefault().post(new FlagResult(false, ResultCode.GenericError));
                    }
                }
            });
        }
    }

    public static final class Companion {
    }
}
