/*
 * Feeds a RecyclerView with one row per travel entry, showing its logo, name, location and cost,
 * and opens a detail screen when a row is tapped. onCreateViewHolder and onBindViewHolder forward
 * to createHolder and bindHolder. createHolder picks the row layout from the language's locale
 * group and stores the ContextHelper that the click handlers read later. The travels and photos
 * lists are paired by index, so photos must hold at least as many entries as travels, and travels
 * alone sets the row count.
 */
package app.eltadex.royalvas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActFullTravell;
import app.eltadex.royalvas.activity.ActFullTravellen;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.tools.ObjectWrapper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.parse.ParseObject;

import java.util.List;

public class AdAttractionsList extends RecyclerView.Adapter {

    View rootView;
    ContextHelper languageHelper;
    private List<ParseObject> photos;
    private List<ParseObject> travels;
    private Activity activity;

    /**
     * These are rewritten on every bind, so they reflect only the most recently bound row.
     */
    private ParseObject travelObject;
    private ParseObject photoObject;

    public AdAttractionsList(List<ParseObject> photos, List<ParseObject> travels, Activity activity) {
        this.photos = photos;
        this.travels = travels;
        this.activity = activity;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        languageHelper = new ContextHelper(activity);
        // An "rtl" group selects the right-to-left row layout, and every other value gets the
        // left-to-right one.
        if (App.getLocaleGroup(languageHelper.getLanguage()).equals("rtl")) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_frg_foodandlist, parent, false);
        } else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_frg_foodandlisten, parent, false);

        }
        return new ViewHolder(rootView);
    }

    public void bindHolder(ViewHolder holder, int position) {
        travelObject = travels.get(position);
        photoObject = photos.get(position);
        // The id is captured now for the click handler, while the travel and photo it sends are
        // read from the lists again at click time, by position.
        final String id = (travelObject).getObjectId();
        System.out.println("travelllllll" + travelObject.getString("name"));
        ObjectWrapper travel = new ObjectWrapper(travelObject);
        ObjectWrapper photo = new ObjectWrapper(photoObject);
        // Glide loads the logo URL asynchronously into the row's image view.
        Glide.with(activity).load(travel.getString("logo")).into(holder.img_avatar_user);


        // The detail screen is chosen by the same "rtl" test as the row layout. It receives the
        // travel and its photo as the models it reads (TravelItem, PhotoSet) and the object id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.getLocaleGroup(languageHelper.getLanguage()).equals("rtl")) {
                    Intent intent = new Intent(activity, ActFullTravell.class);
                    intent.putExtra("travel", TravelAdapter.travelItem(travels.get(position)));
                    intent.putExtra("photo", new ObjectWrapper(photos.get(position)));
                    intent.putExtra("id", id);
                    ObjectWrapper.unwrap(intent);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ActFullTravellen.class);
                    intent.putExtra("travel", TravelAdapter.travelItem(travels.get(position)));
                    intent.putExtra("photo", new ObjectWrapper(photos.get(position)));
                    intent.putExtra("id", id);
                    ObjectWrapper.unwrap(intent);
                    activity.startActivity(intent);
                }

            }
        });
        holder.discount.setText(travel.getString("cost"));
        holder.location.setText(travel.getString("location"));

        // Names of up to 35 characters are shown whole, and longer ones keep their first 34
        // characters plus " . . .". A 40-character name becomes 34 characters and the marker,
        // while one of exactly 35 is unchanged.
        int thr = 35;
        if (travel.getString("name").length() <= thr) {
            holder.name.setText(travel.getString("name"));
        } else {
            holder.name.setText(travel.getString("name").substring(0, thr - 1) + " . . .");

        }


    }

    @Override
    public int getItemCount() {
        // The count comes from travels only, and photos is indexed with the same positions.
        return travels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mainHolder = (ViewHolder) holder;
        bindHolder(mainHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Its four views are filled by ButterKnife.bind in the constructor, through the matching
     * ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar_user)
        ImageView img_avatar_user;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.discount)
        TextView discount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
