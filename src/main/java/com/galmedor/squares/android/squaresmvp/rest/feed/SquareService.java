/*
 * Loads squares from the server, stores them in Realm, and reports progress and outcome as
 * UserResult events on the default EventBus. fetchAllSquares and loadSquare each queue a Runnable
 * through runInBackground, and that Runnable enqueues a Retrofit call whose callback picks an
 * outcome by HTTP status. A 200 with a body makes a success handler acquire RealmManager, get the
 * Realm and start an async write transaction. That transaction's success or error callback then
 * releases RealmManager and posts a sticky result. Nested objects reach their request parameters
 * by walking back through the fields that link handler to callback to task.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.UserResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.SquareInterface;
import com.galmedor.squares.android.squaresmvp.rest.mapper.GroupDeserializer;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedList;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;
import io.realm.RealmModel;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Square Service for dealing with anything related to Squares
 */
public final class SquareService extends ApiClient {

    public static final SquareServiceCompanion Companion = new SquareServiceCompanion((byte) 0);
    private final SquareInterface api;

    /**
     * Static accessor the nested tasks use to reach the Retrofit proxy built in the constructor.
     */
    public static final SquareInterface getApi(SquareService squareService) {
        return squareService.api;
    }

    /**
     * One instance per fetch-all request; its task field carries the forceRefresh flag down to the
     * save transaction.
     */
    public static final class FetchAllSquaresCallback implements Callback<PagedResultWrapper<Session>> {
        final FetchAllSquaresTask fetchAllSquaresTask;

        static final class AllSquaresSaveTransaction implements Realm.Transaction {
            final AllSquaresSuccessHandler successHandler;
            final PagedResultWrapper<Session> body;

            AllSquaresSaveTransaction(AllSquaresSuccessHandler successHandler, PagedResultWrapper<Session> body) {
                this.successHandler = successHandler;
                this.body = body;
            }

            /**
             * This method executes the write transaction in Realm DB
             *
             * @param realm the Realm DB instance
             */
            @Override
            public final void execute(final Realm realm) {
                PagedResultWrapper<Session> result = this.body;
                PagedList<Session> page = result.page;
                // items stays null when the response has no page, which also skips the post
                // fetches below.
                List<? extends Session> items = null;
                if (page != null) {
                    items = page.items;
                }

                // Inserts new squares and overwrites stored ones that share a primary key, all
                // inside the asynchronous transaction.
                realm.copyToRealmOrUpdate((Iterable) items);
                // Post fetches are requested only for a non-forced refresh. With three items and
                // forceRefresh false, fetchSquaresPosts runs three times, once per square, each
                // with false as its first argument; with forceRefresh true only the squares are
                // stored.
                if (!this.successHandler.fetchAllSquaresCallback
                        .fetchAllSquaresTask.forceRefresh
                        && items != null) {

                    List<? extends Session> squares = items;

                    // These calls happen inside execute, before the transaction commits the
                    // squares.
                    for (Session square : squares) {
                        SquarePostClient.Companion companion = SquarePostClient.Companion;
                        SquarePostClient.getInstance().fetchSquaresPosts(false, square.a());
                    }
                }

            }

        }

        static final class AllSquaresSaveError implements Realm.Transaction.OnError {
            static final AllSquaresSaveError INSTANCE = new AllSquaresSaveError();


            /**
             * Called when an error is encountered.
             *
             * @param error the error
             */
            @Override
            public final void onError(Throwable error) {
                // Pairs with the acquire in AllSquaresSuccessHandler; the sticky post lets a
                // subscriber that registers later still see the failure.
                RealmManager realmManager = RealmManager.INSTANCE;
                RealmManager.release();
                EventBus.getDefault().postSticky(new UserResult(ResultCode.GenericError));
            }

        }

        static final class AllSquaresSaveSuccess implements Realm.Transaction.OnSuccess {
            static final AllSquaresSaveSuccess INSTANCE = new AllSquaresSaveSuccess();


