/*
 * Drives the category filter bar. It holds the filter adapter, the bar background and a visibility
 * value as bindable fields, and it reports clicks and chosen filters to a FilterListener. A click
 * on the bar and a filter selection both switch the bar to its selected look before notifying the
 * listener. initialize acquires the shared Realm and refreshSession releases it, so the two calls
 * are meant to be paired.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.ui.adapter.FilterAdapter2;

import java.util.List;

import io.realm.Realm;
import tech.storm.squares.R;

/**
 * Filter view model for category filter view
 */
public final class CategoryFilterViewModel extends LifecycleViewModel implements FilterAdapter2.OnFilterSelectedListener {
    public FilterListener listener;
    public Realm realm;
    /**
     * Click handler for the bar view, created in the constructor; when listener is null, only the
     * look changes.
     */
    public final View.OnClickListener clickListener;

    @Bindable
    public FilterAdapter2 filterViewModel;

    @Bindable
    public int visibility;

    @Bindable
    public Drawable background;

    /**
     * Notifies bindings after each field change, so bound views pick up the new background and
     * visibility.
     */
    private void showSelectedFilter() {
        background = ContextCompat.getDrawable(SquaresApplication.getAppContext(), R.color.filter_selected_color);
        notifyPropertyChanged(16);
        visibility = 4;
        notifyPropertyChanged(60);
    }

    @Override
    public final void register() {

    }

    @Override
    public final void unregister() {

    }

    @Override
    public final void initialize() {
        // Must acquire before getRealm; refreshSession later releases it.
        RealmManager.acquire();
        realm = RealmManager.getRealm();
    }

    @Override
    public final void refreshSession() {
        RealmManager.release();
    }

    public CategoryFilterViewModel() {
        // The background starts white until a filter is clicked or selected.
        background = ContextCompat.getDrawable(SquaresApplication.getAppContext(), android.R.color.white);
        clickListener = view -> {
            showSelectedFilter();
            if (listener != null) {
                listener.onCategoryFilterClicked();
            }
        };
    }

    @Override
    public final void onFilterSelected(String selectedFilter) {
        showSelectedFilter();
        if (listener != null) {
            listener.onCategoryFilterSelected(selectedFilter);
        }
    }

    /** Lists the filters of defaultFilterType with selected marked; 45 is filterViewModel's binding id. */
    public final void showFilters(Filter selected, String defaultFilterType) {
        filterViewModel = new FilterAdapter2(getCategoryFilterList(defaultFilterType), selected, this);
        notifyPropertyChanged(45);
    }

    public interface FilterListener {
        void onCategoryFilterSelected(String filter);
        void onCategoryFilterClicked();
    }

    /* statics */
    public static List<Filter> getCategoryFilterList(String type) {
        // Returns null, not an empty list, when the all-categories type has no filters. Any other
        // type, including null, gets the factory list.
        List<Filter> filters = null;

        if ("all_category_filter_list".equals(type)) {
            int size = Filter.getCategoryFilters().size();
            if (size > 0) {
                filters = Filter.getCategoryFilters();
            }
        } else {
            filters = Filter.FilterFactory.getFilterList();
        }

        return filters;
    }

    /**
     * A 200 ms bounds change using the default interpolator.
     */
    public static Transition createBoundsTransition() {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(200);
        return transition;
    }

    /**
     * The same 200 ms bounds change, slowing down toward its end.
     */
    public static Transition createInterpolatedTransition() {
        ChangeBounds transition = new ChangeBounds();
        transition.setInterpolator(new DecelerateInterpolator());
        transition.setDuration(200);
        return transition;
    }
}
