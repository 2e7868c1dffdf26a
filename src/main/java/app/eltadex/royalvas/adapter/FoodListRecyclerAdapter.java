/*
 * Shows one card per row, where a row is the same index across six parallel lists of Parse objects
 * (foods, discounts, coupons, pictures, maps, facilities) that setFoodData fills.
 * onCreateViewHolder picks a layout by the locale group of the stored language. onBindViewHolder
 * copies the objects at the row's position into model objects, fills the card's text and images,
 * and sets a click that starts a detail activity with those models as intent extras. RecyclerView
 * creates a holder before binding it, and that order is what sets localeSettings before any click
 * reads it.
 */
package app.eltadex.royalvas.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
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
import java.util.Random;

public class FoodListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index i of every list describes the same row, and getItemCount follows only this list, so
     * each of the other five needs at least as many entries.
     */
    private List<ParseObject> foods = new ArrayList<>();
    private List<ParseObject> discounts = new ArrayList<>();
    /**
     * Scratch references that each bind overwrites with the current row's objects; they hold only
     * the row bound last, and the click listener does not read them.
     */
    private ParseObject food;
    private ParseObject discount;
    private List<ParseObject> coupons = new ArrayList<>();
    private ParseObject coupon;
    private ParseObject picturesItem;
    private ParseObject mapItem;
    private ParseObject facilitiesItem;
    private List<ParseObject> pictures = new ArrayList<ParseObject>();
    private List<ParseObject> maps = new ArrayList<ParseObject>();
    private List<ParseObject> facilities = new ArrayList<ParseObject>();
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate. Neither clearItems
     * nor setFoodData resets it, so after a reload only positions beyond the old maximum animate.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Assigned in createFoodViewHolder and read later by each row's click listener.
     */
    private ContextHelper localeSettings;

    public FoodListRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Grows the view from zero to full size about its centre, but only for a position past every
     * one animated before, so scrolling back does not replay it. Binding 0, 1, 2 animates each;
     * binding 1 again afterwards does nothing.
     */
    private void animateItem(View view, int position) {

        if (position > lastAnimatedPosition) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            Random random = new Random();
            // nextInt(501) yields 0 to 500 inclusive, so each item takes up to half a second; a 0
            // ms draw shows it at once.
            int time = random.nextInt(501);
            scaleAnimation.setDuration(time);
            view.startAnimation(scaleAnimation);
            lastAnimatedPosition = position;
        }
    }

    /**
     * viewType is not used; the layout rests only on whether the locale group of the stored
     * language is "rtl". Inflating with attachToRoot false lets RecyclerView attach the view
     * itself while parent still supplies layout params.
     */
    public FoodListViewHolder createFoodViewHolder(ViewGroup parent, int viewType) {

        View rootView;
        localeSettings = new ContextHelper(context);
        App app = new App();
        if (app.getLocaleGroup(localeSettings.getLanguage()).equals("rtl")) {

            rootView = LayoutInflater.from(context).inflate(
                    R.layout.ad_frg_foodand, parent, false);
            return new FoodListViewHolder(rootView);
        } else {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.ad_frg_foodanden, parent, false);
            return new FoodListViewHolder(rootView);
        }


    }

    public void clearItems() {
        // The size is read before clearing so the removal notice covers the rows that were shown;
        // with no rows it reports an empty range.
        int size = this.foods.size();
        this.foods.clear();
        this.discounts.clear();
        this.coupons.clear();
        this.maps.clear();
        this.pictures.clear();
        this.facilities.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Looks up the card's views once, when the holder is created, so each bind only sets their
     * content.
     */
    public static class FoodListViewHolder extends RecyclerView.ViewHolder {

        TextView locationText;
        TextView nameText;
        TextView discountText;
        ImageView image;
        CircleImageView logoImage;

        public FoodListViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_avatar_user);
            locationText = itemView.findViewById(R.id.location);
            nameText = itemView.findViewById(R.id.name);
            discountText = itemView.findViewById(R.id.discount);
            logoImage = itemView.findViewById(R.id.imglogo);
        }
    }

    /**
     * Reads the row from all six lists at the same position, so an entry missing from any of them
     * throws IndexOutOfBoundsException here.
     */
    public void bindFood(FoodListViewHolder foodViewHolder, final int position) {


        food = foods.get(position);
        final String id = food.getObjectId();

        discount = this.discounts.get(position);

        coupon = coupons.get(position);
        picturesItem = pictures.get(position);
        facilitiesItem = facilities.get(position);
        mapItem = maps.get(position);

        animateItem(foodViewHolder.itemView, position);

        // These final locals are filled from the Parse objects now and captured by the click
        // listener, so a click sends what the row held at bind time, not what the scratch fields
        // hold later.
        final TourInfo tourInfo = new TourInfo();
        tourInfo.setActive(food.getBoolean("active"));
        tourInfo.setArea(food.getString("area"));
        tourInfo.setAverageCost(food.getString("averagecost"));
        tourInfo.setCallClickRequest(food.getInt("callclickrequest"));
        tourInfo.setCategoryEntertainer(food.getString("categoryentertainer"));
        tourInfo.setCategoryFood(food.getString("categoryfood"));
        tourInfo.setCategoryHealth(food.getString("categoryhealth"));
        tourInfo.setCategoryShop(food.getString("categoryshop"));
        tourInfo.setCity(food.getString("city"));
        tourInfo.setCoin(food.getInt("coin"));
        tourInfo.setDescription(food.getString("description"));
        tourInfo.setEmail(food.getString("email"));
        tourInfo.setFree(food.getBoolean("free"));
        tourInfo.setLanguage(food.getString("language"));
        tourInfo.setLocation(food.getString("location"));
        tourInfo.setLogo(food.getString("logo"));
        tourInfo.setMapClickRequest(food.getInt("mapclickrequest"));
        tourInfo.setMerchantHitCount(food.getInt("merchanthitcount"));
        tourInfo.setMerchantId(food.getString("merchantid"));
        // The same "mrchantlogo" key decides, at the end of this method, which image goes into the
        // round logo.
        tourInfo.setMerchantLogo(food.getString("mrchantlogo"));
        tourInfo.setName(food.getString("name"));
        tourInfo.setPicturesHitCount(food.getInt("pictureshitcount"));
        tourInfo.setSort(food.getInt("sort"));
        tourInfo.setTag(food.getString("tag"));
        tourInfo.setTelephone(food.getString("telephone"));
        tourInfo.setWebsite(food.getString("website"));
        tourInfo.setPassShop(food.getInt("passshop"));

        final Rating takhfif = new Rating();
        takhfif.setActive(discount.getBoolean("active"));
        takhfif.setClick(discount.getInt("click"));
        takhfif.setCoin(discount.getInt("coin"));
        takhfif.setCurrency(discount.getString("currency"));
        takhfif.setDiscount(discount.getString("discount"));
        takhfif.setName(discount.getString("name"));
        takhfif.setNumber(discount.getInt("number"));
        takhfif.setPeople(discount.getInt("people"));
        takhfif.setPic(discount.getString("pic"));
        takhfif.setPrice(discount.getInt("price"));
        takhfif.setRestaurants(discount.getString("restaurants"));
        takhfif.setTagFood(discount.getString("tagfood"));
        takhfif.setTagServ(discount.getString("tagserv"));

        // This local, and the facilities and coupons locals below, hide the list fields of the
        // same name in the rest of this method and in the listener.
        final LinkPair maps = new LinkPair();
        maps.setLatitude(mapItem.getString("a"));
        maps.setLongitude(mapItem.getString("b"));
        maps.setName(mapItem.getString("name"));


        final PhotoSet photo = new PhotoSet();
        photo.setPhoto1(picturesItem.getString("linkpic1"));
        photo.setPhoto2(picturesItem.getString("linkpic2"));
        photo.setPhoto3(picturesItem.getString("linkpic3"));
        photo.setPhoto4(picturesItem.getString("linkpic4"));
        photo.setPhoto5(picturesItem.getString("linkpic5"));
        photo.setPhoto6(picturesItem.getString("linkpic6"));
        photo.setPhoto7(picturesItem.getString("linkpic7"));
        photo.setPhoto8(picturesItem.getString("linkpic8"));
        photo.setPhoto9(picturesItem.getString("linkpic9"));
        photo.setPhoto10(picturesItem.getString("linkpic10"));


        final TravelDetails facilities = new TravelDetails();
        facilities.setAgeRestrictions(facilitiesItem.getString("agerestrictions"));
        facilities.setBuffet(facilitiesItem.getString("buffet"));
        facilities.setCasual(facilitiesItem.getString("casual"));
        facilities.setFormal(facilitiesItem.getString("formal"));
        facilities.setHalal(facilitiesItem.getString("halal"));
        facilities.setIndoorActivities(facilitiesItem.getString("indooractivities"));
        facilities.setIndoorDesk(facilitiesItem.getString("indordesk"));
        facilities.setKidsFun(facilitiesItem.getString("kidsfun"));
        facilities.setLiveMusic(facilitiesItem.getString("livemusic"));
        facilities.setName(facilitiesItem.getString("name"));
        facilities.setOutdoorActivities(facilitiesItem.getString("outdoorActivities"));
        facilities.setOutdoorCooling(facilitiesItem.getString("outdoorcooling"));
        facilities.setOutdoorDesk(facilitiesItem.getString("outdoordesk"));
        facilities.setOutdoorPlayArea(facilitiesItem.getString("outdoorplayarea"));
        facilities.setParking(facilitiesItem.getString("parking"));
        facilities.setPetsAllowed(facilitiesItem.getString("petsallowed"));
        facilities.setSmokeShisha(facilitiesItem.getString("smokeshisha"));
        facilities.setTakeaway(facilitiesItem.getString("takeaway"));
        facilities.setWheelchair(facilitiesItem.getString("wheelchair"));
        facilities.setWifi(facilitiesItem.getString("wifi"));

        final Metrics coupons = new Metrics();
        coupons.setActive(coupon.getBoolean("active"));
        coupons.setClick(coupon.getInt("click"));
        coupons.setCoin(coupon.getInt("coin"));
        coupons.setCurrency(coupon.getString("currency"));
        coupons.setDiscount(coupon.getString("discount"));
        coupons.setName(coupon.getString("name"));
        coupons.setNumber(coupon.getInt("number"));
        coupons.setPeople(coupon.getInt("people"));
        coupons.setPic(coupon.getString("pic"));
        coupons.setPrice(coupon.getInt("price"));
        coupons.setRestaurant(coupon.getString("restaurant"));
        coupons.setTagFood(coupon.getString("tagfood"));
        coupons.setTagServ(coupon.getString("tagserv"));

        foodViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(food.getString("logo")).into(foodViewHolder.image);

        foodViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches put the same extras under the same keys and differ only in the
                // activity started. Intent.putExtra needs each model object to be Serializable or
                // Parcelable.
                if (App.getLocaleGroup(localeSettings.getLanguage()).equals("rtl")) {

                    Intent i = new Intent(context, Act_FullFoodNew.class);
                    i.putExtra("food", tourInfo);
                    i.putExtra("id", id);
                    // The outer-class prefix reaches the list field, because plain coupons here
                    // names the Metrics local; the list is read when the click happens, not at
                    // bind time.
                    i.putExtra("coponid", FoodListRecyclerAdapter.this.coupons.get(position).getObjectId());
                    // discounts is not hidden by a local, so this reads the list field directly,
                    // also at click time.
                    i.putExtra("takhfifid", discounts.get(position).getObjectId());
                    i.putExtra("takhfif", takhfif);
                    i.putExtra("coupon", coupons);
                    i.putExtra("photo", photo);
                    i.putExtra("maps", maps);
                    i.putExtra("checklists", facilities);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, Act_FullFoodNewEn.class);
                    i.putExtra("food", tourInfo);
                    i.putExtra("id", id);
                    i.putExtra("coponid", FoodListRecyclerAdapter.this.coupons.get(position).getObjectId());
                    i.putExtra("takhfifid", discounts.get(position).getObjectId());
                    i.putExtra("takhfif", takhfif);
                    i.putExtra("coupon", coupons);
                    i.putExtra("photo", photo);
                    i.putExtra("maps", maps);
                    i.putExtra("checklists", facilities);
                    context.startActivity(i);
                }

            }
        });

        foodViewHolder.locationText.setText(food.getString("location"));
        // Names up to 35 characters show whole; a longer one keeps its first 34 and gets " . . ."
        // added, so a 40-character name shows as 34 characters plus the six-character suffix.
        if (food.getString("name").length() <= 35) {
            foodViewHolder.nameText.setText(food.getString("name"));
        } else {
            foodViewHolder.nameText.setText(food.getString("name").substring(0, 34) + " . . .");
        }

        // label comes from the discount unless only the coupon has a non-zero number
        if (coupon != null && discount != null) {
            // Example: a coupon number of 0 with a discount of "0%" shows the discount's tagfood;
            // a coupon number of 2, a discount number of 0 and a coupon discount of "15%" shows
            // "15%"; two non-zero numbers show the discount's own discount string.
            if (coupon.getInt("number") == 0) {
                if (discount.getString("discount").equals("0%")) {
                    foodViewHolder.discountText.setText(discount.getString("tagfood"));
                } else {
                    foodViewHolder.discountText.setText(discount.getString("discount"));
                }

            } else if (discount.getInt("number") == 0) {
                if (coupon.getString("discount").equals("0%")) {
                    foodViewHolder.discountText.setText(coupon.getString("restaurant"));
                } else {
                    foodViewHolder.discountText.setText(coupon.getString("discount"));

                }
            } else {
                foodViewHolder.discountText.setText(discount.getString("discount"));
            }
        }


        // An empty merchant logo falls back to the row's main logo, the same image already loaded
        // into the large image above.
        if (food.getString("mrchantlogo").length() == 0) {
            Glide.with(context).load(food.getString("logo")).into(foodViewHolder.logoImage);
        } else {
            Glide.with(context).load(food.getString("mrchantlogo")).into(foodViewHolder.logoImage);
        }


    }

    /**
     * Clears and refills the adapter's own lists, so later changes to the caller's lists do not
     * reach it. No argument may be null, and all six must be index-aligned with foods.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setFoodData(List<ParseObject> foods, List<ParseObject> discounts, List<ParseObject> coupons,
                            List<ParseObject> pictures, List<ParseObject> maps, List<ParseObject> facilities) {

        this.foods.clear();
        this.discounts.clear();
        this.coupons.clear();
        this.pictures.clear();
        this.maps.clear();
        this.facilities.clear();
        this.foods.addAll(foods);
        this.discounts.addAll(discounts);
        this.coupons.addAll(coupons);
        this.pictures.addAll(pictures);
        this.maps.addAll(maps);
        this.facilities.addAll(facilities);
        notifyDataSetChanged();
    }

    /**
     * The row count comes from foods alone.
     */
    public int getItemCount() {
        return foods.size();
    }

    /**
     * The cast holds because onCreateViewHolder returns a FoodListViewHolder from both of its
     * branches.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFood((FoodListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFoodViewHolder(parent, viewType);
    }
}
