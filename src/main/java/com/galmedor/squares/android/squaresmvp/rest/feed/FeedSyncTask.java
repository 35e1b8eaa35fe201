/*
 * Runnable that fetches one page of feed posts for a Filter, between two optional dates, stores
 * them in Realm and reports progress as PageState events on the default EventBus. run() posts a
 * loading state, builds query parameters from the filter and the stored user, and enqueues a
 * Retrofit call. On a 200, the posts are written in an async Realm transaction that also updates
 * the per-category newest, oldest and last-pull dates in SquaresPreferences. The success handler
 * posts a Success state with the filters the page touched and marks the end of the list when no
 * next page exists. A RealmManager acquire before the transaction is matched by a release in the
 * success handler or in RealmErrorCallback.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.model.User;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedList;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.realm.Realm;
import io.realm.RealmModel;
import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

// --- retrieve limited feeds ---
final class FeedSyncTask implements Runnable {
    final FeedRepository repository;
    /**
     * Copied as the last flag of the error PageStates posted from the response and failure
     * handlers.
     */
    final boolean cached;
    final int pageSize;
    final Filter filter;
    final boolean checkThrottle;
    /**
     * Optional bounds sent as UTC timestamps. A non-null dateTo means older posts are being
     * loaded, and it sets the first flag of every PageState built in this class.
     */
    final Date dateFrom;
    final Date dateTo;

    /**
     * Argument order matters: the first Date becomes dateTo and the second becomes dateFrom. The
     * page size is fixed at 15.
     */
    FeedSyncTask(FeedRepository feedRepository, Filter filter, boolean z, Date date, Date date2) {
        this.repository = feedRepository;
        this.filter = filter;
        this.checkThrottle = false;
        this.cached = z;
        this.dateTo = date;
        this.dateFrom = date2;
        this.pageSize = 15;
    }

    @Override
    public final void run() {
        Date date = null;

        // A filter without a name has no stored pull date, so it goes straight to the request.
        String str = filter.name;
        if (str != null) {
            date = SquaresPreferences.getLastFeedPullDateForCategory(str);
        }
        Date date2 = new Date();
        if (date == null) {
            ApiClient.getTag();
        } else if (!checkThrottle || cached) {
            ApiClient.getTag();
        } else {
            // skip the request when this category was pulled very recently
            if (date2.getTime() - date.getTime() < 50000L) {
                ApiClient.getTag();
                EventBus.getDefault().postSticky(new PageState(dateTo != null, ResultCode.None, false));
                return;
            }
            ApiClient.getTag();
        }
        // LoadingOlderAction takes a Date, so it gets dateTo when that is set and posts
        // LoadingOlder. Otherwise the no-argument InProgressAction posts a sticky InProgress
        // state.
        JsonHelpers.ifNotNullElse(dateTo, LoadingOlderAction.INSTANCE, InProgressAction.INSTANCE);
        String str3 = dateFrom != null ? SquaresUtils.formatUtcTimestamp(dateFrom) : null;
        String str4 = dateTo != null ? SquaresUtils.formatUtcTimestamp(dateTo) : null;

        ApiClient.getTag();
        new StringBuilder("dateFromStr =  ").append(str3 == null ? "null" : str3);
        ApiClient.getTag();
        new StringBuilder("dateToStr = ").append(str4 == null ? "null" : str4);

        User user = SquaresPreferences.getUserInfo();
        Integer num = null;
        Integer num2 = null;
        // Unread sends 1 and Read sends 0 as the last query argument, and Category sends its
        // categoryId. Any other filter type leaves both arguments null.
        switch (filter.type) {
            case Unread:
                num2 = 1;
                break;
            case Read:
                num2 = 0;
                break;
            case Category:
                num = filter.categoryId;
                break;
        }
        // The call is asynchronous, so run() returns as soon as the request is enqueued. All
        // storing and reporting happens in the callback below.
        FeedRepository.getFeedInterface(repository).getFeedEntries(user.userId, str3, str4, pageSize, num, num2)
                .enqueue(new Callback<PagedResultWrapper<Post>>() {
                    @Override
                    public final void onResponse(Call<PagedResultWrapper<Post>> call, final Response<PagedResultWrapper<Post>> response) {
                        Intrinsics.checkParameterIsNotNull(call, "call");
                        Intrinsics.checkParameterIsNotNull(response, "response");
                        // 200 and 500 are handled; any other status code posts GenericError.
                        if (response.code() == 200) {
                            // A null body with a 200 status goes to GenericErrorAction, which
                            // posts a non-sticky GenericError state.
                            JsonHelpers.ifNotNullElse(response.body(), new Function1() {

                                @Override
                                public Object invoke(Object o) {
                                    final PagedResultWrapper uBody = (PagedResultWrapper) o;

                                    Intrinsics.checkParameterIsNotNull(uBody, "uBody");

                                    String str = filter.name;
                                    if (str != null) {
                                        // The last-pull date is saved as soon as the body arrives,
                                        // before the Realm write has finished.
                                        SquaresPreferences.saveLastFeedPullDate(new Date(), str);
                                    }
                                    RealmManager realmManager = RealmManager.INSTANCE;
                                    // This acquire must be balanced by RealmManager.release(),
                                    // which happens in onSuccess or in RealmErrorCallback.
                                    RealmManager.acquire();
                                    // Collects the filters this page touches, starting with the
                                    // default filter. Being a LinkedHashSet, it drops duplicates
                                    // and keeps the default filter first in the list later posted
                                    // as pageState.pages.
                                    final LinkedHashSet linkedHashSet = new LinkedHashSet();
                                    Filter.FilterFactory filterFactory = Filter.factory;
                                    linkedHashSet.add(Filter.getDefaultFilter());

                                    final Realm realm = RealmManager.getRealm();
                                    // The transaction runs on a Realm background thread, and its
                                    // callbacks come back on the calling thread. With no Realm,
                                    // null is returned and nothing is written or posted.
                                    return realm != null ? realm.executeTransactionAsync(new Realm.Transaction() {
                                        // stores the posts and tracks the newest and oldest post dates
                                        @Override
                                        public final void execute(Realm transactionRealm) {
                                            // Starting at 0 and at now means any post date
                                            // replaces these, unless stored category dates narrow
                                            // the range. For example, a stored newest of 1000 and
                                            // a post at 1500 give 1500.
                                            long newestTime = 0L;
                                            long oldestTime = new Date().getTime();
                                            String name = filter.name;
                                            if (name != null) {
                                                Date newestFeedDate = SquaresPreferences.getNewestFeedDateForCategory(name);
                                                if (newestFeedDate != null) {
                                                    newestTime = newestFeedDate.getTime();
                                                }
                                                Date oldestFeedDate = SquaresPreferences.getOldestFeedDate(name);
                                                if (oldestFeedDate != null) {
                                                    oldestTime = oldestFeedDate.getTime();
                                                }
                                            } else {
                                                newestTime = 0L;
                                            }
                                            PagedList pagedList = uBody.page;
                                            if (pagedList != null) {
                                                List items = pagedList.items;
                                                if (items != null) {
                                                    // For each post, this widens the date range, records
                                                    // its read-state and category filters, updates
                                                    // per-filter oldest dates for the default filter,
                                                    // and then saves the post.
                                                    for (Post post : (List<Post>) items) {
                                                        Date date = post.getCreatedAt();
                                                        if (date != null) {
                                                            if (date.getTime() > newestTime) {
                                                                newestTime = date.getTime();
                                                            }
                                                            if (date.getTime() < oldestTime) {
                                                                oldestTime = date.getTime();
                                                            }
                                                        }
                                                        Filter readStateFilter = post.isUnread() ? Filter.getUnreadFilter() : Filter.getReadFilter();
                                                        linkedHashSet.add(readStateFilter);
                                                        // The post's subject is used as a SquaresPreferences
                                                        // key for its own oldest date.
                                                        String feedKey = post.getSubject();
                                                        linkedHashSet.add(Filter.FilterFactory.findByCategoryId(post.getSortOrder()));
                                                        // Only when syncing the default filter are oldest
                                                        // dates also kept under the read-state filter's name
                                                        // and under the post's subject.
                                                        if (Intrinsics.areEqual(filter, Filter.getDefaultFilter())) {
                                                            String filterName = readStateFilter.name;
                                                            Date filterOldest = filterName != null ? SquaresPreferences.getOldestFeedDate(filterName) : null;
                                                            // With no stored date, now is used, so any post
                                                            // dated in the past becomes the new oldest.
                                                            long filterOldestTime = filterOldest != null ? filterOldest.getTime() : new Date().getTime();
                                                            String compareName = feedKey;
                                                            Date compareOldest = compareName != null ? SquaresPreferences.getOldestFeedDate(compareName) : null;
                                                            long compareOldestTime = compareOldest != null ? compareOldest.getTime() : new Date().getTime();
                                                            Date postDate = post.getCreatedAt();
                                                            if (postDate != null) {
                                                                if (postDate.getTime() < filterOldestTime) {
                                                                    String stateName = readStateFilter.name;
                                                                    if (stateName != null) {
                                                                        SquaresPreferences.saveOldestFeedDate(stateName, postDate);
                                                                    }
                                                                }
                                                                // The feed-key date is compared against the
                                                                // date stored under the feed key.
                                                                if (postDate.getTime() < compareOldestTime && feedKey != null) {
                                                                    SquaresPreferences.saveOldestFeedDate(feedKey, postDate);
                                                                }
                                                            }
                                                        }
                                                        // copyToRealmOrUpdate inserts the post or replaces
                                                        // the stored copy that has the same primary key.
                                                        transactionRealm.copyToRealmOrUpdate((RealmModel) post);
                                                    }
                                                }
                                            }
                                            // These are saved even for an empty page. With no
                                            // stored newest date and no posts, the newest saved is
                                            // the epoch and the oldest saved is the current time.
                                            String str5 = filter.name;
                                            if (str5 != null) {
                                                SquaresPreferences.saveNewestFeedDate(str5, new Date(newestTime));
                                            }
                                            String str6 = filter.name;
                                            if (str6 != null) {
                                                SquaresPreferences.saveOldestFeedDate(str6, new Date(oldestTime));
                                            }
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public final void onSuccess() {
                                            PagedList pagedList;
                                            List items;
                                            // Success is posted when Realm holds any Post, or when
                                            // the page has no items. It is skipped only when items
                                            // arrived but Realm still counts no posts.
                                            if (realm.where(Post.class).count() != 0L
                                                    || (pagedList = uBody.page) == null || (items = pagedList.items) == null || items.isEmpty()) {
                                                PageState pageState = new PageState(dateTo != null, ResultCode.Success, false);
                                                pageState.pages = new ArrayList<>(linkedHashSet);
                                                EventBus.getDefault().post(pageState);
                                            }
                                            PagedList page = uBody.page;
                                            // no further page and no lower date bound: the feed has been fully loaded
                                            if ((page != null ? page.nextPageUrl : null) == null && dateFrom == null) {
                                                String name = filter.name;
                                                if (name != null) {
                                                    SquaresPreferences.markFeedEndOfList(name);
                                                }
                                                String filterName = filter.name;
                                                // Finishing the default filter also marks the end of
                                                // the list for every filter from the factory list.
                                                if (Intrinsics.areEqual((Object) filterName, (Object) Filter.getDefaultFilter().name)) {
                                                    for (Filter each : Filter.FilterFactory.getFilterList()) {
                                                        String eachName = each.name;
                                                        if (eachName != null) {
                                                            SquaresPreferences.markFeedEndOfList(eachName);
                                                        }
                                                    }
                                                }
                                            }
                                            // This releases the acquire made before the
                                            // transaction. The error path releases through
                                            // RealmErrorCallback instead.
                                            RealmManager.release();
                                        }
                                    }, RealmErrorCallback.INSTANCE) : null;
                                }
                            }, GenericErrorAction.INSTANCE);
                        } else if (response.code() == 500) {
                            // HTTP error states are posted sticky, so a subscriber that registers
                            // later still receives them.
                            EventBus.getDefault().postSticky(new PageState(dateTo != null, ResultCode.ServerError, cached));
                        } else {
                            EventBus.getDefault().postSticky(new PageState(dateTo != null, ResultCode.GenericError, cached));
                        }
                    }

                    @Override
                    public final void onFailure(Call<PagedResultWrapper<Post>> call, Throwable th) {
                        Intrinsics.checkParameterIsNotNull(call, "call");
                        Intrinsics.checkParameterIsNotNull(th, "t");
                        th.printStackTrace();
                        // Network failures are posted non-sticky, unlike the HTTP error states
                        // above.
                        if ((th instanceof ConnectException) || (th instanceof UnknownHostException)) {
                            th.printStackTrace();
                            EventBus.getDefault().post(new PageState(dateTo != null, ResultCode.NoInternet, cached));
                            return;
                        }
                        EventBus.getDefault().post(new PageState(dateTo != null, ResultCode.GenericError, cached));
                    }
                });
    }
}
