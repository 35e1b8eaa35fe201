/*
 * Runs a live search over announcements stored in Realm for one company square as the user types.
 * Each text change queries announcements whose plainContent contains the text, ignoring case,
 * within companySquareId. It copies the matches into the post list fragment's adapter and logs a
 * search analytics event for longer queries. initialize must run first to obtain the Realm, and
 * postListFragment must be assigned before typing, or getPostListFragment throws. An empty query
 * empties the list.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.support.v7.widget.SearchView;

import com.galmedor.squares.android.squaresmvp.app.Analytics;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.ui.adapter.PostListAdapter;
import com.galmedor.squares.android.squaresmvp.ui.fragment.SquaresPostListFragment;

import java.util.ArrayList;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import kotlin.jvm.internal.Intrinsics;

public final class SquaresSearchViewModel extends EventBusScreen {

    String query;
    public String categoryId;
    public int companySquareId;
    RealmResults<AnnouncementRealm> results;
    public SearchListener listener;
    @Bindable
    public final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        public final boolean onQueryTextSubmit(String submitted) {
            // Returning false leaves submit handling to the SearchView, since all filtering
            // happens on each text change.
            return false;
        }

        public final boolean onQueryTextChange(String newText) {
            query = newText;
            if (listener != null) {
                listener.onQueryChanged(query);
            }
            final ArrayList<AnnouncementRealm> staticDataModels;
            // A null or empty query skips the database query and analytics and shows an empty
            // list.
            if (query == null || query.length() == 0) {
                staticDataModels = new ArrayList<>();
            } else {
                RealmQuery<AnnouncementRealm> announcementRealmRealmQuery;
                // Without a Realm, results becomes null and the branch below returns early,
                // leaving the shown list as it was.
                results = realm != null && (announcementRealmRealmQuery = realm.where(AnnouncementRealm.class)) != null && (announcementRealmRealmQuery = announcementRealmRealmQuery.equalTo("companySquareId", Integer.valueOf(companySquareId))) != null && (announcementRealmRealmQuery = announcementRealmRealmQuery.contains("plainContent", newText, Case.INSENSITIVE)) != null ? announcementRealmRealmQuery.findAll() : null;
                final String category = categoryId;
                final String searchCategoryEvent = category + Analytics.EventNames.SearchEvents.SearchEventValues.search;
                // Only queries of four or more characters with a category set are tracked. For
                // example, "news" is logged and "new" is not. The event name is the category
                // followed by the search suffix.
                if (query != null && query.length() >= 4 && category != null) {
                    Analytics.trackEvent(category, searchCategoryEvent, query);
                }
                if (results != null && results.isLoaded()) {
                    // Matches are copied into a plain ArrayList, so the adapter holds a fixed
                    // snapshot rather than the live result set.
                    staticDataModels = new ArrayList<>();
                    if (results != null) {
                        staticDataModels.addAll(results);
                    }
                    SquareFeedViewModel postListViewModel = getPostListFragment().getFragmentViewModel();
                    // The current text is stored on both the feed view model and its adapter, so
                    // each carries the query that produced the list.
                    postListViewModel.searchQuery = query;
                    PostListAdapter adapter = postListViewModel.adapter;
                    if (adapter != null) {
                        adapter.searchQuery = query;
                    }
                } else {
                    // leave the shown list unchanged
                    return true;
                }
            }
            SquareFeedViewModel postListViewModel = getPostListFragment().getFragmentViewModel();
            PostListAdapter adapter = postListViewModel.adapter;
            if (adapter != null) {
                adapter.posts = new ArrayList<>();
                // The adapter's list is replaced wholesale and the whole dataset is redrawn.
                adapter.posts = staticDataModels;
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };
    Realm realm;
    public SquaresPostListFragment postListFragment;

    @Override
    public final void initialize() {
        super.initialize();
        // Until this runs, realm is null and every non-empty search leaves the list unchanged.
        realm = RealmManager.getRealm();
    }

    public final SquaresPostListFragment getPostListFragment() {
        SquaresPostListFragment postListFragment = this.postListFragment;
        if (postListFragment == null) {
            // An unset fragment raises Kotlin's UninitializedPropertyAccessException, naming the
            // property "squaresPostFragment".
            Intrinsics.throwUninitializedPropertyAccessException("squaresPostFragment");
        }
        return postListFragment;
    }

    public interface SearchListener {
        void onCompanySquareChanged(int companySquareId);

        void onQueryChanged(String query);
    }
}
