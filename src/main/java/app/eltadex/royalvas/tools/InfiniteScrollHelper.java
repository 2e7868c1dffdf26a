/*
 * Drives paged loading for a RecyclerView: each scroll event compares the last visible position
 * with the item count and asks the callback for more.
 */
package app.eltadex.royalvas.tools;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls loadMore once when the last visible row gets within 5 rows of the end, and again only
 * after the item count has changed. Attaching replaces the listener of an earlier attach.
 */
public class InfiniteScrollHelper {
    public void attach(RecyclerView recyclerView, final DataReadyCallback callback) {
        // This drops every scroll listener on the view, including any that other code added.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the item count at the last loadMore, starting at -1 so the first check can
            // fire. With 20 items and the last visible row at 15, 15 >= 15 calls loadMore and sets
            // this to 20; nothing more happens until the count changes, say to 40.
            private int calledAt = -1;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The cast fails unless the view uses a LinearLayoutManager or a subclass of it,
                // such as GridLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                int total = manager.getItemCount();
                if (total != calledAt && manager.findLastVisibleItemPosition() >= total - 5) {
                    calledAt = total;
                    callback.loadMore();
                }
            }
        });
    }
}
