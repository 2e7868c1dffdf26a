/*
 * Calls onLoadMore when a RecyclerView with a LinearLayoutManager scrolls within five items of its
 * end, and waits until the item count grows before calling again.
 */
package app.eltadex.royalvas.tools;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    private boolean loading = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // Starts true with previousTotal 0, so the first rise in item count, such as a first page
        // of 12, arms the listener and records 12.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // For example, with 12 items, 6 visible and first position 1, 6 <= 6 triggers a load. If
        // that load adds nothing, the count never grows and onLoadMore is not called again.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + 5)) {
            onLoadMore();
            loading = true;
        }
    }

    public abstract void onLoadMore();
}
