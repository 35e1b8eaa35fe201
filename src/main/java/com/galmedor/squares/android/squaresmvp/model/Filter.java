/*
 * Builds and searches the shared list of filters: three fixed filters (all, unread, read), a
 * separate uncategorized fallback, and one filter per stored category. All state lives in static
 * fields. The static block fills them once through FilterFactory.initDefaults, and
 * FilterFactory.loadCategories later rebuilds both lists from Realm. Lookups scan the lists in
 * order and fall back to the uncategorized or the default filter, so they never return null.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.galmedor.squares.android.squaresmvp.app.RecipientTypes;

import io.realm.Realm;
import io.realm.RealmResults;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Filter {

    public static final FilterFactory factory = new FilterFactory();

    /**
     * Holds no state of its own and works on Filter's static fields.
     */
    public static final class FilterFactory {
        private FilterFactory() {}

        public FilterFactory(byte marker) {
            this();
        }

        /**
         * Labels the fixed filters, gives them ids 0, -1 and -2, and appends them in that order.
         * Uncategorized gets id -3 but is never added and keeps type All from its constructor.
         * Nothing is cleared here, so filters must be cleared before each call, as loadCategories
         * does.
         */
        static void initDefaults() {
            defaultFilter.name = RecipientTypes.ResourceStrings.FilterLabels.getAll();
            defaultFilter.categoryId = 0;
            defaultFilter.setType(FilterType.All);
            defaultFilter.description = RecipientTypes.ResourceStrings.FilterLabels.getAll();
            filters.add(defaultFilter);

            unreadFilter.name = RecipientTypes.ResourceStrings.FilterLabels.getUnread();
            unreadFilter.categoryId = -1;
            unreadFilter.setType(FilterType.Unread);
            unreadFilter.description = RecipientTypes.ResourceStrings.FilterLabels.getUnread();
            filters.add(unreadFilter);

            readFilter.name = RecipientTypes.ResourceStrings.FilterLabels.getRead();
            readFilter.categoryId = -2;
            readFilter.setType(FilterType.Read);
            readFilter.description = RecipientTypes.ResourceStrings.FilterLabels.getRead();
            filters.add(readFilter);

            uncategorizedFilter.name =RecipientTypes.ResourceStrings.FilterLabels.getUncategorized();
            uncategorizedFilter.categoryId = -3;
            uncategorizedFilter.description = RecipientTypes.ResourceStrings.FilterLabels.getUncategorized();

        }

        public static void loadCategories(Realm realm) {
            Intrinsics.checkParameterIsNotNull(realm, "realm");
            // Clearing both lists before initDefaults stops repeated loads from duplicating the
            // fixed or category entries.
            filters.clear();
            categoryFilters.clear();
            initDefaults();
            // Category filters follow the three fixed ones in ascending id order.
            RealmResults<Category> categories = realm.where(Category.class).findAllSorted("id");
            if (categories != null) {
                for (Category category : categories) {
                    final Filter filter = new Filter();
                    filter.setType(FilterType.Category);
                    filter.description = category.c();
                    filter.categoryId = category.a();
                    filter.name = category.b();
                    getFilters().add(filter);
                    getCategoryFilters().add(filter);
                }
            }
        }

        public static List<Filter> getFilterList() {
            return getFilters();
        }

        public static Filter findCategoryById(int id) {
            Filter result = null;
            // Only category filters are searched, so a category with id 0 is found here, while
            // findByCategoryId(0) returns the default filter. An unknown id gives the
            // uncategorized filter.
            for(Filter filter : categoryFilters) {
                if (filter.categoryId == id) {
                    result = filter;
                    break;
                }
            }
            return result != null ? result : uncategorizedFilter;
        }

        public static Filter findByName(String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Filter result = null;
            // The first name match wins, and fixed filters come before categories, so a category
            // named like the All label resolves to the default filter.
            for(Filter filter : filters) {
                if (Intrinsics.areEqual(filter.name, name)) {
                    result = filter;
                    break;
                }
            }
            // No filter with this name: use the uncategorized or the default filter.
            if (result == null) {
                result = name.equals(RecipientTypes.ResourceStrings.FilterLabels.getUncategorized()) ? uncategorizedFilter : defaultFilter;
            }
            return result;
        }

        public static Filter findByCategoryId(int id) {
            Filter result = null;
            // Example: id 0 hits the default filter, -1 unread and -2 read. Id -3 and unknown ids
            // fall back to the default filter, because uncategorized is not in the list.
            for(Filter filter : filters) {
                if (filter.categoryId == id) {
                    result = filter;
                    break;
                }
            }
            return result != null ? result : defaultFilter;
        }
    }

    private static final Filter defaultFilter = new Filter();

    public static final Filter getDefaultFilter() {
        return defaultFilter;
    }
    private static final Filter unreadFilter = new Filter();

    public static final Filter getUnreadFilter() {
        return unreadFilter;
    }
    private static final Filter readFilter = new Filter();

    public static final Filter getReadFilter() {
        return readFilter;
    }
    private static final ArrayList<Filter> filters = new ArrayList<>();

    /**
     * Returns the live shared list, not a copy, so loadCategories adds its category filters
     * through this getter.
     */
    public static final ArrayList getFilters() {
        return filters;
    }
    private static final ArrayList<Filter> categoryFilters =
            new ArrayList<>();

    public static final ArrayList getCategoryFilters() {
        return categoryFilters;
    }
    private static final Filter  uncategorizedFilter = new Filter();

    public static final Filter getUncategorizedFilter() {
        return uncategorizedFilter;
    }

    static {
        // Must stay after every static field, because static initializers run in textual order and
        // the fields would otherwise still be null here.
        FilterFactory.initDefaults();
    }

    public FilterType type;
    public String description;
    public String name;
    public int categoryId;


    /**
     * A new filter has type All, categoryId 0, and a null name and description until a caller
     * fills them.
     */
    public Filter() {
        this(FilterType.All);
    }

    private Filter(FilterType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
        categoryId = 0;
        description = null;
        name = null;
    }

    public enum FilterType {
        All, Unread, Read, Category
    }


    public final void setType(FilterType type) {
        // A null type throws through Kotlin's parameter check.
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof Filter)) {
                return false;
            }
            Filter other = (Filter) o;
            // All four fields must match, and a name or description that is null on both sides
            // counts as equal.
            if (!Intrinsics.areEqual(type, other.type) || categoryId != other.categoryId
                    || !Intrinsics.areEqual(description, other.description)
                    || !Intrinsics.areEqual(name, other.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Enum hashCode comes from identity, so the result can differ between runs for the same
        // field values.
        int result = ((type != null ? type.hashCode() : 0) * 31 + categoryId) * 31;
        result = ((description != null ? description.hashCode() : 0) + result) * 31;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Filter(type=" + type + ", categoryId=" + categoryId + ", description=" + description + ", name=" + name + ")";
    }
}
