package com.galmedor.android.utils.recycler;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * <p>
 * A RecyclerView scroll listener that provides endless scrolling functionality with
 * callbacks for resetting and loading more data.
 * </p>
 * <p>
 * {@link #onReset()} is called when the first visible position is 0, {@link #onLoadMore()} is
 * posted to the main thread once the last visible position reaches the data count.
 * </p>
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessScrollListener.class.getSimpleName();

    /**
     * The total number of items in the dataset after the last load
     */
    private int previousTotalItemCount = 0;
    /**
     * True if we are still waiting for the last set of data to load.
     */
    private boolean loading = false;
    /**
     * The number of items from the bottom of the list which should be
     * reached before loading more
     */
    private int visibleThreshold = 5;

    /**
     * The starting page index.
     */
    private int startingPageIndex = 1;

    /**
     * Layout manager of the view, used to track the visible positions in the list.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Tracks the RecyclerView scrolling state.
     */
    int scrollState;

    /**
     * Constructs a new EndlessScrollListener
     *
     * @param layoutManager LinearLayoutManager containing references to layout information
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        // Must be the layout manager of the RecyclerView this listener is attached to, because its
        // positions are compared with that view's adapter count.
        this.layoutManager = layoutManager;
    }

    /**
     * Resets the position variables to its default value
     */
    public final void reset() {
        // onScrolled never clears loading itself, so reset() must be called once a load finishes
        // or onLoadMore will not fire again.
        previousTotalItemCount = 0;
        loading = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //Update the scroll state
        scrollState = newState;
    }

    /**
     * Continually check to see if we need to load any more
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // This check runs on every scroll callback while it holds, not once, so onReset must
        // tolerate repeated calls.
        if(layoutManager.findFirstVisibleItemPosition() == 0){
            onReset();
        }

        //Count only the data items if the adapter is a SectionAdapter
        int totalItemCount;
        // A SectionAdapter's item count includes header, footer and load-state rows, so only its
        // data count is compared here.
        if(adapter instanceof SectionAdapter) {
            totalItemCount = ((SectionAdapter) adapter).getDataCount();
        }else {
            totalItemCount = Math.max(adapter.getItemCount() - 1, 0);
        }

        if (!loading) {
            //If the last visible position has reached the data count
            if(layoutManager.findLastVisibleItemPosition() == totalItemCount) {
                // Set before posting so further scroll events arriving before onLoadMore runs do
                // not post it again.
                loading = true;
                //Load more of the list on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore();
                    }
                });
            }
        }

    }


    public abstract void onReset();

    public abstract void onLoadMore();

}
