/*
 * Supplies grid cells that pair an image resource with a text label, inflating a right-to-left or
 * left-to-right cell layout according to the saved language. The two lists are matched by index,
 * and the cell count follows imageIds alone, so labels must hold at least as many entries.
 */
package app.eltadex.royalvas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.helper.ContextHelper;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Rebuilt from the stored context on every getView call and only used to read the language.
     */
    ContextHelper settings;
    private Context context;
    private final ArrayList<String> labels;
    private final ArrayList<Integer> imageIds;


    public ImageGridAdapter(Context context, ArrayList<String> labels, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // A labels list shorter than imageIds makes getView throw at the positions it lacks.
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        settings = new ContextHelper(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // A recycled convertView keeps the layout it was first inflated with, so a language change
        // only affects cells inflated after it.
        if (convertView == null) {

            gridView = new View(context);

            if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
                gridView = inflater.inflate(R.layout.grid_single, null);

            } else {
                gridView = inflater.inflate(R.layout.grid_singleen, null);

            }

        } else {
            gridView = convertView;
        }

        // set value into textview
        TextView textView = gridView
                .findViewById(R.id.grid_text);
        // set image for this position
        ImageView imageView = gridView
                .findViewById(R.id.grid_image);

        // The same position indexes both lists, and the views are looked up again on every call.
        imageView.setImageResource(imageIds.get(position));
        textView.setText(labels.get(position));

        return gridView;
    }

}
