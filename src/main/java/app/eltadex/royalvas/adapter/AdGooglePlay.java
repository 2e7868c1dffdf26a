/*
 * Shows a list of Parse records as tappable rows, each showing the record's hint on a background
 * picked by row position. Tapping a row starts ActGooglePlayIap with that record's sku, city,
 * price and month. setItems replaces the whole list and redraws. onCreateViewHolder builds the
 * ContextHelper that onBindViewHolder writes the month to, so a holder must be created before any
 * row is bound.
 */
package app.eltadex.royalvas.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActGooglePlayIap;
import app.eltadex.royalvas.helper.ContextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class AdGooglePlay extends RecyclerView.Adapter<AdGooglePlay.PostViewHolder> {
    /**
     * The adapter's own copy of the rows: setItems copies into it rather than keeping the caller's
     * list.
     */
    private List<ParseObject> items = new ArrayList<>();
    private ParseObject currentItem;
    private Context context;
    private ContextHelper sessionHelper;

    public AdGooglePlay(Context context) {
        this.context = context;
    }

    @Override
    public AdGooglePlay.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built here rather than in the constructor, and read by onBindViewHolder, which relies on
        // a holder having been created first.
        sessionHelper = new ContextHelper(context);
        new App();
        if (App.getLocaleGroup(sessionHelper.getLanguage()).equals("rtl")) {
            return new AdGooglePlay.PostViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_googleplay, parent, false));
        } else {
            return new AdGooglePlay.PostViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_googleplay, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(AdGooglePlay.PostViewHolder holder, final int position) {
        currentItem = items.get(position);
        // Each bind overwrites the stored month, so the value left is that of the row bound last,
        // not of a row the user picked.
        sessionHelper.setMonth(String.valueOf(currentItem.get("month")));
        // Only positions 0 to 2 get a fixed color. From position 3 on, the background is not set
        // here and stays as the layout or a recycled row left it.
        if (position == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#b79c68"));
        } else if (position == 1) {
            holder.bg.setBackgroundColor(Color.parseColor("#846f4c"));
        } else if (position == 2) {
            holder.bg.setBackgroundColor(Color.parseColor("#212121"));
        }
        holder.one.setText(items.get(position).getString("hint"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ActGooglePlayIap.class);
                // position is the final parameter captured at bind time, so the extras come from
                // whatever record sits at that index when the row is tapped.
                i.putExtra("SKU", items.get(position).getString("sku"));
                i.putExtra("CITY", items.get(position).getString("city"));
                i.putExtra("PRICE", items.get(position).getInt("price"));
                i.putExtra("MONTH", items.get(position).getInt("month"));
                context.startActivity(i);
            }
        });
    }

    public void setItems(List<ParseObject> items_) {
        items.clear();
        items.addAll(items_);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.one)
        TextView one;
        @BindView(R.id.bg)
        RelativeLayout bg;

        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
