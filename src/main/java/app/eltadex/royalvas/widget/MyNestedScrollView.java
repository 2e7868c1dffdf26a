/*
 * A plain NestedScrollView subclass with only the XML constructor; it changes no scrolling
 * behaviour, so layouts use it just like NestedScrollView.
 */
package app.eltadex.royalvas.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The app's NestedScrollView for layouts.
 */
public class MyNestedScrollView extends NestedScrollView {
    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
