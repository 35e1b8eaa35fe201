/*
 * Backs a recipient picker that lists custom groups from the local Realm store and tracks which
 * ones the user has picked. initFeed switches to custom mode and queries every stored Custom. It
 * then hooks a ChangeListener so store updates redraw the adapter, requests a fresh custom list
 * from the server for the profile's company, and binds a new adapter over the results and
 * selectedItems. Row clicks come back through onRecipientClick, which adds or removes a Branch or
 * Custom built from the row's item and then flips the row's selected flag.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.view.MenuItem;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.recipient.Branch;
import com.galmedor.squares.android.squaresmvp.recipient.Custom;
import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.FeedInterface;
import com.galmedor.squares.android.squaresmvp.ui.adapter.RecipientListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewModel for a recipient list in which branches or custom groups are selected.
 */

public final class FeedListViewModel extends EventBusScreen implements RecipientListAdapter.OnRecipientClickListener {

    @Bindable
    public RecipientListAdapter feedAdapter;

    /**
     * Picked recipients, handed to the adapter built in initFeed; starts empty.
     */
    public List<NamedItem> selectedItems;

    public boolean customMode;

    public boolean branchMode;

    public MenuItem menuItem;

    private io.realm.RealmResults<Custom> customResults;

    public io.realm.RealmResults<Branch> branchResults;

    private io.realm.RealmChangeListener<io.realm.RealmResults<Custom>> customResultsListener;

    public io.realm.RealmChangeListener<io.realm.RealmResults<Branch>> branchResultsListener;

    public final void setFeedAdapter(RecipientListAdapter feedAdapter) {
        this.feedAdapter = feedAdapter;
        this.notifyPropertyChanged(2);
    }

    /**
     * A null item, or neither mode set, changes nothing. If the row's item or its name is null,
     * the list is left alone but the row is still toggled.
     */
    @Override
    public final void onRecipientClick(SelectableCategory item) {
        Branch branchToEdit = null;
        Custom customToEdit = null;
        if(item != null) {
            if (this.branchMode) {
                NamedItem category = item.category;
                if (category != null) {
                    String branchName = category.getName();
                    if (branchName != null) {
                        category = item.category;
                        int branchId;
                        if (category != null) {
                            branchId = category.getId();
                        } else {
                            branchId = -1;
                        }

                        branchToEdit = new Branch(branchName, branchId);
                    }
                }

                if (branchToEdit != null) {
                    // The flag before the toggle decides the action: a selected row is removed and
                    // an unselected one added. List.remove uses equals, so the new Branch removes
                    // only an entry it compares equal to.
                    if (item.selected) {
                        this.selectedItems.remove(branchToEdit);
                    } else {
                        this.selectedItems.add(branchToEdit);
                    }
                }

                item.setSelected(!item.selected);
            } else if (this.customMode) {
                if (item.category != null) {
                    String customName = item.category.getName();
                    if (customName != null) {
                        int customId;
                        if (item.category != null) {
                            customId = item.category.getId();
                        } else {
                            customId = -1;
                        }

                        customToEdit = new Custom(customName, customId);
                    }
                }

                if (customToEdit != null) {
                    if (item.selected) {
                        this.selectedItems.remove(customToEdit);
                    } else {
                        this.selectedItems.add(customToEdit);
                    }
                }

                item.setSelected(!item.selected);
            }
        }
    }

    public final void initFeed() {
        io.realm.RealmResults results = null;
        this.branchMode = false;
        this.customMode = true;
        io.realm.Realm realm = RealmManager.getRealm();
        io.realm.RealmQuery query;
        if(realm != null && (query = realm.where(Custom.class)) != null) {

            results = query.findAll();

        }


        // Null when no Realm is available; the adapter is then built over null results and no
        // change listener is attached.
        this.customResults = results;

        // Registered before the adapter exists; ChangeListener skips the refresh while feedAdapter
        // is still null.
        this.customResultsListener = new ChangeListener<>(this);
        if (this.customResults != null) {
            this.customResults.addChangeListener(this.customResultsListener);
        }

        FeedInterface feedInterface = FeedRepository.getInstance().feedInterface;
        // The request runs asynchronously, and FeedResponseCallback handles its result, not this
        // method.
        feedInterface.getCustomList(SquaresPreferences.getProfileCompanyId()).enqueue(new com.galmedor.squares.android.squaresmvp.rest.feed.FeedResponseCallback());
        this.setFeedAdapter(new RecipientListAdapter(this.customResults, this.selectedItems, this));
    }

    public FeedListViewModel() {
        this.selectedItems = (List)(new ArrayList());
    }
}
