/*
 * Holds the checkbox and label of one list row so CheckBoxListAdapter can reach them through the
 * row's tag; both stay null until their setters are called.
 */
package app.eltadex.royalvas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    private CheckBox checkBox;

    public CheckBoxViewHolder(View itemView) {
        super(itemView);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
    private TextView label;

    public void setLabel(TextView label) {
        this.label = label;
    }

    public TextView getLabel() {
        return label;
    }
}