            /**
             * Called when the transaction was completed successfully.
             */
            @Override
            public final void onSuccess() {
                // Success is posted sticky, and because it is also a UserResult it replaces the
                // sticky InProgress for later subscribers.
                RealmManager realmManager = RealmManager.INSTANCE;
                RealmManager.release();
                EventBus.getDefault().postSticky(new UserResult(ResultCode.Success));
            }

        }

        static final class AllSquaresSuccessHandler extends Lambda implements Function1 {
            final FetchAllSquaresCallback fetchAllSquaresCallback;


            /**
             * Invoked after the response of the fetch all squares call is success
             *
             * @param result the result of the callback
             * @return the async task of the transaction on DB, or null when no Realm is available
             */
            @Override
            public final Object invoke(Object result) {
                PagedResultWrapper<Session> body = (PagedResultWrapper<Session>) result;
                Intrinsics.checkParameterIsNotNull(body, "uBody");
                RealmManager realmManager = RealmManager.INSTANCE;
                // The acquire must come before getRealm; the matching release happens only in the
                // transaction's success or error callback.
                RealmManager.acquire();
                realmManager = RealmManager.INSTANCE;
                Realm realm = RealmManager.getRealm();
                if (realm != null) {
                    // executeTransactionAsync returns at once; execute runs on Realm's background
                    // thread, and the success or error callback follows afterward.
                    return realm.executeTransactionAsync(new AllSquaresSaveTransaction(this, body), AllSquaresSaveSuccess.INSTANCE, AllSquaresSaveError.INSTANCE);
                }

                return null;
            }

            AllSquaresSuccessHandler(FetchAllSquaresCallback fetchAllSquaresCallback) {
                super(1);
                this.fetchAllSquaresCallback = fetchAllSquaresCallback;
            }

        }

        static final class AllSquaresGenericError extends Lambda implements Function0 {
            static final AllSquaresGenericError INSTANCE = new AllSquaresGenericError();

            AllSquaresGenericError() {
                super(0);
            }

            /**
             * The callback for the error request
             */
            @Override
            public final Object invoke() {
                // Plain, non-sticky post, so only subscribers registered at this moment receive
                // the GenericError.
                EventBus.getDefault().post(new UserResult(ResultCode.GenericError));
                return Unit.INSTANCE;
            }

        }

        @Override
        public final void onResponse(Call<PagedResultWrapper<Session>> call, Response<PagedResultWrapper<Session>> response) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(response, "response");
            // A 200 hands the body and two functions to JsonHelpers.ifNotNullElse, and a 404 logs
            // the user out with no event posted. Any other status, e.g. a 401 left after the
            // interceptor's retry or a 500, posts ServerError.
            switch (response.code()) {
                case 200:
                    PagedResultWrapper<Session> body = response.body();
                    JsonHelpers.ifNotNullElse(body, new AllSquaresSuccessHandler(this), AllSquaresGenericError.INSTANCE);
                    break;
                case 404:
                    SquaresUtils.INSTANCE.logout();
                    break;
                default:
                    EventBus.getDefault().post(new UserResult(ResultCode.ServerError));
            }

        }

