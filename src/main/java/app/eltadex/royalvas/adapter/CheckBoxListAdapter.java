/*
 * Feeds an AdapterView with StatusFlag rows, each shown as a checkbox set from isChecked and a
 * label set from getName. A new row view is inflated once and tagged with a CheckBoxViewHolder. A
 * recycled view brings that tag back, so binding skips the view lookups.
 */
package app.eltadex.royalvas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.model2.StatusFlag;

import java.util.List;

public class CheckBoxListAdapter extends BaseAdapter {

            private List<StatusFlag> items = null;
            private Context context = null;

            public CheckBoxListAdapter(Context context , List<StatusFlag> items){
                this.context = context;
                this.items = items;
            }

            @Override
            public int getCount() {
                // A null list counts as empty, so no rows are shown.
                return this.items != null ? this.items.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return this.items != null?this.items.get(position):null;
            }

            @Override
            public long getItemId(int position) {
                // Ids are just positions, so an id follows the slot and not the StatusFlag if the
                // list changes.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckBoxViewHolder checkBoxViewHolder = null;

                if(convertView != null)
                {
                    checkBoxViewHolder = (CheckBoxViewHolder)convertView.getTag();
                }else {
                    // Inflated with no parent, so the root's XML layout params are not applied
                    // here.
                    convertView = View.inflate(this.context, R.layout.activity_list_view_with_checkbox_item,null);

                    CheckBox checkBox = convertView.findViewById(R.id.list_view_item_checkbox);
                    TextView label = convertView.findViewById(R.id.list_view_item_text);
                    // The holder is stored as the view's tag, which is how the recycled branch
                    // above gets it back.
                    checkBoxViewHolder = new CheckBoxViewHolder(convertView);
                    checkBoxViewHolder.setCheckBox(checkBox);
                    checkBoxViewHolder.setLabel(label);
                    convertView.setTag(checkBoxViewHolder);
                }

                // Both the checkbox and the label are set on every call, because a recycled view
                // still shows the values of the row it held before.
                StatusFlag status = this.items.get(position);
                checkBoxViewHolder.getCheckBox().setChecked(status.isChecked());
                checkBoxViewHolder.getLabel().setText(status.getName());
                return convertView;
            }
        }
