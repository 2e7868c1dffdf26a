package app.eltadex.royalvas.tools;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * Hides the FloatingActionButton while scrolling down and shows it again
 * when scrolling up.
 */

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout needs this two-argument constructor to build the behavior from a
     * layout_behavior attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrSet) {
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout,
                                       final FloatingActionButton target, final View directTargetChild, final View nestedScrollingChild, final int nestedScrollAxes) {
        // Accepts any vertical nested scroll so that onNestedScroll is delivered. Other axes fall
        // back to super.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, target, directTargetChild,
                nestedScrollingChild, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout,
                               final FloatingActionButton child, final View target, final int dxConsumed,
                               final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);

        // The visibility checks stop repeated calls on every scroll step. A dyConsumed of 0 does
        // nothing.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) { // User scrolled down and the FAB is currently visible -> hide the FAB
            // hide() leaves the button GONE, and CoordinatorLayout sends no nested scroll to a GONE
            // child, so it is made INVISIBLE once hidden to still hear the scroll up.
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) { // User scrolled up and the FAB is currently not visible -> show the FAB
            child.show();
        }
    }
}
