package com.galmedor.android.utils.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView subclass that adds a percent-based smooth scroll in two steps when the target lies
 * past a computed threshold.
 */
public class SmoothScrollRecyclerView extends RecyclerView{



    public SmoothScrollRecyclerView(Context context) {
        super(context);
    }

    public SmoothScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param itemCount the number of items in the list
     * @param startPosition the index of the top visible item
     * @param scrollToPercent the percent to scroll to
     */
    public final void smoothScrollToPercent(int itemCount, int startPosition, final int scrollToPercent) {
        //Percent of list to scroll ahead before switching the method we use to scroll to the given percent
        int fastScrollPercent = 5;
        //startPercent is the percent at which we are already scrolled to.
        float startPercent = startPosition / (float) itemCount * 100;
        //What we compare our scrollToPercent to
        int fastScrollThreshold = Math.round(startPercent * fastScrollPercent / (float) 100 * itemCount);

        //If the scrollToPercent is greater than our fastScrollThreshold, scroll almost all the way first
        if (scrollToPercent > fastScrollThreshold) {
            // With itemCount 200 and startPosition 20, startPercent is 10 and the threshold is
            // round(10 * 5 / 100 * 200) = 100, so 80 is passed here.
            scrollToPosition(fastScrollThreshold - startPosition);
            //Add a scroll listener that runs once on the next scroll
            this.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // Runs on the first scroll callback after the jump above, so the second step
                    // starts only once the list has moved. The listener then removes itself so
                    // later scrolls do not repeat it.
                    view.smoothScrollToPosition(scrollToPercent);
                    //Remove this listener
                    if (view != null) {
                        view.removeOnScrollListener(this);
                    }
                }
            });
        } else {
            smoothScrollToPosition(scrollToPercent);
        }
    }
}
