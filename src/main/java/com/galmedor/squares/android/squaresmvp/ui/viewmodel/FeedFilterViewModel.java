/*
 * Holds the bindable state of a feed filter screen, which either shows everything or only a chosen
 * set of branches and custom groups. applyFilterJson takes a JSON list of recipients and sets the
 * mode, the radio selection and the comma-joined branch and custom labels from it.
 * applyCustomFilterJson replaces only the custom part. View listeners built in the constructor
 * flip the same flags from user input and hand the collected item lists to an optional
 * FeedFilterListener; every call on it is skipped while it is null.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.view.View;
import android.widget.RadioGroup;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;
import com.galmedor.squares.android.squaresmvp.recipient.RecipientJson;

import java.util.ArrayList;
import java.util.Iterator;

import tech.storm.squares.R;

public final class FeedFilterViewModel extends EventBusScreen {

    /**
     * Callbacks to the hosting view: checkRadio and getCheckedId drive the radio group, and the
     * other methods report a mode change or pass on the branch or custom lists.
     */
    public interface FeedFilterListener {

        void checkRadio(int radioId);

        int getCheckedId();

        void onAllSelected();

        void onCustomSelected();

        void onBranchesSelected(ArrayList<NamedItem> branchItems);

        void onCustomsSelected(ArrayList<NamedItem> customItems);
    }

    public FeedFilterListener listener;

    @Bindable
    public boolean selectedOnly;

    @Bindable
    public boolean filtered;

    @Bindable
    public boolean showAll;

    @Bindable
    public int listVisibility;

    @Bindable
    public String branchText;

    @Bindable
    public String customText;

    /**
     * Last list parsed by applyFilterJson; never null, since a null parse result is replaced by an
     * empty list.
     */
    private ArrayList<NamedItem> currentFilters;

    public ArrayList<NamedItem> branchItems;

    public ArrayList<NamedItem> customItems;

    public ArrayList<NamedItem> otherItems;

    public final RadioGroup.OnCheckedChangeListener radioListener;

    public final View.OnClickListener allClickListener;

    public final View.OnClickListener selectedClickListener;

    public View.OnClickListener branchClickListener;

    public View.OnClickListener customClickListener;

    /**
     * Each setter below stores its value and then sends one property-change notification, so bound
     * views redraw.
     */
    private final void setFiltered(boolean filtered) {
        this.filtered = filtered;
        this.notifyPropertyChanged(55);
    }

    private final void setCustomText(String value) {
        this.customText = value;
        this.notifyPropertyChanged(20);
    }

    public final void setListVisibility(int listVisibility) {
        this.listVisibility = listVisibility;
        this.notifyPropertyChanged(56);
    }

    public final void setBranchText(String value) {
        this.branchText = value;
        this.notifyPropertyChanged(8);
    }

    public final void setSelectedOnly(boolean selectedOnly) {
        this.selectedOnly = selectedOnly;
        this.notifyPropertyChanged(6);
    }

    /**
     * Switches to the selected mode unless the parsed list is empty or its first entry has type
     * "all"; only that first entry decides the mode.
     */
    public final void applyFilterJson(String json) {
        ArrayList filter = RecipientJson.parseRecipients(json);
        ArrayList parsed;
        if (filter == null) {
            parsed = new ArrayList();
        } else {
            parsed = filter;
        }
        this.currentFilters = parsed;
        if (!this.currentFilters.isEmpty() && !"all".equals(currentFilters.get(0).getType())) {
            FeedFilterListener item = this.listener;
            if (item != null) {
                item.checkRadio(R.id.radio_selected);
            }

            this.setFiltered(true);
            this.setListVisibility(View.VISIBLE);
            this.setSelectedOnly(true);
            this.setShowAll(false);
            // Sorts each entry by type. Branch and custom names are joined with ", " into their
            // label, and the item goes into the matching list, so branches A and B give "A, B, "
            // before trimming. Entries of any other type are ignored.
            Iterator filterIterator = this.currentFilters.iterator();

            while (filterIterator.hasNext()) {
                NamedItem item1 = (NamedItem) filterIterator.next();
                switch (item1.getType()) {
                    case "branch":
                        this.setBranchText(this.branchText + item1.getName() + ", ");
                        this.branchItems.add(item1);
                        break;
                    case "custom":
                        this.setCustomText(this.customText + item1.getName() + ", ");
                        this.customItems.add(item1);
                        break;
                    // A later "all" entry checks the all radio, clears filtered and hides the
                    // list, but leaves selectedOnly true and showAll false.
                    case "all":
                        if (this.listener != null) {
                            this.listener.checkRadio(R.id.radio_all);
                        }

                        this.setFiltered(false);
                        this.setListVisibility(View.INVISIBLE);
                }
            }

            // Drops the trailing separator, turning "A, B, " into "A, B"; this is skipped when no
            // name ends the label.
            if (this.branchText.endsWith(", ")) {
                this.setBranchText(SquaresUtils.removeLastTwoChars(this.branchText));
            }
            if (this.customText.endsWith(", ")) {
                this.setCustomText(SquaresUtils.removeLastTwoChars(this.customText));
            }
        } else {
            // An empty list or a leading "all" entry shows everything, with the selection list
            // hidden.
            if (this.listener != null) {
                this.listener.checkRadio(R.id.radio_all);
            }

            this.setFiltered(false);
            this.setListVisibility(View.INVISIBLE);
            this.setSelectedOnly(false);
            this.setShowAll(true);
        }

    }

    public final void setShowAll(boolean showAll) {
        this.showAll = showAll;
        this.notifyPropertyChanged(98);
    }

    /**
     * Replaces the custom selection with a parsed JSON list, rebuilds customText from an empty
     * string, then reports onCustomSelected; branch data is left as it is.
     */
    public final void applyCustomFilterJson(String json) {
        if (this.listener != null) {
            this.listener.checkRadio(R.id.radio_selected);
        }

        // Clearing the old list also empties it for anything still holding that reference, such as
        // a receiver of onCustomsSelected.
        this.customItems.clear();
        ArrayList customList = RecipientJson.parseRecipients(json);
        ArrayList parsed;
        if (customList == null) {
            parsed = new ArrayList();
        } else {
            parsed = customList;
        }

        this.customItems = parsed;
        this.setCustomText("");
        if (this.customItems.size() > 0) {
            Iterator customIterator = this.customItems.iterator();

            while (customIterator.hasNext()) {
                NamedItem item = (NamedItem) customIterator.next();
                this.setCustomText(this.customText + item.getName() + ", ");
            }

            // Runs only when at least one name was appended, so the text always ends in ", " at
            // this point.
            this.setCustomText(SquaresUtils.removeLastTwoChars(this.customText));
        }

        if (this.listener != null) {
            this.listener.onCustomSelected();
        }

    }

    /**
     * Starts in show-all mode with the list hidden and empty labels, so the first appended name is
     * not preceded by the text "null".
     */
    public FeedFilterViewModel() {
        this.currentFilters = new ArrayList();
        this.branchItems = new ArrayList();
        this.customItems = new ArrayList();
        this.otherItems = new ArrayList();
        this.showAll = true;
        this.listVisibility = View.INVISIBLE;
        this.branchText = "";
        this.customText = "";
        this.radioListener =
                (RadioGroup.OnCheckedChangeListener)(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any other checked id is ignored.
                        switch (checkedId) {
                            case R.id.radio_all:
                                FeedFilterViewModel.this.setSelectedOnly(false);
                                FeedFilterViewModel.this.setShowAll(true);
                                FeedFilterViewModel.this.setListVisibility(View.INVISIBLE);
                                if (FeedFilterViewModel.this.listener != null) {
                                    FeedFilterViewModel.this.listener.onAllSelected();
                                }
                                break;
                            case R.id.radio_selected:
                                FeedFilterViewModel.this.setSelectedOnly(true);
                                FeedFilterViewModel.this.setShowAll(false);
                                FeedFilterViewModel.this.setListVisibility(View.VISIBLE);
                                if (FeedFilterViewModel.this.listener != null) {
                                    FeedFilterViewModel.this.listener.onCustomSelected();
                                }
                        }

                    }
                });
        // Unlike the radio listener, these two click handlers only flip the two flags; they
        // neither change list visibility nor call the listener.
        this.allClickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedFilterViewModel.this.setSelectedOnly(false);
                FeedFilterViewModel.this.setShowAll(true);
            }
        });
        this.selectedClickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedFilterViewModel.this.setShowAll(false);
                FeedFilterViewModel.this.setSelectedOnly(true);
            }
        });
        // Hands over the live branchItems list, not a copy, so any change the receiver makes shows
        // up in this model.
        this.branchClickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (FeedFilterViewModel.this.listener != null) {
                    FeedFilterViewModel.this.listener.onBranchesSelected(FeedFilterViewModel.this.branchItems);
                }

            }
        });
        this.customClickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (FeedFilterViewModel.this.listener != null) {
                    FeedFilterViewModel.this.listener.onCustomsSelected(FeedFilterViewModel.this.customItems);
                }

            }
        });
    }
}
