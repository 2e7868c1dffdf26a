/*
 * Lays out RecyclerView items in a single line where each child is measured at the screen width
 * divided by a column count. measureChildWithMargins replaces the specs it is given: width becomes
 * an exact share of the default display's width, and height the child's own layout height, also
 * exact.
 */
package app.eltadex.royalvas.tools;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private int columns;
    private Context context;

    /**
     * The vertical argument picks the orientation; the layout is not reversed.
     */
    public CustomLinearLayoutManager(Context context, int columns, boolean vertical) {
        super(context, vertical ? VERTICAL : HORIZONTAL, false);
        this.columns = columns;
        this.context = context;
    }

    /**
     * Returns the default display's width in pixels, read from the window service on each measure.
     */
    private int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public void measureChildWithMargins(View child, int widthSpec, int heightSpec) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        RecyclerView.LayoutParams newlp = new RecyclerView.LayoutParams(
                getScreenWidth(context) / columns, lp.height);
        // For example, a 1080-pixel screen with 3 columns gives each child exactly 360 pixels; a
        // columns value of 0 throws ArithmeticException here.
        widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenWidth(context) / columns, View.MeasureSpec.EXACTLY);
        heightSpec = View.MeasureSpec.makeMeasureSpec(newlp.height, View.MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }
}
