/*
 * Builds the same cards from the same six index-aligned lists of Parse objects as
 * FoodListRecyclerAdapter. It inflates with the parent's context and keeps the last inflated view
 * in a field. setFoodData loads the lists, onCreateViewHolder picks a layout by locale group, and
 * onBindViewHolder turns the row's objects into model objects and fills the card. The card's click
 * starts a detail activity with those models as extras. localeSettings is set when a holder is
 * created and read later by the click listener, which relies on RecyclerView creating holders
 * before binding them.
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

public class FoodRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index i of every list describes one row; getItemCount follows only this list, so the others
     * each need at least as many entries.
     */
    private List<ParseObject> foods = new ArrayList<ParseObject>();
    /**
     * Scratch references overwritten on each bind; they hold only the row bound last and are not
     * read by the click listener.
     */
    private ParseObject food;
    private List<ParseObject> discounts = new ArrayList<ParseObject>();
    private ParseObject discount;
    private List<ParseObject> coupons = new ArrayList<ParseObject>();
    private ParseObject coupon;
    private List<ParseObject> pictures = new ArrayList<ParseObject>();
    private ParseObject picturesItem;
    private List<ParseObject> maps = new ArrayList<ParseObject>();
    private List<ParseObject> facilities = new ArrayList<ParseObject>();
    private ParseObject mapItem;
    private ParseObject facilitiesItem;
    /**
     * Shared by every createFoodViewHolder call and only held until it is wrapped in a new holder.
     */
    View rootView;
    private Context context;
    /**
     * Assigned in createFoodViewHolder and read later by each row's click listener.
     */
    private ContextHelper localeSettings;

    /**
     * Starts at -1 so position 0 animates; clearItems and setFoodData leave it as is, so after a
     * reload only positions past the old maximum animate.
     */
    private int lastAnimatedPosition = -1;

    public FoodRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Scales the view up from nothing about its centre, only for a position higher than any
     * animated before; binding 3 then 2 animates only 3.
     */
    private void animateItem(View view, int position) {

        if (position > lastAnimatedPosition) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            Random random = new Random();
            // Random duration from 0 to 500 ms inclusive, so items appear with staggered speeds.
            int time = random.nextInt(501);
            scaleAnimation.setDuration(time);
            view.startAnimation(scaleAnimation);
            lastAnimatedPosition = position;
        }
    }

    /**
     * viewType is not used; only the locale group of the stored language, "rtl" or not, chooses
     * the layout. attachToRoot is false because RecyclerView attaches item views itself.
     */
    public FoodViewHolder createFoodViewHolder(ViewGroup parent, int viewType) {
        localeSettings=new ContextHelper(context);
        App app=new App();
        if(app.getLocaleGroup(localeSettings.getLanguage()).equals("rtl"))
        {
            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ad_frg_foodand, parent, false);
        }else
        {
            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ad_frg_foodanden, parent, false);
        }
        return new FoodViewHolder(rootView);

    }

    public void clearItems() {
        // The size is taken before clearing so the removal notice covers the rows that were on
        // screen; zero rows gives an empty range.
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
     * Finds the card's views once when the holder is created so each bind only updates them.
     */
    public static class FoodViewHolder extends RecyclerView.ViewHolder {

        TextView locationText;
        TextView nameText;
        TextView discountText;
        ImageView image;
        CircleImageView logoImage;

        public FoodViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_avatar_user);
            locationText = itemView.findViewById(R.id.location);
            nameText = itemView.findViewById(R.id.name);
            discountText = itemView.findViewById(R.id.discount);
            logoImage = itemView.findViewById(R.id.imglogo);
        }
    }

    /**
     * Reads all six lists at the same position, so an entry missing from any list throws
     * IndexOutOfBoundsException here.
     */
    public void bindFood(FoodViewHolder foodViewHolder, final int position) {


        food = foods.get(position);
        final String id = food.getObjectId();

        discount = discounts.get(position);

        coupon = coupons.get(position);
        picturesItem = pictures.get(position);
        facilitiesItem = facilities.get(position);
        mapItem = maps.get(position);

        animateItem(foodViewHolder.itemView, position);

        // These final locals are built now and captured by the click listener, so a click sends
        // the row as it was at bind time rather than the scratch fields' later values.
        final TourInfo tourInfo=new TourInfo();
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
        // The same "mrchantlogo" key picks the round logo image at the end of this method.
        tourInfo.setMerchantLogo(food.getString("mrchantlogo"));
        tourInfo.setName(food.getString("name"));
        tourInfo.setPicturesHitCount(food.getInt("pictureshitcount"));
        tourInfo.setSort(food.getInt("sort"));
        tourInfo.setTag(food.getString("tag"));
        tourInfo.setTelephone(food.getString("telephone"));
        tourInfo.setWebsite(food.getString("website"));
        tourInfo.setPassShop(food.getInt("passshop"));

        final Rating takhfif=new Rating();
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
        final LinkPair maps=new LinkPair();
        maps.setLatitude(mapItem.getString("a"));
        maps.setLongitude(mapItem.getString("b"));
        maps.setName(mapItem.getString("name"));



        final PhotoSet photo=new PhotoSet();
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


        final TravelDetails facilities=new TravelDetails();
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

        final Metrics coupons=new Metrics();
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
                // The two branches send identical extras under identical keys and differ only in
                // the activity class. Intent.putExtra needs each model to be Serializable or
                // Parcelable.
                if(App.getLocaleGroup(localeSettings.getLanguage()).equals("rtl"))
                {

                    Intent i = new Intent(context, Act_FullFoodNew.class);
                    i.putExtra("food", tourInfo);
                    i.putExtra("id", id);
                    // The outer-class prefix is needed because plain coupons names the Metrics
                    // local here; the list is read at click time, not when the row was bound.
                    i.putExtra("coponid", FoodRecyclerAdapter.this.coupons.get(position).getObjectId());
                    // discounts is not hidden by a local, so this reads the field directly, also
                    // at click time.
                    i.putExtra("takhfifid", discounts.get(position).getObjectId());
                    i.putExtra("takhfif", takhfif);
                    i.putExtra("coupon", coupons);
                    i.putExtra("photo", photo);
                    i.putExtra("maps", maps);
                    i.putExtra("checklists", facilities);
                    context.startActivity(i);
                }else
                {
                    Intent i = new Intent(context, Act_FullFoodNewEn.class);
                    i.putExtra("food", tourInfo);
                    i.putExtra("id", id);
                    i.putExtra("coponid", FoodRecyclerAdapter.this.coupons.get(position).getObjectId());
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
        // A 35-character name shows whole; a 50-character name shows its first 34 characters
        // followed by " . . .".
        if(food.getString("name").length()<=35)
        {
            foodViewHolder.nameText.setText(food.getString("name"));
        }else
        {
            foodViewHolder.nameText.setText(food.getString("name").substring(0,34)+" . . .");
        }

        // label comes from the discount unless only the coupon has a non-zero number
        if(coupon!=null&&discount!=null)
        {
            // Example: a coupon number of 0 with a discount of "10%" shows "10%"; a coupon number
            // of 4, a discount number of 0 and a coupon discount of "0%" shows the coupon's
            // restaurant; both numbers non-zero shows the discount's discount string.
            if(coupon.getInt("number")==0)
            {
                if(discount.getString("discount").equals("0%"))
                {
                    foodViewHolder.discountText.setText(discount.getString("tagfood"));
                }else
                {
                    foodViewHolder.discountText.setText(discount.getString("discount"));
                }

            }else if(discount.getInt("number")==0)
            {
                if(coupon.getString("discount").equals("0%")) {
                    foodViewHolder.discountText.setText(coupon.getString("restaurant"));
                }else {
                    foodViewHolder.discountText.setText(coupon.getString("discount"));

                }
            }else
            {
                foodViewHolder.discountText.setText(discount.getString("discount"));
            }
        }





        // An empty merchant logo falls back to the row's main logo, which is also the large image
        // above.
        if(food.getString("mrchantlogo").length()==0)
        {
            Glide.with(context).load(food.getString("logo")).into(foodViewHolder.logoImage);
        }else {
            Glide.with(context).load(food.getString("mrchantlogo")).into(foodViewHolder.logoImage);
        }




    }

    /**
     * Copies the given lists into the adapter's own, so later changes by the caller do not reach
     * it. None may be null, and all must line up index by index with foods. notifyDataSetChanged
     * rebinds every visible row.
     */
    public void setFoodData(List<ParseObject> foods, List<ParseObject> discounts,List<ParseObject> coupons,
                            List<ParseObject> pictures,List<ParseObject> maps,List<ParseObject> facilities) {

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
    public int getItemCount() { return foods.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createFoodViewHolder returns a FoodViewHolder every time.
        bindFood( (FoodViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFoodViewHolder(parent, viewType);
    }
}
