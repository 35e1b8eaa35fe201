package com.galmedor.android.utils.recycler;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ui.stickyheader.StickyHeaderAdapter;
import app.ui.stickyheader.StickyHeaderDecoration;

import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;

import java.util.List;

/**
 * <p>
 * Abstract Adapter that provides dynamic sections based on an instance of SectionIndexer for items in a RecyclerView.
 * </p>
 * <p>
 * It is designed to work with a sticky header decoration.
 * </p>
 *
 * @param <T> The type of view you want to hold the pojos.
 * @param <U> The pojos for binding into the view.
 */
public abstract class SectionAdapter<T extends RecyclerView.ViewHolder, U> extends RecyclerView.Adapter<T> implements StickyHeaderAdapter<T> {

    private static final String CLASS_NAME = SectionAdapter.class.getName();


    /**
     * <p>
     * View initialization factory. Can be overridden to allow init/createView to be delegated outside of the adapter.
     * </p>
     * <p>
     * Generally handled based on a view type.
     * </p>
     *
     * @param <T> The view for pojo binding.
     */
    public abstract class ViewCreator<T> {
        /**
         * Adapter method that creates a view holder for the passed viewType.
         *
         * @param view     A inflated layout view
         * @param viewType The type of view being created.
         * @return A view holder of T.
         */
        public abstract T createViewHolder(View view, int viewType);
    }


    /**
     * The data changes during load.
     */
    public enum LoadState {
        /**
         * Nothing loaded or loading. This is the default.
         */
        Normal,
        /**
         * Show the new data loading state in the list.
         */
        LoadingNew,
        /**
         * Show the old data loading state in the list.
         */
        LoadingOlder,
        /**
         * Ended up with an error loading new data. Show error state.
         */
        Error,
        /**
         * Ended up with an error loading old data. Show old data error state.
         */
        LoadingOlderError
    }


    /**
     * Must be set before the first view holder is created; both creation paths use it without a
     * null check.
     */
    protected SectionAdapter<T, U>.ViewCreator<T> holderFactory;

    /** Current load state of the list. */
    protected LoadState loadState;


    /**
     * Created only on attach, and only when a section indexer and a positive section header layout
     * id are present.
     */
    SectionDataObserver<T, U> dataObserver;



    StickyHeaderDecoration headerDecoration;

    SectionIndexer<U> sectionIndexer;

    /**
     * The same list instance is handed to SectionDataObserver, which rebuilds the index from its
     * own reference. Replacing this field does not change what the observer indexes.
     */
    List<U> items;
    /**
     * Holds the most recently inflated footer view; setLoadState measures its height to scroll
     * back.
     */
    private View sectionHeaderView;
    private RecyclerView recyclerView;


    /**
     * With headerCount 2, adapter position 5 maps to data index 3.
     */
    private int toDataPosition(int itemPosition) {
        return hasHeaders() ? itemPosition - headerCount() : itemPosition;
    }

    private boolean hasHeaders() {
        return headerCount() > 0;
    }

    /**
     * SectionAdapter
     *
     * @param items           The data to display in the RecycleView
     * @param sectionIndexer  Interface for computing data based on the items.
     */
    public SectionAdapter(List<U> items, SectionIndexer<U> sectionIndexer) {
        this.items = items;
        this.sectionIndexer = sectionIndexer;
        this.loadState = LoadState.Normal;
    }

    // view types of the non-data rows; section header types start at VIEW_TYPE_SECTION_HEADER_START and go down.
    private static final int VIEW_TYPE_SECTION_HEADER = -100;
    private static final int VIEW_TYPE_SECTION_HEADER_START = -700;
    private static final int VIEW_TYPE_LOADING_NEW = -200;
    private static final int VIEW_TYPE_ERROR = -300;
    private static final int VIEW_TYPE_LOADING_OLD = -400;
    private static final int VIEW_TYPE_FOOTER = -500;
    private static final int VIEW_TYPE_EMPTY = -600;


    /**
     * Encodes sections so they can all be negative without conflicting, that way all other views can be determined positive numbers.
     */
    protected int encodeSectionType(int sectionIndex) {
        // encodeSectionType(0) is -700 and encodeSectionType(3) is -703. Every section type is at
        // or below -700, below all fixed row types from -100 to -600, so the ranges never overlap.
        return VIEW_TYPE_SECTION_HEADER_START - sectionIndex;
    }

    protected int decodeSectionType(int type) {
        // Inverse of encodeSectionType for types at or below -700: -703 decodes to 3.
        return Math.abs(VIEW_TYPE_SECTION_HEADER_START - type);
    }

    /**
     * Returns how many headers this adapter will have. Goes at the beginning of the list.
     *
     * @return The number of extra headers to add.
     */
    protected int headerCount() {
        // Positions below this count get section header view types in getItemViewType.
        return 0;
    }

    /**
     * Returns the layout id of the sticky section header views.
     *
     * @return the layout id
     */
    protected int sectionHeaderLayoutId() {
        // Ids of 0 or less are treated as not provided by the checks in this adapter.
        return -1;
    }

