/*
 * Shows one card per merchant, built from six lists of Parse objects that are matched by position,
 * so each list must be at least as long as merchants. Binding a row copies the fields of that
 * position's merchant, discount, coupon, photo, map and feature objects into model objects. It
 * then fills the card's avatar, logo, name, location and offer text, and sets a click that sends
 * those models to a right-to-left or left-to-right detail screen. The click reads settings, which
 * onCreateViewHolder sets, so a holder is always created before any of its rows can be clicked.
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

import app.eltadex.royalvas.Act_FullFoodNew;
import app.eltadex.royalvas.Act_FullFoodNewEn;
import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.LinkPair;
import app.eltadex.royalvas.model2.Metrics;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelDetails;

import com.bumptech.glide.Glide;
import com.parse.ParseObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> {


    /**
     * These single-object fields are overwritten on every bind and so refer to the last bound
     * position; the click listener relies on the final locals built from them instead.
     */
    private ParseObject merchant;
    private ParseObject discount;
    private ParseObject coupon;
    private ParseObject photoSet;
    private ParseObject mapInfo;
    private ParseObject features;
    /**
     * Parallel lists indexed by adapter position; the constructor replaces these empty defaults
     * with the caller's own list references.
     */
    private List<ParseObject> merchants = new ArrayList<>();
    private List<ParseObject> discounts = new ArrayList<>();
    private List<ParseObject> coupons = new ArrayList<>();
    private List<ParseObject> photoSets = new ArrayList<>();
    private List<ParseObject> mapInfos = new ArrayList<>();
    private List<ParseObject> featureList = new ArrayList<>();
    private Activity activity;
    /**
     * Assigned in onCreateViewHolder and read again inside click listeners, where the language it
     * reports at click time picks the detail screen.
     */
    ContextHelper settings;
    /**
     * Holds only the most recently inflated row, which is handed straight to the new holder.
     */
    View rootView;


    public MerchantAdapter(List<ParseObject> merchants, List<ParseObject> discounts, List<ParseObject> coupons, List<ParseObject> photoSets, List<ParseObject> mapInfos, List<ParseObject> features, Activity activity) {
        this.merchants = merchants;
        this.discounts = discounts;
        this.coupons = coupons;
        this.photoSets = photoSets;
        this.mapInfos = mapInfos;
        this.featureList = features;
        this.activity = activity;
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        settings = new ContextHelper(activity);
        App app = new App();

        // The layout is fixed when the holder is created; a recycled holder keeps it even if the
        // language has changed since.
        if (app.getLocaleGroup(settings.getLanguage()).equals("rtl")) {

            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_frg_favorite, parent, false);
        } else {
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_frg_favoriteen, parent, false);
        }


        return new MerchantViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MerchantViewHolder holder, final int position) {

        // Every list is read at the same index, so any list shorter than merchants throws
        // IndexOutOfBoundsException here.
        merchant = merchants.get(position);
        // Captured as a final local so the listener sends this row's id, not the id of whatever
        // row the shared fields hold when the click happens.
        final String objectId = merchant.getObjectId();

        discount = discounts.get(position);
        coupon = coupons.get(position);
        photoSet = photoSets.get(position);
        features = featureList.get(position);
        mapInfo = mapInfos.get(position);


        // Setter names on these models follow the Parse keys, "a" and "b" aside. The pairs below
        // are what the detail screen receives, so change a key and its setter together.
        final TourInfo tourInfo = new TourInfo();
        tourInfo.setActive(merchant.getBoolean("active"));
        tourInfo.setArea(merchant.getString("area"));
        tourInfo.setAverageCost(merchant.getString("averagecost"));
        tourInfo.setCallClickRequest(merchant.getInt("callclickrequest"));
        tourInfo.setCategoryEntertainer(merchant.getString("categoryentertainer"));
        tourInfo.setCategoryFood(merchant.getString("categoryfood"));
        tourInfo.setCategoryHealth(merchant.getString("categoryhealth"));
        tourInfo.setCategoryShop(merchant.getString("categoryshop"));
        tourInfo.setCity(merchant.getString("city"));
        tourInfo.setCoin(merchant.getInt("coin"));
        tourInfo.setDescription(merchant.getString("description"));
        tourInfo.setEmail(merchant.getString("email"));
        tourInfo.setFree(merchant.getBoolean("free"));
        tourInfo.setLanguage(merchant.getString("language"));
        tourInfo.setLocation(merchant.getString("location"));
        tourInfo.setLogo(merchant.getString("logo"));
        tourInfo.setMapClickRequest(merchant.getInt("mapclickrequest"));
        tourInfo.setMerchantHitCount(merchant.getInt("merchanthitcount"));
        tourInfo.setMerchantId(merchant.getString("merchantid"));
        // The key "mrchantlogo" is read again when choosing the image for holder.logo, so both
        // reads must keep the same spelling.
        tourInfo.setMerchantLogo(merchant.getString("mrchantlogo"));
        tourInfo.setName(merchant.getString("name"));
        tourInfo.setPicturesHitCount(merchant.getInt("pictureshitcount"));
        tourInfo.setSort(merchant.getInt("sort"));
        tourInfo.setTag(merchant.getString("tag"));
        tourInfo.setTelephone(merchant.getString("telephone"));
        tourInfo.setWebsite(merchant.getString("website"));
        tourInfo.setPassShop(merchant.getInt("passshop"));

        final Rating rating = new Rating();
        rating.setActive(discount.getBoolean("active"));
        rating.setClick(discount.getInt("click"));
        rating.setCoin(discount.getInt("coin"));
        rating.setCurrency(discount.getString("currency"));
        rating.setDiscount(discount.getString("discount"));
        rating.setName(discount.getString("name"));
        rating.setNumber(discount.getInt("number"));
        rating.setPeople(discount.getInt("people"));
        rating.setPic(discount.getString("pic"));
        rating.setPrice(discount.getInt("price"));
        rating.setRestaurants(discount.getString("restaurants"));
        rating.setTagFood(discount.getString("tagfood"));
        rating.setTagServ(discount.getString("tagserv"));

        final LinkPair linkPair = new LinkPair();
        linkPair.setLatitude(mapInfo.getString("a"));
        linkPair.setLongitude(mapInfo.getString("b"));
        linkPair.setName(mapInfo.getString("name"));

        final PhotoSet photoSetData = new PhotoSet();
        photoSetData.setPhoto1(photoSet.getString("linkpic1"));
        photoSetData.setPhoto2(photoSet.getString("linkpic2"));
        photoSetData.setPhoto3(photoSet.getString("linkpic3"));
        photoSetData.setPhoto4(photoSet.getString("linkpic4"));
        photoSetData.setPhoto5(photoSet.getString("linkpic5"));
        photoSetData.setPhoto6(photoSet.getString("linkpic6"));
        photoSetData.setPhoto7(photoSet.getString("linkpic7"));
        photoSetData.setPhoto8(photoSet.getString("linkpic8"));
        photoSetData.setPhoto9(photoSet.getString("linkpic9"));
        photoSetData.setPhoto10(photoSet.getString("linkpic10"));


        final TravelDetails travelDetails = new TravelDetails();
        travelDetails.setAgeRestrictions(features.getString("agerestrictions"));
        travelDetails.setBuffet(features.getString("buffet"));
        travelDetails.setCasual(features.getString("casual"));
        travelDetails.setFormal(features.getString("formal"));
        travelDetails.setHalal(features.getString("halal"));
        travelDetails.setIndoorActivities(features.getString("indooractivities"));
        travelDetails.setIndoorDesk(features.getString("indordesk"));
        travelDetails.setKidsFun(features.getString("kidsfun"));
        travelDetails.setLiveMusic(features.getString("livemusic"));
        travelDetails.setName(features.getString("name"));
        // Parse keys are case-sensitive, and this key is mixed case, unlike the other feature
        // keys.
        travelDetails.setOutdoorActivities(features.getString("outdoorActivities"));
        travelDetails.setOutdoorCooling(features.getString("outdoorcooling"));
        travelDetails.setOutdoorDesk(features.getString("outdoordesk"));
        travelDetails.setOutdoorPlayArea(features.getString("outdoorplayarea"));
        travelDetails.setParking(features.getString("parking"));
        travelDetails.setPetsAllowed(features.getString("petsallowed"));
        travelDetails.setSmokeShisha(features.getString("smokeshisha"));
        travelDetails.setTakeaway(features.getString("takeaway"));
        travelDetails.setWheelchair(features.getString("wheelchair"));
        travelDetails.setWifi(features.getString("wifi"));

        // Filled from the coupon object with the same keys as the rating, except for "restaurant"
        // in the singular where the rating reads "restaurants".
        final Metrics metrics = new Metrics();
        metrics.setActive(coupon.getBoolean("active"));
        metrics.setClick(coupon.getInt("click"));
        metrics.setCoin(coupon.getInt("coin"));
        metrics.setCurrency(coupon.getString("currency"));
        metrics.setDiscount(coupon.getString("discount"));
        metrics.setName(coupon.getString("name"));
        metrics.setNumber(coupon.getInt("number"));
        metrics.setPeople(coupon.getInt("people"));
        metrics.setPic(coupon.getString("pic"));
        metrics.setPrice(coupon.getInt("price"));
        metrics.setRestaurant(coupon.getString("restaurant"));
        metrics.setTagFood(coupon.getString("tagfood"));
        metrics.setTagServ(coupon.getString("tagserv"));


        // Glide.with(activity) ties this request to the activity's lifecycle, while the logo loads
        // below use the application context.
        Glide.with(activity)
                .load(merchant.getString("logo"))
                .into(holder.avatar);

        // Each bind sets a new listener on the row, replacing the one left from the holder's
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both branches put the same nine extras and differ only in the target screen, so
                // a new extra has to be added to each.
                if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
                    Intent intent = new Intent(activity, Act_FullFoodNew.class);

                    intent.putExtra("food", tourInfo);
                    intent.putExtra("id", objectId);
                    // The coupon and discount ids are read from the lists when the click happens,
                    // at the position captured during binding.
                    intent.putExtra("coponid", coupons.get(position).getObjectId());
                    intent.putExtra("takhfifid", discounts.get(position).getObjectId());
                    intent.putExtra("takhfif", rating);
                    intent.putExtra("coupon", metrics);
                    intent.putExtra("photo", photoSetData);
                    intent.putExtra("maps", linkPair);
                    intent.putExtra("checklists", travelDetails);

                    activity.startActivity(intent);

                } else {
                    Intent intent = new Intent(activity, Act_FullFoodNewEn.class);
                    intent.putExtra("food", tourInfo);
                    intent.putExtra("id", objectId);
                    intent.putExtra("coponid", coupons.get(position).getObjectId());
                    intent.putExtra("takhfifid", discounts.get(position).getObjectId());
                    intent.putExtra("takhfif", rating);
                    intent.putExtra("coupon", metrics);
                    intent.putExtra("photo", photoSetData);
                    intent.putExtra("maps", linkPair);
                    intent.putExtra("checklists", travelDetails);

                    activity.startActivity(intent);
                }
            }


        });


        holder.location.setText(merchant.getString("location"));

        // For example, a 35-character name is shown whole, while a 40-character name shows its
        // first 34 characters followed by " . . .".
        if (merchant.getString("name").length() <= 35) {
            holder.name.setText(merchant.getString("name"));
        } else {
            holder.name.setText(merchant.getString("name").substring(0, 34) + " . . .");
        }


        // A coupon number of 0 lets the discount object decide the text, otherwise a discount
        // number of 0 lets the coupon decide, and otherwise the discount's "discount" text wins.
        // For example, coupon number 0 with discount "0%" shows the discount's tagfood; coupon
        // number 3, discount number 0 and coupon discount "15%" shows "15%".
        if (coupon != null && discount != null) {
            if (coupon.getInt("number") == 0) {
                // This is an exact string comparison, so a value such as "0 %" counts as a real
                // discount.
                if (discount.getString("discount").equals("0%")) {
                    holder.discount.setText(discount.getString("tagfood"));

                } else {
                    holder.discount.setText(discount.getString("discount"));
                }
            } else if (discount.getInt("number") == 0) {
                if (coupon.getString("discount").equals("0%")) {
                    holder.discount.setText(coupon.getString("restaurant"));

                } else {
                    holder.discount.setText(coupon.getString("discount"));
                }
            } else {
                holder.discount.setText(discount.getString("discount"));

            }
        }

        // merchantLogo holds "mrchantlogo". When it is empty, the "logo" value is passed for holder.logo
        // instead.
        if (tourInfo.getMerchantLogo().length() == 0) {

            Glide.with(activity.getApplicationContext()).load((merchant.getString("logo"))).into((holder.logo));

        } else {

            Glide.with(activity.getApplicationContext()).load((merchant.getString("mrchantlogo"))).into((holder.logo));
        }


    }

    @Override
    public int getItemCount() {
        // The count follows merchants alone; the other five lists are only read by position.
        return merchants.size();
    }

    /**
     * Looks up each card view once when the holder is created, so binding only sets content.
     */
    static class MerchantViewHolder extends RecyclerView.ViewHolder {


        ImageView avatar;
        CircleImageView logo;
        TextView location;
        TextView name;

        TextView discount;



        MerchantViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_avatar_user);
            location = itemView.findViewById(R.id.location);
            name = itemView.findViewById(R.id.name);
            discount = itemView.findViewById(R.id.discount);
            logo = itemView.findViewById(R.id.imglogo);



        }
    }

}
