/*
 * Fetches system messages in English and passes the body of a 200 response to
 * SquaresPreferences.getSystemMessages. loadSystemMessages queues a Runnable through
 * runInBackground, and that Runnable enqueues the Retrofit call with a new SystemMessagesCallback,
 * which runs after the Runnable has returned. Unlike SquareService, it posts no EventBus events,
 * so callers get no report of success or failure.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.model.SystemMessage;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.SystemInterface;
import com.galmedor.squares.android.squaresmvp.rest.response.ResultList;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SystemService extends ApiClient {
    private final SystemInterface systemApi;
    public static final SystemService.SystemServiceCompanion Companion = new SystemService.SystemServiceCompanion((byte)0);

    public static final class SystemMessagesCallback implements Callback<ResultList<SystemMessage>> {

        SystemMessagesCallback() {
        }

        @Override
        public final void onResponse(Call<ResultList<SystemMessage>> call, Response<ResultList<SystemMessage>> response) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(response, "response");
            // Any status other than 200, and a 200 without a body, is dropped without any report.
            if (response.code() == 200) {
                ResultList<SystemMessage> body = response.body();
                if (body != null) {
                    Intrinsics.checkExpressionValueIsNotNull(body, "it");
                    SquaresPreferences.getSystemMessages(body);
                }
            }

        }

        @Override
        public final void onFailure(Call<ResultList<SystemMessage>> call, Throwable t) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(t, "t");
            // Network and conversion failures are only printed; nothing is retried or reported.
            t.printStackTrace();
        }
    }

    public final void loadSystemMessages() {
        Runnable task = (Runnable)(new Runnable() {
            @Override
            public final void run() {
                // The language code is fixed at "en" for every request.
                Call call = SystemService.getApi(SystemService.this).getSystemMessages("en");
                Callback callback = (Callback)(new SystemService.SystemMessagesCallback());
                call.enqueue(callback);
            }
        });
        runInBackground(task);
    }

    public static final class SystemServiceCompanion {
        private SystemServiceCompanion() {
        }

        public SystemServiceCompanion(byte marker) {
            this();
        }
    }

    private SystemService() {
        // retrofit is set by ApiClient's constructor, which runs first; with no createGson
        // override here, responses use ApiClient's plain Gson.
        Object created = retrofit.create(SystemInterface.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "retrofit.create(SystemInterface::class.java)");
        this.systemApi = (SystemInterface)created;
    }

    public static final SystemInterface getApi(SystemService systemService) {
        return systemService.systemApi;
    }

    private static final SystemService INSTANCE = new SystemService();

    public static final SystemService getInstance() {
        return INSTANCE;
    }
}