    /**
     * Returns the layout id of the section views for the given section index.
     *
     * @return the layout id
     */
    protected int sectionLayoutId(int type) {
        return -1;
    }

    /**
     * Returns the layout id of the item views.
     *
     * @return the layout id
     */
    protected abstract int itemLayoutId();

    /**
     * Returns the layout id of the older data loading view.
     *
     * @return the layout id
     */
    protected int olderLoadingLayoutId() {
        return -1;
    }

    protected int footerLayoutId() {
        return -1;
    }

    protected int loadingLayoutId() {
        return -1;
    }

    protected int errorLayoutId() {
        return -1;
    }

    protected int emptyLayoutId() {
        return -1;
    }

    /**
     * Returns the current load state, such as loading data, no data, no more data available, etc.
     * @return Load state of the list
     */
    public final LoadState getLoadState() {
        return loadState;
    }

    /**
     * Returns the data count for the number of items produced from the U pojos.
     *
     * @return The number of pojos that create items.
     */
    protected abstract int getDataCount();

    @Override
    public final int getItemCount() {
        // With 10 data items, 2 headers and only a footer layout set, the count is 10 + 2 + 1 =
        // 13.
        int count = getDataCount();
        // With no data, a single state row follows the headers. If no state layout is provided,
        // the else branch still adds the headers and either the footer or the empty row.
        if (count == 0 && (olderLoadingLayoutId() > 0 || errorLayoutId() > 0 || loadingLayoutId() > 0)) {
            if (hasHeaders()) {
                // headers only
                count = headerCount() + 1;
            } else {
                // single row only
                count = 1;
            }
        } else {
            if (hasHeaders()) {
                // headers and data
                count += headerCount();
            }
            if (footerLayoutId() > 0) {
                // list footer
                count ++;
            } else if (emptyLayoutId() > 0) {
                // no more data
                count++;
            }
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // The order matters: headers first, then the load-state row when there is no data, then
        // the row after the data. Everything else is a data row.
        if (hasHeaders()) {
            if (position < headerCount()) {
                // section header
                return encodeSectionType(position);
            }
        }
        if (getDataCount() == 0 && position == headerCount()) {
            // no data rows: the first row after the headers shows the load state.
            if (loadState == LoadState.LoadingNew || loadState == LoadState.LoadingOlder) {
                // Without a loading layout, this row falls through to the data view type 99.
                if (loadingLayoutId() > 0) {
                    // show loading
                    return VIEW_TYPE_LOADING_NEW;
                }
            } else if (loadState == LoadState.Error) {
                if (errorLayoutId() > 0) {
                    return VIEW_TYPE_ERROR;
                } else {
                    // Error without an error layout uses the older-loading type.
                    // onCreateViewHolder falls back to the item layout if that id is also missing.
                    return VIEW_TYPE_LOADING_OLD;
                }
            } else if (loadState == LoadState.Normal || loadState == LoadState.LoadingOlderError) {
                if (olderLoadingLayoutId() > 0) {
                    // show loading old rows
                    return VIEW_TYPE_LOADING_OLD;
                }
            }
        }
        if (position == getDataCount() + headerCount()) {
            // the row after the last data item
            if (footerLayoutId() > 0) {
                // show footer
                return VIEW_TYPE_FOOTER;
            } else if (emptyLayoutId() > 0) {
                return VIEW_TYPE_EMPTY;
            }
        }

        int dataPosition = toDataPosition(position);
        // All data rows share this one positive view type, so they never collide with the negative
        // special types.
        return 99;
    }

    /**
     * Create the views for section headers.
     *
     * @param parent The header views are added to.
     * @return The generated header view content of the layout in a view at the top of the list.
     */
    @Override
    public final T createViewHolder(ViewGroup parent) {
        int layoutId = sectionHeaderLayoutId();

        // Only a negative id is rejected here, so the default of -1 throws.
        if (layoutId < 0) {
            throw new IllegalStateException("call setSectionHeaderLayoutId(int sectionHeaderLayoutId)");
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return holderFactory.createViewHolder(view, VIEW_TYPE_SECTION_HEADER);
    }

    @Override
    public final T onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Section types are at or below -700, so they are caught here before the fixed types are
        // compared.
        if (viewType <= VIEW_TYPE_SECTION_HEADER_START) {
            layoutId = sectionLayoutId(decodeSectionType(viewType));
        } else {

            if (viewType == VIEW_TYPE_EMPTY) {
                layoutId = emptyLayoutId();
            }

            else if (viewType == VIEW_TYPE_FOOTER) {
                layoutId = footerLayoutId();
            }

            else if (viewType == VIEW_TYPE_LOADING_OLD) {
                layoutId = olderLoadingLayoutId();
            }

            else if (viewType == VIEW_TYPE_ERROR) {
                layoutId = errorLayoutId();
            }

            else if (viewType == VIEW_TYPE_LOADING_NEW) {
                layoutId = loadingLayoutId();
            }

            else {
                layoutId = itemLayoutId();
            }

        }

        // Any row whose layout id is 0 or less is inflated with the item layout instead.
        if (layoutId <= 0) {
            layoutId = itemLayoutId();
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        // Kept so that setLoadState can scroll back by this view's height.
        if (viewType == VIEW_TYPE_FOOTER) {
            sectionHeaderView = view;
        }

        return this.holderFactory.createViewHolder(view, viewType);
    }

    // binds the loading row shown while new data is loading.
    protected void bindLoadingRow(T viewHolder, int headerViewPosition) {
    }

    // binds the row shown while older data is loading.
    protected void bindLoadingOlder(T viewHolder, int headerViewPosition) {
    }

    // binds the error row.
    protected void bindErrorRow(T viewHolder, int headerViewPosition) {
    }

    // binds the footer row.
    protected void bindFooterItem(T viewHolder, int headerViewPosition) {
    }

    // binds the empty row after the data.
    protected void bindFooter(T viewHolder) {
    }
    // binds a section header row.
    protected void bindSectionHeader(T viewHolder, int headerViewPosition) {
    }

    @Override
    public final void onBindViewHolder(T holder, int position) {
        if (getItemViewType(position) <= VIEW_TYPE_SECTION_HEADER_START) {
            // sections are all the same.
            bindSectionHeader(holder, position);
        } else {
            switch (getItemViewType(position)) {

                case VIEW_TYPE_EMPTY:
                    bindFooter(holder);
                    break;

                case VIEW_TYPE_ERROR:
                    bindErrorRow(holder, position);
                    break;

                case VIEW_TYPE_LOADING_NEW:
                    bindLoadingRow(holder, position);
                    break;

                case VIEW_TYPE_LOADING_OLD:
                    bindLoadingOlder(holder, position);
                    break;

                case VIEW_TYPE_FOOTER:
                    bindFooterItem(holder, position);
                    break;

                default:
                    // Data rows are bound by data index, not adapter position. With 2 headers,
                    // position 5 binds index 3.
                    bindDataItem(holder, toDataPosition(position));
                    break;
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Without a section header layout, every position maps to 0.
        return (sectionHeaderLayoutId() > 0) ? sectionIndexer.getSectionIndex(position) : 0;
    }

    @Override
    public final void onBindHeaderViewHolder(T holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Concrete method which will allow you quickly bind all your data to a view
     *
     * @param holder   The view to bind content to.
     * @param dataIndex The index of the data object for binding to a view.
     */
    public abstract void bindDataItem(T holder, int dataIndex);

    /**
     * Binds a sticky section header view.
     *
     * @param holder   The view to bind content to.
     * @param viewIndex The adapter position the header is bound for.
     */
    public void bindItem(T holder, int viewIndex) {

    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        //Add the sticky header decoration for sections
        if (sectionIndexer != null && sectionHeaderLayoutId() > 0) {
            // Created only under the same condition that onDetachedFromRecyclerView checks, so
            // detach removes exactly what was added.
            headerDecoration = new StickyHeaderDecoration(this);
            dataObserver = new SectionDataObserver<>(headerDecoration, sectionIndexer, items);
            registerAdapterDataObserver(dataObserver);
            recyclerView.addItemDecoration(headerDecoration, 0);
            if (hasHeaders()) {
                // The indexer already built its index in its constructor with this flag false, so
                // it is rebuilt here to count the blank header slot.
                sectionIndexer.hasHeaderSection = true;
                sectionIndexer.buildIndex(items);
            }
        }

        // Read later by the runnable posted in setLoadState; cleared again on detach.
        this.recyclerView = recyclerView;

    }

    /**
     * Sets the load state. On LoadingOlderError the list is scrolled back by the footer height.
     * @param state New data load state
     */
    public final void setLoadState(LoadState state) {
        // Assigned at once, but the posted runnable reads the field when it runs. If the state
        // changes again before then, the later value decides what happens.
        this.loadState = state;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadState == LoadState.LoadingOlderError) {
                    if (recyclerView == null) {
                        return;
                    }

                    // The height is read after the next layout pass; the listener removes itself
                    // so it acts only once.
                    if (sectionHeaderView != null) {
                        sectionHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                sectionHeaderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int extra = sectionHeaderView.getHeight();
                                if (recyclerView != null) {
                                    recyclerView.scrollBy(0, -extra);
                                }
                            }
                        });
                    } else {
                        // 97dp in pixels
                        int scrollPosition = (int) (SquaresApplication.getAppContext().getResources().getDisplayMetrics().density * 97);
                        // The value is truncated to int: at density 1.5, 97dp is 145.5, so the
                        // list scrolls back 145 px.
                        recyclerView.scrollBy(0, -scrollPosition);
                    }

                } else {
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (sectionIndexer != null && sectionHeaderLayoutId() > 0) {
            // This mirrors the condition used on attach.
            unregisterAdapterDataObserver(dataObserver);
            recyclerView.removeItemDecoration(headerDecoration);
        }

        this.recyclerView = null;

    }

    /**
     * Returns the section indexer used to compute item access.
     *
     * @return A previously built index instance of SectionIndexer
     */
    public final SectionIndexer getSectionIndexer() {
        return sectionIndexer;
    }

}
