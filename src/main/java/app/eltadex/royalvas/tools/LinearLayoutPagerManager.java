package app.eltadex.royalvas.tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Sets each item's width or height to getWidth() or getHeight() divided by itemsPerPage and rounded. For example,
 * 1000 over 3 is 333.33, which rounds to 333.
 */
public class LinearLayoutPagerManager extends LinearLayoutManager {
    private int itemsPerPage;

    public LinearLayoutPagerManager(Context context, int orientation, boolean reverseLayout, int itemsPerPage) {
        super(context, orientation, reverseLayout);
        this.itemsPerPage = itemsPerPage;
    }

    private int getPageSize() {
        // An itemsPerPage of 0 gives infinity, and Math.round turns that into Integer.MAX_VALUE.
        float pageSize = (float) (this.getOrientation() == HORIZONTAL ? this.getWidth() : this.getHeight()) / this.itemsPerPage;
        return Math.round(pageSize);
    }

    private RecyclerView.LayoutParams applyPageSize(RecyclerView.LayoutParams lp) {
        int pageSize = this.getPageSize();
        // Uses the same getOrientation() test as getPageSize, so the dimension set here matches the one that
        // was divided.
        if (this.getOrientation() == HORIZONTAL) {
            lp.width = pageSize;
        } else {
            lp.height = pageSize;
        }

        return lp;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams rvlp = super.generateDefaultLayoutParams();
        rvlp = applyPageSize(rvlp);
        return rvlp;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams rvlp = super.generateLayoutParams(lp);
        rvlp = applyPageSize(rvlp);
        return rvlp;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // The page size is worked out again on every check, so a changed size fails the check.
        // RecyclerView then builds new params.
        return super.checkLayoutParams(lp) && lp.width == this.getPageSize();
    }
}
