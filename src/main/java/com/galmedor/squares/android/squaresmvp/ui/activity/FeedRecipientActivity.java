/*
 * Lets the user choose feed recipients (everyone, or a set of branches and custom groups) and
 * returns the choice as JSON under the "feed_list_recipient" extra. The activity registers itself
 * as the FeedFilterViewModel's listener and implements the callbacks that read or set the radio
 * group, enable the Done item, and open FeedRecipientsListActivity for branches (request 105) or
 * custom groups (request 106). Replies from those screens come back as JSON in onActivityResult
 * and are loaded into the view model. Pressing Done gathers the chosen items into the view model's
 * otherItems, serializes them into the launching intent and closes with result code -1.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.ActivityFeedRecipientBinding;
import com.galmedor.squares.android.squaresmvp.recipient.AllRecipients;
import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;
import com.galmedor.squares.android.squaresmvp.recipient.RecipientJson;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedFilterViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import tech.storm.squares.R;

public final class FeedRecipientActivity extends BaseActivity implements FeedFilterViewModel.FeedFilterListener {
    public static final Companion Companion;
    private static final String TAG;
    static final KProperty[] delegatedProperties;
    /**
     * Created on first lookup; maps a view id to the view found for it.
     */
    private HashMap viewCache;
    /**
     * Set in onCreateOptionsMenu; onAllSelected and onCustomSelected throw an
     * uninitialized-property exception if they run before the menu exists.
     */
    public MenuItem menuDoneItem;
    /**
     * Assigned in onCreate; checkRadio and getCheckedId read the radio group through it.
     */
    public ActivityFeedRecipientBinding binding;
    /**
     * Builds the FeedFilterViewModel on the first getViewModel call and returns that same instance
     * afterwards.
     */
    private final Lazy viewModelDelegate = LazyKt.lazy((Function0) ViewModelFactory.INSTANCE);

    @Override
    public final View findCachedViewById(int id) {
        // Each id is searched once and then served from the map; a miss stores null, which reads
        // back as a miss, so the next call searches the view tree again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView((Activity)this, R.layout.activity_feed_recipient);
        Intrinsics.checkExpressionValueIsNotNull(contentBinding, "DataBindingUtil.setConte….activity_feed_recipient)");
        this.binding = (ActivityFeedRecipientBinding)contentBinding;
        // The view model reaches the radio group, the Done item and the sub-screens only through
        // this listener, and the null checks on it skip those calls while it is unset.
        this.getViewModel().listener = (FeedFilterViewModel.FeedFilterListener)this;
        ActivityFeedRecipientBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        currentBinding.setViewModel(this.getViewModel());
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        View root = currentBinding.getRoot();
        // The toolbar is looked up inside the bound root view.
        this.setSupportActionBar((Toolbar)root.findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle((CharSequence)"Create");
        }

        FeedFilterViewModel viewModel;
        // A caller may pass the current selection as JSON; without it the JSON of an empty list is
        // applied, so the view model is loaded through applyFilterJson in both cases.
        if (this.getIntent().hasExtra("feed_list_recipient")) {
            viewModel = this.getViewModel();
            String recipientsJson = this.getIntent().getStringExtra("feed_list_recipient");
            Intrinsics.checkExpressionValueIsNotNull(recipientsJson, "intent.getStringExtra(Co…eedRecipients.RECIPIENTS)");
            viewModel.applyFilterJson(recipientsJson);
        } else {
            viewModel = this.getViewModel();
            viewModel.applyFilterJson(RecipientJson.recipientsToJson((List)(new ArrayList())));
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_select_recipients, menu);
        // The Done item is kept so that later selection callbacks can enable or disable it; it
        // starts enabled.
        MenuItem doneItem = menu.findItem(R.id.action_select_recipient);
        Intrinsics.checkExpressionValueIsNotNull(doneItem, "menu.findItem(R.id.action_select_recipient)");
        this.menuDoneItem = doneItem;
        doneItem = this.menuDoneItem;
        if (doneItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDoneItem");
        }

        doneItem.setEnabled(true);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        switch(item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.action_select_recipient: {
                FeedFilterViewModel viewModel = this.getViewModel();
                FeedFilterViewModel.FeedFilterListener listener = viewModel.listener;
                Integer checkedId;
                if (listener != null) {
                    checkedId = listener.getCheckedId();
                } else {
                    checkedId = null;
                }
                // The checked id comes from the listener and is null if none is set. The "all"
                // radio adds the AllRecipients singleton; the "selected" radio adds every branch
                // and then every custom item; any other id adds nothing. otherItems is not cleared
                // first, so entries already in it stay.
                if (checkedId == null || checkedId.intValue() != R.id.radio_all) {
                    if (checkedId != null && checkedId.intValue() == R.id.radio_selected) {
                        viewModel.otherItems.addAll((Collection)viewModel.branchItems);
                        viewModel.otherItems.addAll((Collection)viewModel.customItems);
                    }
                } else {
                    viewModel.otherItems.add(AllRecipients.Companion.getInstance());
                }

                // The result is written into this activity's own launching intent and returned
                // with result code -1; the call then still falls through to
                // super.onOptionsItemSelected.
                this.getIntent().putExtra("feed_list_recipient", RecipientJson.recipientsToJson((List)this.getViewModel().otherItems));
                this.setResult(-1, this.getIntent());
                super.finish();
                break;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Leaving by Back or the home arrow reports result code 0 instead of the -1 that a
        // confirmed selection sends.
        this.setResult(0);
        super.onBackPressed();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String recipientsJson = null;
        // Request 105 answers onBranchesSelected. The "selected" radio is checked, branchItems is
        // replaced by the parsed list (empty if parsing yields null), branchText is rebuilt, and
        // onCustomSelected then re-evaluates the Done item. A null intent or a missing extra
        // throws through throwNpe.
        if (requestCode == 105) {
            if (resultCode == -1) {
                FeedFilterViewModel viewModel = this.getViewModel();
                if (data != null) {
                    recipientsJson = data.getStringExtra("feed_list_recipient");
                }
                if (recipientsJson == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkParameterIsNotNull(recipientsJson, "json");
                FeedFilterViewModel.FeedFilterListener listener = viewModel.listener;
                if (listener != null) {
                    listener.checkRadio(R.id.radio_selected);
                }
                viewModel.branchItems.clear();
                ArrayList<NamedItem> branches = RecipientJson.parseRecipients(recipientsJson);
                if (branches == null) {
                    branches = new ArrayList<>();
                }
                viewModel.branchItems = branches;
                viewModel.setBranchText("");
                // Skipped for an empty list, so branchText stays "" and removeLastTwoChars only
                // receives text that ends with the ", " separator.
                if (viewModel.branchItems.size() > 0) {
                    // builds a comma-separated list of the selected branch names
                    for (NamedItem branch : viewModel.branchItems) {
                        // For branches North and South this builds "North, South, ", which is then
                        // passed to removeLastTwoChars.
                        viewModel.setBranchText(viewModel.branchText + branch.getName() + ", ");
                    }
                    viewModel.setBranchText(SquaresUtils.removeLastTwoChars(viewModel.branchText));
                }
                FeedFilterViewModel.FeedFilterListener selectionListener = viewModel.listener;
                if (selectionListener != null) {
                    selectionListener.onCustomSelected();
                }
            }
        } else if (requestCode == 106 && resultCode == -1) {
            FeedFilterViewModel viewModel = this.getViewModel();
            if (data != null) {
                recipientsJson = data.getStringExtra("feed_list_recipient");
            }
            if (recipientsJson == null) {
                Intrinsics.throwNpe();
            }

            viewModel.applyCustomFilterJson(recipientsJson);
        }

    }

    @Override
    public final void onAllSelected() {
        MenuItem doneItem = this.menuDoneItem;
        if (doneItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDoneItem");
        }

        doneItem.setEnabled(true);
    }

    @Override
    public final void onBranchesSelected(ArrayList<NamedItem> branches) {
        Intrinsics.checkParameterIsNotNull(branches, "branches");
        // The current branches are sent as a Serializable list, which FeedRecipientsListActivity
        // reads as its preselection; the "branch" type switches that screen to branch mode, and
        // its JSON reply returns under request 105.
        Intent intent = new Intent((Context)this, FeedRecipientsListActivity.class);
        intent.putExtra("feed_list_recipient", (Serializable)branches);
        intent.putExtra("type", "branch");
        this.startActivityForResult(intent, 105);
    }

    @Override
    public final void onCustomsSelected(ArrayList<NamedItem> groups) {
        Intrinsics.checkParameterIsNotNull(groups, "groups");
        // Same hand-off as onBranchesSelected, but with type "custom" and request 106.
        Intent intent = new Intent((Context)this, FeedRecipientsListActivity.class);
        intent.putExtra("feed_list_recipient", (Serializable)groups);
        intent.putExtra("type", "custom");
        this.startActivityForResult(intent, 106);
    }

    @Override
    public final void onCustomSelected() {
        MenuItem doneItem = this.menuDoneItem;
        if (doneItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDoneItem");
        }

        // Done is enabled only when at least one branch or custom group is chosen; for example, 0
        // branches and 2 groups gives true, and 0 and 0 gives false.
        doneItem.setEnabled(this.getViewModel().branchItems.size() > 0 || this.getViewModel().customItems.size() > 0);
    }

    @Override
    public final void checkRadio(int id) {
        ActivityFeedRecipientBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        currentBinding.optionGroup.check(id);
    }

    @Override
    public final int getCheckedId() {
        // Returns the radio group's checked button id, which onOptionsItemSelected compares with
        // the "all" and "selected" radio ids.
        ActivityFeedRecipientBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return currentBinding.optionGroup.getCheckedRadioButtonId();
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

    private FeedFilterViewModel getViewModel() {
        return (FeedFilterViewModel)this.viewModelDelegate.getValue();
    }

    static {
        // A reflective reference to the "viewModel" property that viewModelDelegate backs.
        delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeedRecipientActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FeedRecipientActivityViewModel;"))};
        Companion = new Companion((byte)0);
        TAG = FeedRecipientActivity.class.getName();
    }

    static final class ViewModelFactory extends Lambda implements Function0 {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        @Override
        public final Object invoke() {
            return new FeedFilterViewModel();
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
