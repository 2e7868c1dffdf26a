/*
 * An image view that holds a ColorStateList and, whenever its drawable state changes, sets a plain
 * colour filter picked from that list for the current state. The list comes from a styled
 * attribute in the attribute-taking constructors or from either setter; without one, state changes
 * leave the filter alone.
 */
package util.android.tintableimageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import app.eltadex.royalvas.R;

public class TintableImageView extends AppCompatImageView{

    private ColorStateList tintList;

    /**
     * No attributes are read here, so tintList stays null until a setter supplies one.
     */
    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        readTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        readTintAttributes(context, attrs, defStyleAttr);
    }

    private void readTintAttributes(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        tintList = array.getColorStateList(R.styleable.TintableImageView_cTint);
        // Returns the TypedArray for reuse, so it must follow the read.
        array.recycle();
    }

    // Re-applies the tint color matching the current drawable state.
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tintList != null) {
            // A plain colour is a non-stateful list and is applied the same way; 0 is used when
            // no state matches.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0));
        }
    }

    /**
     * tint must be non-null, since its colour is looked up at once.
     */
    public void setColorFilter(ColorStateList tint){
        tintList = tint;
        super.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

    public void setTintList(ColorStateList list){
        // A null list leaves the current list and filter unchanged.
        if(list != null) {
            tintList = list;
            // Applies the new list's colour now rather than at the next state change.
            drawableStateChanged();
        }
    }
}