        @Override
        public final void onFailure(Call<PagedResultWrapper<Session>> call, Throwable t) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(t, "t");
            // Connection refusals and unresolved hosts count as no connectivity; every other
            // throwable, such as a socket timeout, becomes GenericError.
            if (!(t instanceof ConnectException) && !(t instanceof UnknownHostException)) {
                EventBus.getDefault().post(new UserResult(ResultCode.GenericError));
            } else {
                t.printStackTrace();
                EventBus.getDefault().post(new UserResult(ResultCode.NoInternet));
            }

        }

        FetchAllSquaresCallback(FetchAllSquaresTask fetchAllSquaresTask) {
            this.fetchAllSquaresTask = fetchAllSquaresTask;
        }

    }

    /**
     * localEndPoint is not sent to the server; it is kept with page only to clear the matching
     * pending update after the square is saved.
     */
    public final void loadSquare(String localEndPoint, int squareId, int page) {
        Intrinsics.checkParameterIsNotNull(localEndPoint, "localEndPoint");
        runInBackground((Runnable) (new FetchSquareTask(this, squareId, page, localEndPoint)));
    }

    /**
     * With forceRefresh true the squares are stored without requesting each square's posts
     * afterward.
     */
    public final void fetchAllSquares(boolean forceRefresh) {
        runInBackground((Runnable) (new FetchAllSquaresTask(this, forceRefresh)));
    }

    static final class FetchAllSquaresTask implements Runnable {
        final SquareService squareService;
        final boolean forceRefresh;


        /**
         * The run method executed by the executor
         */
        @Override
        public final void run() {
            // Posted sticky before the request, so a screen that subscribes later still sees the
            // in-progress state until a sticky result replaces it.
            EventBus.getDefault().postSticky(new UserResult(ResultCode.InProgress));
            // The stored user's id is sent as the company id; getUserInfo must return non-null
            // here or run() throws before anything is enqueued.
            int companyId = SquaresPreferences.getUserInfo().userId;
            // enqueue is asynchronous, so this runnable finishes at once and the callback runs
            // later.
            SquareService.getApi(squareService).fetchAllSquare(companyId).enqueue(
                    new FetchAllSquaresCallback(this));
        }

        FetchAllSquaresTask(SquareService squareService, boolean forceRefresh) {
            this.squareService = squareService;
            this.forceRefresh = forceRefresh;
        }

    }

    /**
     * Handles one page of a single square. 200 and 500 are acted on; every other status posts
     * GenericError.
     */
    public static final class FetchSquareCallback implements Callback<SingleResult<Session>> {
        final FetchSquareTask fetchSquareTask;

        static final class SquareSaveTransaction implements Realm.Transaction {
            final SingleResult<Session> body;


            /**
             * This method executes the write transaction in Realm DB
             *
             * @param realm the Realm DB instance
             */
            @Override
            public final void execute(Realm realm) {
                // A 200 body without an item commits an empty transaction, which still reaches
                // SquareSaveSuccess and clears the pending update.
                if (this.body.item != null) {
                    realm.copyToRealmOrUpdate((RealmModel) this.body.item);
                }
            }

            SquareSaveTransaction(SingleResult<Session> body) {
                this.body = body;
            }

        }

        static final class SquareSaveError implements Realm.Transaction.OnError {
            static final SquareSaveError INSTANCE = new SquareSaveError();


            /**
             * Called when an error is encountered.
             *
             * @param error the error
             */
            @Override
            public final void onError(Throwable error) {
                RealmManager realmManager = RealmManager.INSTANCE;
                // Releases the hold from SquareSuccessHandler and leaves the pending update in
                // place, since only SquareSaveSuccess removes it.
                RealmManager.release();
                EventBus.getDefault().postSticky(new UserResult(ResultCode.GenericError));
            }

        }

        static final class SquareSaveSuccess implements Realm.Transaction.OnSuccess {
            final SquareSuccessHandler successHandler;


            /**
             * Called when the transaction was completed successfully.
             */
            @Override
            public final void onSuccess() {
                RealmManager realmManager = RealmManager.INSTANCE;
                RealmManager.release();
                SquaresPreferences instance = SquaresPreferences.instance;
                // Follows the handler, callback and task links back to the localEndPoint and page
                // this load started with, so that marker is cleared only after the write has
                // committed.
                SquaresPreferences.removePendingUpdate(this.successHandler.fetchSquareCallback.fetchSquareTask.localEndPoint, this.successHandler.fetchSquareCallback.fetchSquareTask.page);
                EventBus.getDefault().postSticky(new UserResult(ResultCode.Success));
            }

            SquareSaveSuccess(SquareSuccessHandler successHandler) {
                this.successHandler = successHandler;
            }

        }

        static final class SquareSuccessHandler extends Lambda implements Function1 {
            final FetchSquareCallback fetchSquareCallback;


            /**
             * Invoked after the response of the request to fetch Square is a success
             *
             * @param result the result of the callback
             * @return the async task of the transaction updating the local DB, or null when no Realm is available
             */
            @Override
            public final Object invoke(Object result) {
                SingleResult<Session> body = (SingleResult<Session>) result;
                Intrinsics.checkParameterIsNotNull(body, "uBody");
                RealmManager realmManager = RealmManager.INSTANCE;
                // Same acquire-before-getRealm order as the fetch-all handler; a new
                // SquareSaveSuccess is built per call because it must carry this handler's request
                // data.
                RealmManager.acquire();
                realmManager = RealmManager.INSTANCE;
                Realm realm = RealmManager.getRealm();
                if (realm != null) {
                    return realm.executeTransactionAsync(new SquareSaveTransaction(body), new SquareSaveSuccess(this),
                            SquareSaveError.INSTANCE);
                }

                return null;
            }

            SquareSuccessHandler(FetchSquareCallback fetchSquareCallback) {
                super(1);
                this.fetchSquareCallback = fetchSquareCallback;
            }

        }

        static final class SquareGenericError extends Lambda implements Function0 {
            static final SquareGenericError INSTANCE = new SquareGenericError();

            SquareGenericError() {
                super(0);
            }

            /**
             * The callback for the error request
             */
            @Override
            public final Object invoke() {
                EventBus.getDefault().post(new UserResult(ResultCode.GenericError));
                return Unit.INSTANCE;
            }

        }

        @Override
        public final void onResponse(Call<SingleResult<Session>> call, Response<SingleResult<Session>> response) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(response, "response");
            // Unlike the fetch-all callback, a 404 here posts GenericError and does not log out.
            switch (response.code()) {
                case 200:
                    SingleResult<Session> body = response.body();
                    JsonHelpers.ifNotNullElse(body, new SquareSuccessHandler(this), SquareGenericError.INSTANCE);
                    break;
                case 500:
                    EventBus.getDefault().post(new UserResult(ResultCode.ServerError));
                    break;
                default:
                    EventBus.getDefault().post(new UserResult(ResultCode.GenericError));
            }

        }

        @Override
        public final void onFailure(Call<SingleResult<Session>> call, Throwable t) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(t, "t");
            if (!(t instanceof ConnectException) && !(t instanceof UnknownHostException)) {
                EventBus.getDefault().post(new UserResult(ResultCode.GenericError));
            } else {
                t.printStackTrace();
                EventBus.getDefault().post(new UserResult(ResultCode.NoInternet));
            }

        }

        FetchSquareCallback(FetchSquareTask fetchSquareTask) {
            this.fetchSquareTask = fetchSquareTask;
        }

    }

    static final class FetchSquareTask implements Runnable {
        final SquareService squareService;
        final int squareId;
        final int page;
        final String localEndPoint;


        /**
         * The run method executed by the executor pool
         */
        @Override
        public final void run() {
            // No InProgress event is posted for a single-square load, unlike the fetch-all task.
            SquareService.getApi(squareService).fetchSquare(squareId, page).enqueue(new FetchSquareCallback(this));
        }

        FetchSquareTask(SquareService squareService, int squareId, int page, String localEndPoint) {
            this.squareService = squareService;
            this.squareId = squareId;
            this.page = page;
            this.localEndPoint = localEndPoint;
        }

    }

    private SquareService() {
        // retrofit is already set because ApiClient's constructor runs first and builds it.
        Object created = retrofit.create(SquareInterface.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "retrofit.create<SquareIn…areInterface::class.java)");
        this.api = (SquareInterface) created;
    }

    public static final class SquareServiceCompanion {
        private SquareServiceCompanion() {
        }

        public SquareServiceCompanion(byte marker) {
            this();
        }
    }

    /**
     * Created during class initialization, so the first use of SquareService builds its OkHttp
     * client and Retrofit instance.
     */
    private static final SquareService INSTANCE = new SquareService();

    public static final SquareService getInstance() {
        return INSTANCE;
    }

    @Override
    protected final Gson createGson() {
        // Called from ApiClient's constructor before this class's fields are set, so it uses no
        // instance state; GroupDeserializer then reads Session values in SquareInterface
        // responses.
        Gson gson = (new GsonBuilder()).registerTypeAdapter((Type) Session.class, (new GroupDeserializer())).create();
        Intrinsics.checkExpressionValueIsNotNull(gson, "GsonBuilder().registerTy…eDeserializer()).create()");
        return gson;
    }

}
