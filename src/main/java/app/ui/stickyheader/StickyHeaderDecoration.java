/*
 * Draws section headers over a RecyclerView, keeping the header of the topmost visible group
 * pinned at the top until the next group's header pushes it up. getItemOffsets reserves a
 * header-height gap above the first item of each group, and onDrawOver paints the headers into
 * that gap after the items are drawn. Both get their headers from getHeaderView, which builds one
 * holder per header id and caches it in headerViews.
 */
package app.ui.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderAdapter adapter;
    /**
     * Cache keyed by header id. This class only adds to it, so a cached header keeps the data it
     * was first bound with until the map is cleared.
     */
    public Map<Long, RecyclerView.ViewHolder> headerViews;
    private boolean headersHidden;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        headerViews = new HashMap<>();
        headersHidden = false;
    }

    private int getHeaderHeight(View header) {
        return headersHidden ? 0 : header.getHeight();
    }

    private RecyclerView.ViewHolder getHeaderView(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder headerView;

        if (headerViews.containsKey(headerId)) {
            headerView = headerViews.get(headerId);
        } else {
            headerView = adapter.createViewHolder(parent);
            View header = headerView.itemView;
            // Bound with the first position that reaches this id; later positions that share the
            // id reuse this holder without rebinding.
            adapter.onBindHeaderViewHolder(headerView, position);
            // The header is not a child of the RecyclerView, so it is measured and laid out by
            // hand. Its width fits the parent's width minus horizontal padding, per its layout
            // params, and its height is left free so it takes its own size.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            header.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height)
            );
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, headerView);
        }
        return headerView;
    }

    private boolean isHeaderPosition(int position) {
        // Example: header ids 5, 5, 7 make positions 0 and 2 header positions, but not position 1.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == -1) continue;
            if (i == 0 || isHeaderPosition(position)) {
                View header = getHeaderView(parent, position).itemView;
                canvas.save();
                int left = child.getLeft();
                // By default the header is drawn directly above its item, in the gap that
                // getItemOffsets reserved.
                int headerTop = (int) child.getY() - getHeaderHeight(header);
                if (i == 0) {
                    // The first child with another header id may push the sticky header up
                    int siblingCount = parent.getChildCount();
                    long tag = adapter.getHeaderId(position);
                    int offSet = 0;
                    for (int j = 1; j < siblingCount; j++) {
                        int newPosition = parent.getChildAdapterPosition(parent.getChildAt(j));
                        if (newPosition == -1) continue;
                        long nextTag = adapter.getHeaderId(newPosition);
                        if (nextTag != tag) {
                            View next = parent.getChildAt(j);
                            offSet = (int) next.getY() - (getHeaderHeight(header) + getHeaderView(parent, newPosition).itemView.getHeight());
                            break;
                        }
                    }
                    // Example: with a header height of 40 and the next group's first item at y 60,
                    // offSet is 60 - (40 + 40) = -20, so the pinned header is drawn 20 pixels
                    // above the top. With no other group visible, offSet stays 0 and the header is
                    // clamped to the top at 0.
                    headerTop = offSet < 0 ? offSet : Math.max(0, headerTop);
                }
                canvas.translate(left, headerTop);
                header.setTranslationX(left);
                header.setTranslationY(headerTop);
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, (position == -1 || !isHeaderPosition(position)) ? 0 : getHeaderHeight(getHeaderView(parent, position).itemView), 0, 0);
    }
}
