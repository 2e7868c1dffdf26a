/*
 * Shares its simple name with android.widget.EditText, so code that uses both must write one with
 * its full name.
 */
package app.eltadex.royalvas.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's EditText for layouts.
 */
public class EditText extends AppCompatEditText {
    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
