/*
 * Shows a list of trips built from two Parse result lists that are paired by index. setData stores
 * both lists and triggers a rebind. onCreateViewHolder picks a right-to-left or left-to-right row
 * layout from the app's language setting. bindTravel turns each pair of rows into a TravelItem and
 * a PhotoSet, fills the logo, cost, location and a shortened name, and sets a click that opens a
 * trip detail screen with both objects and the trip's object id. The ContextHelper created while
 * making holders is shared state that every click handler reads later.
 */
package app.eltadex.royalvas.adapter;

import android.content.Context;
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
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.TravelItem;

import com.bumptech.glide.Glide;
import com.parse.ParseObject;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives the base ViewHolder type and
 * has to cast it.
 */
public class TravelAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Hold the rows of the latest bindTravel call only; each bind overwrites them, which is why
     * the click handler captures final locals instead.
     */
    private ParseObject travelObject, photoObject;
    /**
     * Replaced on every newTravelViewHolder call; click handlers read whichever instance is
     * current when the click happens, so a holder must have been created before any click.
     */
    private ContextHelper languageSettings;
    /**
     * Parallel lists: index i of travelObjects and index i of photoObjects describe the same trip;
     * both stay null until setData runs.
     */
    private List<ParseObject> travelObjects;
    private List<ParseObject> photoObjects;

    public TravelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the four views once per inflated row so binding does not search the layout again;
     * both row layouts must contain these ids.
     */
    public static class TravelViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView locationText, nameText, discountText;

        public TravelViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.img_avatar_user);
            locationText = itemView.findViewById(R.id.location);
            nameText = itemView.findViewById(R.id.name);
            discountText = itemView.findViewById(R.id.discount);
        }
    }

    public TravelViewHolder newTravelViewHolder(ViewGroup parent, int viewType) {
        languageSettings = new ContextHelper(context);
        new App();
        // A locale group of "rtl" selects ad_frg_foodandlist, any other value selects
        // ad_frg_foodandlisten.
        if (App.getLocaleGroup(languageSettings.getLanguage()).equals("rtl")) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new TravelViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_frg_foodandlist, parent, false));
        } else {
            return new TravelViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_frg_foodandlisten, parent, false));
        }
    }

    /**
     * position must be valid in both lists; if travelObjects is shorter than photoObjects, the get
     * call throws.
     */
    public void bindTravel(final TravelViewHolder holder, int position) {
        travelObject = travelObjects.get(position);
        photoObject = photoObjects.get(position);
        final String objectId = travelObject.getObjectId();

        // Built once per bind and captured by the click handler together with photoSet and
        // objectId, so each row's click sends that row's data even after later binds overwrite
        // travelObject and photoObject.
        final TravelItem travelItem = travelItem(travelObject);

        // Parse keys linkpic1 to linkpic10 map in order onto photo1 to photo10.
        final PhotoSet photoSet = new PhotoSet();
        photoSet.setPhoto1(photoObject.getString("linkpic1"));
        photoSet.setPhoto2(photoObject.getString("linkpic2"));
        photoSet.setPhoto3(photoObject.getString("linkpic3"));
        photoSet.setPhoto4(photoObject.getString("linkpic4"));
        photoSet.setPhoto5(photoObject.getString("linkpic5"));
        photoSet.setPhoto6(photoObject.getString("linkpic6"));
        photoSet.setPhoto7(photoObject.getString("linkpic7"));
        photoSet.setPhoto8(photoObject.getString("linkpic8"));
        photoSet.setPhoto9(photoObject.getString("linkpic9"));
        photoSet.setPhoto10(photoObject.getString("linkpic10"));

        // Glide loads the logo link asynchronously into the avatar; the other views below are
        // filled without waiting for it.
        Glide.with(context).load(travelItem.getLogo()).into(holder.avatarImage);

        // open the full travel screen with the item, its photos and its id
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // The locale is read again at click time, so the current setting picks the detail
                // screen, whichever layout the row was inflated with.
                if (App.getLocaleGroup(languageSettings.getLanguage()).equals("rtl")) {
                    i = new Intent(context, ActFullTravell.class);
                    // TravelItem and PhotoSet go in as Serializable extras under "travel" and
                    // "photo", and the id under "id"; the receiving activity must read the same
                    // keys.
                    i.putExtra("travel", travelItem);
                    i.putExtra("photo", photoSet);
                    i.putExtra("id", objectId);
                    context.startActivity(i);
                } else {
                    i = new Intent(context, ActFullTravellen.class);
                    i.putExtra("travel", travelItem);
                    i.putExtra("photo", photoSet);
                    i.putExtra("id", objectId);
                    context.startActivity(i);
                }
            }
        });

        // The cost text is shown in the view held as discountText.
        holder.discountText.setText(travelItem.getCost());
        holder.locationText.setText(travelItem.getLocation());

        // Names of up to 35 characters are shown whole; longer ones keep their first 34 characters
        // plus " . . ." (6 characters), so a 40-character name is shown as 40 characters and a
        // 36-character one as 40.
        if (travelItem.getName().length() <= 35) {
            holder.nameText.setText(travelItem.getName());
        } else {
            holder.nameText.setText(travelItem.getName().substring(0, 34) + " . . .");
        }
    }

    // this method sets the photo and travel lists of our adapter class
    public void setData(List<ParseObject> photoObjects, List<ParseObject> travelObjects) {
        // Stores the caller's list references as given; notifyDataSetChanged then makes the
        // RecyclerView re-read getItemCount and rebind the visible rows.
        this.photoObjects = photoObjects;
        this.travelObjects = travelObjects;
        notifyDataSetChanged();
    }

    /** The trip as the trip detail screens read it (AdAttractionsList sends it too). */
    static TravelItem travelItem(ParseObject travelObject) {
        // Copies each Parse key into its setter; the keys are used exactly as spelled here, e.g.
        // "a" for latitude and "b" for longitude, so renaming a server column breaks this mapping.
        TravelItem travelItem = new TravelItem();
        travelItem.setLatitude(travelObject.getString("a"));
        travelItem.setLongitude(travelObject.getString("b"));
        travelItem.setActive(travelObject.getBoolean("active"));
        travelItem.setAddress(travelObject.getString("address"));
        travelItem.setCallClickRequest(travelObject.getInt("callclickrequest"));
        travelItem.setCategory(travelObject.getString("category"));
        travelItem.setCity(travelObject.getString("city"));
        travelItem.setCost(travelObject.getString("cost"));
        travelItem.setCountry(travelObject.getString("country"));
        travelItem.setDescription(travelObject.getString("description"));
        travelItem.setDifficulty(travelObject.getString("dificulty"));
        travelItem.setExperience(travelObject.getString("experience"));
        travelItem.setGuideCover(travelObject.getString("guidecover"));
        travelItem.setGuideVideo(travelObject.getString("guidevideo"));
        travelItem.setHourStart(travelObject.getString("hourstart"));
        travelItem.setLanguage(travelObject.getString("language"));
        travelItem.setLocation(travelObject.getString("location"));
        travelItem.setLogo(travelObject.getString("logo"));
        travelItem.setMapClickRequest(travelObject.getInt("mapclickrequest"));
        travelItem.setMerchantId(travelObject.getString("merchantid"));
        travelItem.setName(travelObject.getString("name"));
        travelItem.setSort(travelObject.getInt("sort"));
        travelItem.setTag(travelObject.getString("tag"));
        travelItem.setTelephone(travelObject.getString("ttelephoneag"));
        travelItem.setTime(travelObject.getString("time"));
        travelItem.setTimeStart(travelObject.getString("timestart"));
        travelItem.setTransfer(travelObject.getString("transfer"));
        travelItem.setTravelHitCount(travelObject.getInt("travellhitcount"));
        travelItem.setWay(travelObject.getString("way"));
        return travelItem;
    }

    @Override
    public int getItemCount() {
        // The count comes from photoObjects alone, so setData must have run first and
        // travelObjects must be at least as long.
        return photoObjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a TravelViewHolder.
        bindTravel((TravelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The language setting alone chooses the layout, whatever viewType is.
        return newTravelViewHolder(parent, viewType);
    }
}
