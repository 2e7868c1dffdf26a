/*
 * Extends AppBarLayout's behavior so a fling that reaches the fully expanded or fully collapsed
 * position is stopped instead of continuing against the edge. Both nested scroll callbacks run the
 * default behavior first, then pass the scroll distance and type to stopFlingAtEdge, which acts
 * only on non-touch scrolls.
 */
package app.eltadex.royalvas.tools;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Watches non-touch nested scrolls and calls ViewCompat.stopNestedScroll on the target when a scroll pushes past either
 * edge of the app bar's range.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void stopFlingAtEdge(int dyUnconsumed, AppBarLayout abl, View target, int type) {
        // type 1 is a non-touch (fling) scroll
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // 0 means fully expanded and minus getTotalScrollRange() means fully collapsed.
            int offset = getTopAndBottomOffset();

            // For example, with a range of 200 and an offset of -200, a downward scroll of 30
            // stops the fling; an upward scroll at offset 0 does the same.
            if ((dyUnconsumed < 0 && offset == 0) ||
                    (dyUnconsumed > 0 && offset == -abl.getTotalScrollRange())) {

                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopFlingAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // The pre-scroll passes the whole dy, not an unconsumed part, so the edge test also runs
        // before the app bar consumes anything.
        stopFlingAtEdge(dy, child, target, type);
    }
}
