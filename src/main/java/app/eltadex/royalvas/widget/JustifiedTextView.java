/*
 * Wraps AppCompatTextView with shortcut setters for line spacing, alignment and typeface.
 */
package app.eltadex.royalvas.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A TextView that justifies its lines (Android 8.0 and later) and aligns them left or right.
 */
public class JustifiedTextView extends AppCompatTextView {
    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode exists only from API 26, so older devices show ragged lines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public void setLineSpacing(int extra) {
        setLineSpacing(extra, 1f);
    }

    public void setAlignment(Paint.Align align) {
        // Any align other than RIGHT, including CENTER, becomes left gravity.
        setGravity(align == Paint.Align.RIGHT ? Gravity.RIGHT : Gravity.LEFT);
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
