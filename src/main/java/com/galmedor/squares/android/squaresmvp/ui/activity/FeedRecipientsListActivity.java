/*
 * Shows a checkable list of recipients, either branches or custom groups depending on the "type"
 * extra, preselects the items passed in, and returns the checked items as JSON. The caller's
 * selection arrives as a Serializable list under "feed_list_recipient" and is filtered into the
 * view model's selectedItems. In branch mode the screen queries every stored Branch from Realm,
 * watches those results with a change listener, starts a branch-list request for the profile's
 * company, and puts a RecipientListAdapter over the results. Done writes selectedItems as JSON
 * into the launching intent and finishes with result code -1, while Back reports 0.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.binding.ActivityFeedRecipientsListBinding;
import com.galmedor.squares.android.squaresmvp.recipient.Branch;
import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;
import com.galmedor.squares.android.squaresmvp.recipient.RecipientJson;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;
import com.galmedor.squares.android.squaresmvp.rest.feed.ListResponseCallback;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.FeedInterface;
import com.galmedor.squares.android.squaresmvp.ui.adapter.RecipientListAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ChangeListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedListViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import retrofit2.Callback;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import tech.storm.squares.R;

public final class FeedRecipientsListActivity extends BaseActivity {
    public static final Companion Companion;
    private static final String TAG;
    static final KProperty[] delegatedProperties;
    /**
     * Created on first lookup; maps a view id to the view found for it.
     */
    private HashMap viewCache;
    /**
     * Builds the FeedListViewModel on the first getViewModel call and returns that same instance
     * afterwards.
     */
    private final Lazy viewModelDelegate = LazyKt.lazy((Function0) ViewModelFactory.INSTANCE);

    @Override
    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A miss stores null, which reads back as a miss, so the next call for that id searches
        // the view tree again.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Stays null unless both the Realm instance and its query exist, in which case it is
        // filled in the branch case below.
        RealmResults queriedBranches = null;
        super.onCreate(savedInstanceState);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView((Activity)this, R.layout.activity_feed_recipients_list);
        Intrinsics.checkExpressionValueIsNotNull(contentBinding, "DataBindingUtil.setConte…ity_feed_recipients_list)");
        ActivityFeedRecipientsListBinding listBinding = (ActivityFeedRecipientsListBinding)contentBinding;
        listBinding.setViewModel(this.getViewModel());
        // The toolbar lives inside the binding's spacer view.
        this.setSupportActionBar((Toolbar)listBinding.spacer.findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Serializable recipientsExtra = this.getIntent().getSerializableExtra("feed_list_recipient");
        // An extra that is missing or not a List gives null here, which leaves the view model's
        // default selection in place.
        List recipients = (List)(!(recipientsExtra instanceof List) ? null : recipientsExtra);
        if (recipients != null) {
            // keeps only the recipient entries of the passed list
            Collection namedItems = (Collection)(new ArrayList());
            // Only NamedItem elements are kept; for example, a list holding two NamedItems and one
            // string yields two selected items.
            for (Object recipient : (Iterable)recipients) {
                if (recipient instanceof NamedItem) {
                    namedItems.add(recipient);
                }
            }

            FeedListViewModel viewModel = this.getViewModel();
            // A mutable copy is stored so that the list can change as the user checks or unchecks
            // items.
            List selectedItems = CollectionsKt.toMutableList(namedItems);
            Intrinsics.checkParameterIsNotNull(selectedItems, "<set-?>");
            viewModel.selectedItems = selectedItems;
        }

        String type = this.getIntent().getStringExtra("type");
        // A missing type is handled like "custom"; the null check must come first because
        // switching on a null String throws a NullPointerException.
        if (type == null) {
            this.getViewModel().initFeed();
            ActionBar titleBar = this.getSupportActionBar();
            if (titleBar != null) {
                titleBar.setTitle(R.string.title_select_custom);
            }
        } else {
            switch(type) {
                case "custom": {
                    this.getViewModel().initFeed();
                    ActionBar titleBar = this.getSupportActionBar();
                    if (titleBar != null) {
                        titleBar.setTitle(R.string.title_select_custom);
                    }
                    break;
                }
                case "branch": {
                    FeedListViewModel viewModel = this.getViewModel();
                    // Branch mode is set and custom mode cleared before the results and the
                    // adapter are attached.
                    viewModel.branchMode = true;
                    viewModel.customMode = false;
                    Realm realm = RealmManager.getRealm();
                    if (realm != null) {
                        RealmQuery branchQuery = realm.where(Branch.class);
                        if (branchQuery != null) {
                            queriedBranches = branchQuery.findAll();
                        }
                    }

                    // When Realm or the query is unavailable, branchResults is null and no change
                    // listener is attached.
                    viewModel.branchResults = queriedBranches;
                    // The listener wraps the view model so that later changes to the stored
                    // branches reach it.
                    viewModel.branchResultsListener = (RealmChangeListener)(new ChangeListener<>(viewModel));
                    RealmResults<Branch> branchResults = viewModel.branchResults;
                    if (branchResults != null) {
                        branchResults.addChangeListener(viewModel.branchResultsListener);
                    }

                    FeedInterface feedInterface = FeedRepository.getInstance().feedInterface;
                    // enqueue sends the request without blocking onCreate, and
                    // ListResponseCallback receives the reply.
                    feedInterface.getBranchList(SquaresPreferences.getProfileCompanyId()).enqueue((Callback)(new ListResponseCallback()));
                    // The adapter shows the Realm results, marks the preselected items, and
                    // reports clicks to the view model.
                    viewModel.setFeedAdapter(new RecipientListAdapter(viewModel.branchResults, viewModel.selectedItems, (RecipientListAdapter.OnRecipientClickListener)viewModel));
                    ActionBar titleBar = this.getSupportActionBar();
                    if (titleBar != null) {
                        titleBar.setTitle(R.string.title_select_branches);
                    }
                    break;
                }
                default: {
                    FeedListViewModel viewModel = this.getViewModel();
                    viewModel.initFeed();
                    ActionBar titleBar = this.getSupportActionBar();
                    if (titleBar != null) {
                        titleBar.setTitle(R.string.title_select_custom);
                    }
                    break;
                }
            }
        }

        // This only has an effect if menuItem was already set by onCreateOptionsMenu; otherwise
        // the null check skips it.
        if (this.getViewModel().selectedItems.size() > 0) {
            MenuItem menuItem = this.getViewModel().menuItem;
            if (menuItem != null) {
                menuItem.setEnabled(true);
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        // The menu is the same one FeedRecipientActivity inflates, and its Done item is stored on
        // the view model, where onCreate's preselection check also looks for it.
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.menu_select_recipients, menu);
        FeedListViewModel viewModel = this.getViewModel();
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        viewModel.menuItem = menu.findItem(R.id.action_select_recipient);
        MenuItem menuItem = viewModel.menuItem;
        if (menuItem != null) {
            // The Done item is enabled whenever it is found, even with nothing selected.
            menuItem.setEnabled(true);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        switch(item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.action_select_recipient:
                // The result is written into this activity's own launching intent and returned
                // with result code -1, which FeedRecipientActivity's onActivityResult requires
                // before it reads the JSON.
                Intent intent = this.getIntent();
                intent.putExtra("feed_list_recipient",
                RecipientJson.recipientsToJson((List)this.getViewModel().selectedItems));
                this.setResult(-1, intent);
                this.finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Result code 0 makes FeedRecipientActivity ignore the reply and keep its previous
        // selection.
        this.setResult(0);
        super.onBackPressed();
    }

    /**
     * Both base-class hooks return the same lazily created view model.
     */
    @Override
    public final EventBusScreen getViewModel2() {
        return this.getViewModel();
    }

    @Override
    public final LifecycleViewModel getPresenter() {
        return this.getViewModel();
    }

    private FeedListViewModel getViewModel() {
        return (FeedListViewModel)this.viewModelDelegate.getValue();
    }

    static {
        // A reflective reference to the "viewModel" property that viewModelDelegate backs.
        delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeedRecipientsListActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FeedRecipientsListActivityViewModel;"))};
        Companion = new Companion((byte)0);
        TAG = FeedRecipientsListActivity.class.getName();
    }

    static final class ViewModelFactory extends Lambda implements Function0 {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        @Override
        public final Object invoke() {
            return new FeedListViewModel();
        }

        ViewModelFactory() {
            super(0);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }


}
