/*
 * Provides the shared HTTP setup for the feed services. The constructor builds one OkHttp client
 * that carries an authorization interceptor, wraps it in one Retrofit instance, and leaves that in
 * the retrofit field for subclasses to create their service interfaces from. createGson is a hook
 * that subclasses override to add type adapters; it runs inside this constructor, so an override
 * must not read subclass instance fields. runInBackground hands work to the executor held by the
 * HttpClientHolder instance. The interceptor reads the stored token for each request, and on a 401
 * it asks AccessTokenManager for a token and retries once when that token differs.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmedor.squares.android.squaresmvp.model.AccessToken;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;

public class ApiClient {
    private final String baseUrl;
    Retrofit retrofit;
    public static final Companion Companion = new Companion((byte)0);
    private static final String TAG = ApiClient.class.getSimpleName();

    public static final String getTag() {
        return TAG;
    }

    /**
     * Static so services can schedule work from their public methods; a null runnable fails the
     * Kotlin parameter check before anything is queued.
     */
    protected static void runInBackground(Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        HttpClientHolder.Companion holderCompanion = HttpClientHolder.companion;
        holderCompanion = HttpClientHolder.companion;
        HttpClientHolder.getInstance().executor.execute(runnable);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * The access token passed as parameter is used to build the right header in the
         * requests that requires an access token. Line separators are stripped from the value.
         */
        protected static String buildAuthHeader(AccessToken accessToken) {
            Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
            // Scheme and value are joined with one space, e.g. tokenType "Bearer" and accessToken
            // "abc" give "Bearer abc".
            String header = accessToken.tokenType + " " + accessToken.accessToken;
            String lineSeparator = System.getProperty("line.separator");
            Intrinsics.checkExpressionValueIsNotNull(lineSeparator, "System.getProperty(\"line.separator\")");
            // Only the exact platform separator string is removed, at every occurrence; any other
            // control characters stay in the header.
            header = StringsKt.replace(header, lineSeparator, "", false);
            return header;
        }
    }

    protected com.google.gson.Gson createGson() {
        Gson gson = (new GsonBuilder()).create();
        Intrinsics.checkExpressionValueIsNotNull(gson, "GsonBuilder().create()");
        return gson;
    }

    protected ApiClient() {
        // The base URL comes from the squares.api.url system property, with the fixed default used
        // when it is unset.
        this.baseUrl = System.getProperty("squares.api.url", "https://api.backend.example");
        okhttp3.OkHttpClient.Builder builder = (new okhttp3.OkHttpClient()).newBuilder();
        builder.interceptors().add((Interceptor)AuthInterceptor.INSTANCE);
        okhttp3.OkHttpClient client = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(client, "builder.build()");
        // The converter's Gson comes from the overridable createGson, so a subclass's adapters are
        // in place before any service interface is created from retrofit.
        Retrofit built = (new Retrofit.Builder()).baseUrl(this.baseUrl).client(client).addConverterFactory((Converter.Factory)GsonConverterFactory.create(this.createGson())).build();
        Intrinsics.checkExpressionValueIsNotNull(built, "Retrofit.Builder().baseU…ory.create(gson)).build()");
        this.retrofit = built;
    }

    static final class AuthInterceptor implements Interceptor {
        public static final AuthInterceptor INSTANCE = new AuthInterceptor();

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            AccessToken originalToken = SquaresPreferences.getAccessToken();
            // Stays null when no token is stored, so on a 401 any refreshed token counts as
            // different and triggers the retry.
            String oldTokenValue = null;
            if (originalToken != null) {
                oldTokenValue = originalToken.accessToken;
                ApiClient.Companion companion = ApiClient.Companion;
                String headerName = "Authorization";
                String headerValue = ApiClient.Companion.buildAuthHeader(originalToken);
                builder.header(headerName, headerValue);
            }

            Response response = chain.proceed(builder.build());
            // On 401, retry once with the token manager's token if it differs from the one sent
            if (response.code() == 401) {
                AccessTokenManager.Companion tokenManagerCompanion = AccessTokenManager.Companion;
                AccessTokenManager tokenManager = AccessTokenManager.getInstance();
                // Locking the manager serializes refreshes, so 401s arriving on several threads
                // query it one at a time.
                synchronized(tokenManager) {
                    AccessToken newToken = tokenManager.refreshAccessToken();
                    if (newToken != null && !Intrinsics.areEqual(oldTokenValue, newToken.accessToken)) {
                        // The first response body is closed before proceeding again so its
                        // connection is released. Without a retry the caller reads it.
                        ResponseBody body = response.body();
                        if (body != null) {
                            body.close();
                        }
                        ApiClient.Companion companion = ApiClient.Companion;
                        String headerName = "Authorization";
                        String headerValue = ApiClient.Companion.buildAuthHeader(newToken);
                        // Reusing the builder keeps the original method, URL and other headers;
                        // header() replaces the earlier Authorization value instead of adding a
                        // second one.
                        builder.header(headerName, headerValue);
                        Response retried = chain.proceed(builder.build());
                        response = retried;
                    }
                }
            }

            // A retried response is returned whatever its code, so a second 401 reaches the
            // caller; when no retry happens, the first response is returned unchanged.
            return response;
        }

        AuthInterceptor() {
        }
    }
}
