/*
 * Gives each adapter position a header id, and creates and binds the header holder drawn for that
 * id.
 */
package app.ui.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

     long getHeaderId(int position);

     T createViewHolder(ViewGroup parent);

     void onBindHeaderViewHolder(T holder, int position);
}
