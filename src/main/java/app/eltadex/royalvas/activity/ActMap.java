/*
 * Shows active listings from the Parse class "Foods" as markers on a Google map, limited to the
 * user's language and city and to one category tag or to all tags. onCreate inflates the layout
 * and asks for the map. onMapReady then wires the listeners, centres the camera and starts a
 * loader method picked from the "cat" extra. Each loader runs the same query and adds one marker
 * per row whose tag it handles, with the row stored as the marker's tag. A marker tap opens a
 * bottom panel through showFoodDetails, which fetches that row again and offers navigation,
 * dialling, favouriting and a detail screen. The coupon, takhfif, pic, checklist and mapInfo
 * fields are shared by every query callback, so they hold whatever the most recent callback wrote.
 */
package app.eltadex.royalvas.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.Act_FullFoodNew;
import app.eltadex.royalvas.Act_FullFoodNewEn;
import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.model2.LinkPair;
import app.eltadex.royalvas.model2.Metrics;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelDetails;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.widget.CheckableImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is a LocationListener and an OnMapReadyCallback. Every loader dereferences
 * googleMap, so loaders may run only after onMapReady has stored the map. The two callers,
 * onMapReady and the filter dialog, both meet this, because the filter button's listener is only
 * attached inside onMapReady.
 */
public class ActMap extends FragmentActivity implements LocationListener, OnMapReadyCallback {

    /**
     * Scratch values for the loader loops: the row being processed and the marker just added for
     * it. Each iteration overwrites both.
     */
    private ParseObject currentFood;
    private Marker currentMarker;
    /**
     * Renders a layer-list drawable into a square ARGB_8888 bitmap sized from the screen density,
     * and returns it wrapped as a BitmapDrawable. The callers then read the bitmap back out and
     * shrink it for a marker icon.
     */
    public Drawable createMarkerIcon(LayerDrawable layers) {
        // The side length is 0.9 of the density in dpi, truncated. For example, densityDpi 480
        // gives (int) 432.0 = 432 px, and densityDpi 160 gives 144 px.
        int iconWidth = (int) (.90f * this.getResources().getDisplayMetrics().densityDpi);
        // Multiplying by 65 and dividing by 65 leaves the width unchanged, so the icon is square.
        // For example, 432 * 65 / 65 = 432.
        int iconHeight = iconWidth * 65 / 65;
        // The drawable needs a layer at index 1. This call clears that layer's insets so it fills
        // the whole bounds set below.
        layers.setLayerInset(1, 0, 0, 0, 0);
        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight,Bitmap.Config.ARGB_8888); //this creates a MUTABLE bitmap
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, or the layers draw with their previous bounds, which
        // may be empty, onto the canvas.
        layers.setBounds(0, 0, iconWidth, iconHeight);
        layers.draw(canvas);

        BitmapDrawable result = new BitmapDrawable(getResources(), bitmap);
        result.setBounds(0, 0, iconWidth, iconHeight);
        return result;
    }

    /**
     * Adds markers only for rows tagged "entertainer", using the catsfun icon. The filter dialog
     * calls it after clearing the map, so markers from an earlier filter do not stay behind.
     */
    public void loadEntertainers(final ContextHelper helper) {
        if (pbHeaderProgress.getVisibility() == View.GONE){
            pbHeaderProgress.setVisibility(View.VISIBLE);
        }
        // All loaders send this same server query for active rows in the helper's language and
        // city, sorted oldest first. The category is picked on the client by the tag switch, so
        // rows of other tags are downloaded and then ignored.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.addAscendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("language", helper.getLanguage());
        query.whereEqualTo("city", helper.getCity());
        // The include calls make the server embed the pointed-to objects. That way getParseObject
        // returns filled objects in the callback without a second fetch.
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // The loader is hidden when the query fails or rows come back. With an empty
                // result it stays visible until the listener registered in onMapReady hides it.
                if (e != null) {
                    pbHeaderProgress.setVisibility(View.GONE);
                    return;
                }
                if (parseObjects.size() > 0){
                    pbHeaderProgress.setVisibility(View.GONE);
                    for (ParseObject parseObject : parseObjects){
                        coupon = parseObject.getParseObject("coupon");
                        takhfif = parseObject.getParseObject("takhfif");
                        pic = parseObject.getParseObject("pic");
                        checklist = parseObject.getParseObject("checklist");
                        mapInfo = parseObject.getParseObject("map");
                        // currentFood is reassigned for every row before the switch, so the
                        // marker built below always carries the row of the current iteration.
                        currentFood = parseObject;
                        switch (parseObject.getString("tag")){
                            case "entertainer":
                                // The map object stores latitude under "a" and longitude under "b"
                                // as strings, so both must parse as decimal numbers. For example,
                                // "25.2" and "55.3" become LatLng(25.2, 55.3).
                                LatLng coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                // The cast needs catsfun to be a layer-list resource, because
                                // createMarkerIcon edits its layer at index 1.
                                LayerDrawable lay_catfun = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catsfun);
                                Bitmap originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catfun)).getBitmap();
                                // The rendered icon is shrunk to a fixed 55 x 55 pixels whatever
                                // the screen density. The false flag turns off filtering while
                                // scaling.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                // the marker carries its Foods row for the detail panel
                                currentMarker.setTag(currentFood);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds null until onMapReady stores the map. Loaders, listeners and the filter dialog all use
     * it after that point.
     */
    private GoogleMap googleMap;

    private boolean markerSelected;
    /**
     * The bottom detail panel for a tapped marker. It starts hidden, and marker taps, map taps and
     * the filter actions show or hide it.
     */
    @BindView(R.id.linearLayoutCustomView)
    RelativeLayout linearLayoutCustomView;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.dashfavorite)
    CheckableImageView favorite;
    private ImageView menuButton;
    @BindView(R.id.filter)
    RelativeLayout filter;
    private ContextHelper helper;
    /**
     * The category from the "cat" extra. Null means onMapReady loads every category.
     */
    String category;

    Animation fadeIn;
    Animation fadeOut;
    @BindView(R.id.pbHeaderProgress)
    MKLoader pbHeaderProgress;

    /**
     * The embedded objects of the last Foods row any query callback processed. A loader leaves
     * them at its final row, and showFoodDetails resets them to the tapped row. The title-click
     * handler reads them when it runs, not when the fetch finished.
     */
    private ParseObject coupon;
    private ParseObject takhfif;
    private ParseObject pic;
    private ParseObject checklist;
    private ParseObject mapInfo;

    /**
     * favoriteRecord is the Favorite row currently linked to the panel's checkbox. checkFavorite
     * sets it from the server, and toggleFavorite replaces it with a newly created row, which a
     * later uncheck then deletes.
     */
    ParseObject favoriteRecord;
    ParseObject favoriteFood;

    boolean initialized = false;

    /**
     * Builds the screen and requests the map asynchronously. No marker work happens here, because
     * the map only becomes usable in onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ContextHelper(this);
        fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            category = bundle.getString("cat");
        }
        View v;
        LayoutInflater layoutInflater = android.view.LayoutInflater.from(this);
        // The locale group of the user's language picks the layout: "rtl" gets frg_foodmap, and
        // any other group gets frg_foodmap_en. Both layouts must contain every id bound below.
        if (App.getLocaleGroup(helper.getLanguage()).equals("rtl")){
            v = layoutInflater.inflate(R.layout.frg_foodmap, null);
            setContentView(v);
        } else {
            v = layoutInflater.inflate(R.layout.frg_foodmap_en, null);
            setContentView(v);
        }

        // Binding must come after setContentView, since ButterKnife looks up the annotated views
        // in the inflated content. Called earlier, it would leave the fields unset.
        ButterKnife.bind(this);

        // The map fragment is created in code and added into the R.id.map container. getMapAsync
        // then calls onMapReady on this activity once the map is ready.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();

        getSupportFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);

        // The menu image acts as a back button and closes the activity.
        menuButton = findViewById(R.id.img_Menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarTitle.setText(getResources().getString(R.string.map));
    }

    /**
     * Stores the map, starts the loader for the chosen category, and attaches every map and filter
     * listener. It also enables the my-location layer if permission allows, and centres the camera
     * on the user's city.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setCompassEnabled(false);

        // The category string must match exactly: "shop", "entertainer", "health" or "food". Any
        // other non-null value loads no markers, and only null loads all four kinds.
        if (category != null){
            if (category.equals("shop")){
                loadShops(helper);
            } else if (category.equals("entertainer")) {
                loadEntertainers(helper);
            } else if (category.equals("health")) {
                loadHealth(helper);
            } else if (category.equals("food")){
                loadFoods(helper);
            }
        } else {
            loadAll(helper);
        }

        // The panel stays hidden until a marker is tapped.
        linearLayoutCustomView.setVisibility(View.GONE);

        this.googleMap.getUiSettings().setZoomControlsEnabled(false);

        // The my-location layer is turned on straight away when fine-location permission is
        // already held. Otherwise Dexter asks the user, and the layer is enabled only from the
        // grant callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            this.googleMap.setMyLocationEnabled(true);
        } else{
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new PermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            googleMap.setMyLocationEnabled(true);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {}
                    }).check();
        }

        // Hides the loader once the map tiles have loaded. This also covers a loader that found no
        // rows and so never hid the progress view itself.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (pbHeaderProgress.getVisibility() == View.VISIBLE) {
                    pbHeaderProgress.setVisibility(View.GONE);
                }
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFilterDialog();
            }
        });

        // A city of "Dubai" or "dubai" centres the camera on the first coordinate at zoom level
        // 13. Any other city, including one differing only in other letters' case, uses the second
        // coordinate.
        if (helper.getCity().equals("Dubai")){
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(25.1251876, 55.1488552), 13);
            googleMap.moveCamera(center);
        } else if (helper.getCity().equals("dubai")){
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(25.1251876, 55.1488552), 13);
            googleMap.moveCamera(center);
        } else {
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(26.5365426, 53.9740136), 13);
            googleMap.moveCamera(center);
        }

        // Tapping empty map closes an open panel with the slide-down animation.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (linearLayoutCustomView.getVisibility() == View.VISIBLE){
                    slideDown(linearLayoutCustomView);
                    linearLayoutCustomView.setVisibility(View.GONE);
                }
            }
        });

        // Returning false lets the map's default handling run, which centres the camera and shows
        // the info window. Returning true consumes the tap, so no info window opens and the camera
        // stays put.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker titled "me" only shows its info window. The loaders title markers with
                // the row's name, so a row named "me" would also take this branch.
                if (marker.getTitle().equals("me")){
                    marker.showInfoWindow();
                    return false;
                } else {
                    // When the panel is open, it is hidden and then shown again by slideUp below,
                    // so it replays the slide-up with the new marker's data. When it is closed, it
                    // simply opens.
                    if (linearLayoutCustomView.getVisibility() == View.VISIBLE){
                        slideDown(linearLayoutCustomView);
                        linearLayoutCustomView.setVisibility(View.GONE);
                    } else {
                        linearLayoutCustomView.setVisibility(View.VISIBLE);
                    }
                    // slideUp runs in both branches and makes the panel visible again, so after
                    // any non-"me" tap the panel ends up visible.
                    slideUp(linearLayoutCustomView);
                    showFoodDetails(marker);
                    return true;
                }
            }
        });
    }

    /**
     * Deletes the row on the server asynchronously. No result is reported, and the local
     * favoriteRecord reference is kept.
     */
    public void deleteFavorite(ParseObject object){
        object.deleteInBackground();
    }

    /**
     * Fills the bottom panel for the tapped marker and wires its buttons. The marker's tag must be
     * the Foods ParseObject that a loader stored there.
     */
    private void showFoodDetails(final Marker marker) {
        markerSelected = false;
        // Only title and area come from this tagged row. Images and the detail extras come from
        // the refetched row's embedded objects.
        final ParseObject food = (ParseObject) marker.getTag();
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        ImageView imgvAvatar = linearLayoutCustomView.findViewById(R.id.imgoone);
        ImageView imgvCover = linearLayoutCustomView.findViewById(R.id.imgtwo);
        final TextView txtTitle = linearLayoutCustomView.findViewById(R.id.textViewTitle);
        final TextView txtSubtitle = linearLayoutCustomView.findViewById(R.id.textViewOtherDetails);
        LinearLayout navigateButton = linearLayoutCustomView.findViewById(R.id.one);
        LinearLayout callButton = linearLayoutCustomView.findViewById(R.id.two);
        RatingBar ratingBar = linearLayoutCustomView.findViewById(R.id.ratingBar);
        TextView ratingtotal = linearLayoutCustomView.findViewById(R.id.ratingtotal);
        TextView foodrating = linearLayoutCustomView.findViewById(R.id.foodrating);

        // Refetches the tapped row by objectId with its pointers included. Since objectId is
        // unique, at most one row comes back, and it resets the shared fields to this food.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.whereEqualTo("objectId", food.getObjectId());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A failed fetch closes the panel, so it cannot show the food of an earlier tap.
                if (e != null) {
                    linearLayoutCustomView.setVisibility(View.GONE);
                    return;
                }
                // With an empty result the loop body never runs, and the shared fields keep the
                // values from the previous callback.
                for (ParseObject parseObject : objects){
                    coupon = parseObject.getParseObject("coupon");
                    takhfif = parseObject.getParseObject("takhfif");
                    pic = parseObject.getParseObject("pic");
                    checklist = parseObject.getParseObject("checklist");
                    mapInfo = parseObject.getParseObject("map");
                }
                txtTitle.setText(food.getString("name"));
                txtSubtitle.setText(food.getString("area"));
                // Glide loads the second photo link into the small avatar and the first into the
                // cover image. Both loads run asynchronously.
                Glide.with(getApplicationContext()).load(pic.getString("linkpic2")).into(imgvAvatar);
                Glide.with(getApplicationContext()).load(pic.getString("linkpic1")).into(imgvCover);

                // This listener is attached only after the refetch succeeds. Until then, a title
                // tap does nothing new, or keeps the listener from an earlier marker.
                txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loader is shown while the extras are built and hidden just before
                        // the detail activity starts.
                        pbHeaderProgress.setVisibility(View.VISIBLE);
                        // Copies the row's columns into a TourInfo model. Missing numeric columns
                        // come back from ParseObject as 0, missing booleans as false, and missing
                        // strings as null.
                        TourInfo torInfo;
                        torInfo = new TourInfo();
                        torInfo.setActive(food.getBoolean("active"));
                        torInfo.setArea(food.getString("area"));
                        torInfo.setAverageCost(food.getString("averagecost"));
                        torInfo.setCallClickRequest(food.getInt("callclickrequest"));
                        torInfo.setCategoryEntertainer(food.getString("categoryentertainer"));
                        torInfo.setCategoryFood(food.getString("categoryfood"));
                        torInfo.setCategoryHealth(food.getString("categoryhealth"));
                        torInfo.setCategoryShop(food.getString("categoryshop"));
                        torInfo.setCity(food.getString("city"));
                        torInfo.setCoin(food.getInt("coin"));
                        torInfo.setDescription(food.getString("description"));
                        torInfo.setEmail(food.getString("email"));
                        torInfo.setFree(food.getBoolean("free"));
                        torInfo.setLanguage(food.getString("language"));
                        torInfo.setLocation(food.getString("location"));
                        torInfo.setLogo(food.getString("logo"));
                        torInfo.setMapClickRequest(food.getInt("mapclickrequest"));
                        torInfo.setMerchantHitCount(food.getInt("merchanthitcount"));
                        torInfo.setMerchantId(food.getString("merchantid"));
                        torInfo.setMerchantLogo(food.getString("mrchantlogo"));
                        torInfo.setName(food.getString("name"));
                        torInfo.setPicturesHitCount(food.getInt("pictureshitcount"));
                        torInfo.setSort(food.getInt("sort"));
                        torInfo.setTag(food.getString("tag"));
                        torInfo.setTelephone(food.getString("telephone"));
                        torInfo.setWebsite(food.getString("website"));
                        torInfo.setPassShop(food.getInt("passshop"));

                        // The takhfif object is mapped into a Rating model. It is read from the
                        // shared field when the title is clicked.
                        final Rating ratings = new Rating();
                        ratings.setActive(takhfif.getBoolean("active"));
                        ratings.setClick(takhfif.getInt("click"));
                        ratings.setCoin(takhfif.getInt("coin"));
                        ratings.setCurrency(takhfif.getString("currency"));
                        ratings.setDiscount(takhfif.getString("discount"));
                        ratings.setName(takhfif.getString("name"));
                        ratings.setNumber(takhfif.getInt("number"));
                        ratings.setPeople(takhfif.getInt("people"));
                        ratings.setPic(takhfif.getString("pic"));
                        ratings.setPrice(takhfif.getInt("price"));
                        ratings.setRestaurants(takhfif.getString("restaurants"));
                        ratings.setTagFood(takhfif.getString("tagfood"));
                        ratings.setTagServ(takhfif.getString("tagserv"));

                        // The map object's "a" and "b" strings are passed on unparsed as latitude
                        // and longitude.
                        final LinkPair pair = new LinkPair();
                        pair.setLatitude(mapInfo.getString("a"));
                        pair.setLongitude(mapInfo.getString("b"));
                        pair.setName(mapInfo.getString("name"));

                        // All ten photo links are copied, and any that are absent end up null.
                        final PhotoSet photoSet = new PhotoSet();
                        photoSet.setPhoto1(pic.getString("linkpic1"));
                        photoSet.setPhoto2(pic.getString("linkpic2"));
                        photoSet.setPhoto3(pic.getString("linkpic3"));
                        photoSet.setPhoto4(pic.getString("linkpic4"));
                        photoSet.setPhoto5(pic.getString("linkpic5"));
                        photoSet.setPhoto6(pic.getString("linkpic6"));
                        photoSet.setPhoto7(pic.getString("linkpic7"));
                        photoSet.setPhoto8(pic.getString("linkpic8"));
                        photoSet.setPhoto9(pic.getString("linkpic9"));
                        photoSet.setPhoto10(pic.getString("linkpic10"));

                        // The checklist columns are copied as strings.
                        final TravelDetails travelDetails = new TravelDetails();
                        travelDetails.setAgeRestrictions(checklist.getString("agerestrictions"));
                        travelDetails.setBuffet(checklist.getString("buffet"));
                        travelDetails.setCasual(checklist.getString("casual"));
                        travelDetails.setFormal(checklist.getString("formal"));
                        travelDetails.setHalal(checklist.getString("halal"));
                        travelDetails.setIndoorActivities(checklist.getString("indooractivities"));
                        travelDetails.setIndoorDesk(checklist.getString("indordesk"));
                        travelDetails.setKidsFun(checklist.getString("kidsfun"));
                        travelDetails.setLiveMusic(checklist.getString("livemusic"));
                        travelDetails.setName(checklist.getString("name"));
                        travelDetails.setOutdoorActivities(checklist.getString("outdoorActivities"));
                        travelDetails.setOutdoorCooling(checklist.getString("outdoorcooling"));
                        travelDetails.setOutdoorDesk(checklist.getString("outdoordesk"));
                        travelDetails.setOutdoorPlayArea(checklist.getString("outdoorplayarea"));
                        travelDetails.setParking(checklist.getString("parking"));
                        travelDetails.setPetsAllowed(checklist.getString("petsallowed"));
                        travelDetails.setSmokeShisha(checklist.getString("smokeshisha"));
                        travelDetails.setTakeaway(checklist.getString("takeaway"));
                        travelDetails.setWheelchair(checklist.getString("wheelchair"));
                        travelDetails.setWifi(checklist.getString("wifi"));

                        // The coupon object is mapped into a Metrics model. Its objectId is also
                        // sent separately under "coponid".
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


                        // The same locale test as onCreate picks between the RTL and the English
                        // detail screen. Both branches send identical extras.
                        if (App.getLocaleGroup(helper.getLanguage()).equals("rtl")){
                            Intent intent = new Intent(getApplicationContext(), Act_FullFoodNew.class);
                            // putExtra has no Object overload, so these calls compile only because
                            // the model types are Serializable or Parcelable.
                            intent.putExtra("food", torInfo);
                            intent.putExtra("id", food.getObjectId());
                            intent.putExtra("coponid", coupon.getObjectId());
                            intent.putExtra("takhfifid", takhfif.getObjectId());
                            intent.putExtra("takhfif", ratings);
                            intent.putExtra("coupon", coupons);
                            intent.putExtra("photo", photoSet);
                            intent.putExtra("maps", pair);
                            intent.putExtra("checklists", travelDetails);
                            pbHeaderProgress.setVisibility(View.GONE);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), Act_FullFoodNewEn.class);
                            intent.putExtra("food", torInfo);
                            intent.putExtra("id", food.getObjectId());
                            intent.putExtra("coponid", coupon.getObjectId());
                            intent.putExtra("takhfifid", takhfif.getObjectId());
                            intent.putExtra("takhfif", ratings);
                            intent.putExtra("coupon", coupons);
                            intent.putExtra("photo", photoSet);
                            intent.putExtra("maps", pair);
                            intent.putExtra("checklists", travelDetails);
                            pbHeaderProgress.setVisibility(View.GONE);
                            startActivity(intent);
                        }

                    }
                });

            }
        });
        // Favourite state is looked up only for a logged-in user. For a guest, the checkbox keeps
        // whatever state it had.
        if (ParseUser.getCurrentUser() != null){
            checkFavorite(food);
        }
        // Starts turn-by-turn navigation to the marker's position.
        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker's position is formatted as "lat,lng". For example, a marker at 25.1,
                // 55.1 gives "google.navigation:q=25.1,55.1".
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricting the intent to the Google Maps package stops any other app from
                // handling it. Without that package, startActivity throws the exception caught
                // below.
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) { // no Google Maps on this device
                    DialogHelper.showMessage(ActMap.this, getString(R.string.darhahazeremkanpazirnist));
                }
            }
        });
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so it needs
        // no phone permission. If the dialer cannot be opened, nothing is shown.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+food.getString("telephone")));
                    startActivity(callIntent);
                }catch (Exception ex){}

            }
        });
        // Each tap passes the same marker to toggleFavorite, so the favourite always refers to the
        // food shown in the panel.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(marker);
            }
        });
    }

    /**
     * Mirrors the checkbox state onto the server. Checked creates a Favorite row, and unchecked
     * deletes the known row. A guest is sent toward login instead.
     */
    public void toggleFavorite(final Marker marker){
        if (ParseUser.getCurrentUser() != null){
            // A new Favorite row is created each time the box reads checked, so repeated checks
            // would save separate rows for the same food.
            if (favorite.isChecked()){
                favoriteRecord = new ParseObject("Favorite");
                favoriteFood = (ParseObject) marker.getTag();
                favoriteRecord.put("userid", ParseUser.getCurrentUser().getObjectId());
                favoriteRecord.put("foodobjectid", favoriteFood.getObjectId());
                // createWithoutData builds a pointer to the Foods row from its id alone, without
                // fetching it.
                favoriteRecord.put("food", ParseObject.createWithoutData("Foods", favoriteFood.getObjectId()));
                favoriteRecord.saveInBackground();
            } else if(!favorite.isChecked()){
                // When no Favorite row has been found or created yet, unchecking changes nothing
                // on the server.
                if (favoriteRecord != null){
                    deleteFavorite(favoriteRecord);
                }
            }
        } else {
            // The checkbox is reset because a guest cannot hold favourites. The dialog carries an
            // intent to ActLogin.
            favorite.setChecked(false);
            Intent intent = new Intent(ActMap.this, ActLogin.class);
            DialogHelper.showDialog(ActMap.this, getResources().getString(R.string.need_register), intent);
        }
    }

    /**
     * Makes the view visible and slides it in from one view height below its place, taking 500 ms.
     * For example, with a height of 300 px it moves from y = 300 to y = 0. fillAfter keeps the
     * final position, and a view not yet laid out has height 0 and does not move.
     */
    public void slideUp(View view){
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Slides the view from its place down by its own height over 500 ms. The callers set it to
     * GONE right after starting this.
     */
    public void slideDown(View view){
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Adds markers only for rows tagged "food", using the catfood icon. It follows the same query,
     * loader and marker steps as loadEntertainers.
     */
    public void loadFoods(final ContextHelper helper){
         if (pbHeaderProgress.getVisibility() == View.GONE){
            pbHeaderProgress.setVisibility(View.VISIBLE);
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.addAscendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("language", helper.getLanguage());
        query.whereEqualTo("city", helper.getCity());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    pbHeaderProgress.setVisibility(View.GONE);
                    return;
                }
                if (parseObjects.size() > 0){
                    pbHeaderProgress.setVisibility(View.GONE);
                    for (ParseObject parseObject : parseObjects){
                        coupon = parseObject.getParseObject("coupon");
                        takhfif = parseObject.getParseObject("takhfif");
                        pic = parseObject.getParseObject("pic");
                        checklist = parseObject.getParseObject("checklist");
                        mapInfo = parseObject.getParseObject("map");
                        currentFood = parseObject;
                        // Rows whose tag matches no case get no marker. Their embedded objects
                        // still overwrite the shared fields.
                        switch (parseObject.getString("tag")){
                            case "food":
                                LatLng coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                LayerDrawable lay_catfood = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catfood);
                                Bitmap originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catfood)).getBitmap();
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                currentMarker.setTag(currentFood);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Callers must ensure a user is logged in, since the query reads the current user's objectId.
     * The first matching Favorite row becomes favoriteRecord, and the checkbox shows whether any
     * match exists. A failed lookup leaves it unchecked.
     */
    public void checkFavorite(final ParseObject food){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Favorite");
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.whereEqualTo("foodobjectid", food.getObjectId());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // Looking at objects is valid only when e is null, so a failed lookup falls to the
                // else branch and clears the checkbox.
                if (e == null && objects.size() > 0){
                    favoriteRecord = objects.get(0);
                    favorite.setChecked(true);
                } else {
                    favorite.setChecked(false);
                }
            }
        });
    }

    /**
     * Adds markers only for rows tagged "shop", using the catshop icon. Apart from that, it is
     * identical to the other single-category loaders.
     */
    public void loadShops(final ContextHelper helper){
        if (pbHeaderProgress.getVisibility() == View.GONE){
            pbHeaderProgress.setVisibility(View.VISIBLE);
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.addAscendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("language", helper.getLanguage());
        query.whereEqualTo("city", helper.getCity());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    pbHeaderProgress.setVisibility(View.GONE);
                    return;
                }
                if (parseObjects.size() > 0){
                    pbHeaderProgress.setVisibility(View.GONE);
                    for (ParseObject parseObject : parseObjects){
                        coupon = parseObject.getParseObject("coupon");
                        takhfif = parseObject.getParseObject("takhfif");
                        pic = parseObject.getParseObject("pic");
                        checklist = parseObject.getParseObject("checklist");
                        mapInfo = parseObject.getParseObject("map");
                        currentFood = parseObject;
                        switch (parseObject.getString("tag")){
                            case "shop":
                                LatLng coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                LayerDrawable lay_catshop = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catshop);
                                Bitmap originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catshop)).getBitmap();
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                currentMarker.setTag(currentFood);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds markers only for rows tagged "health", using the catshealth icon. Apart from that, it
     * is identical to the other single-category loaders.
     */
    public void loadHealth(final ContextHelper helper){
        if (pbHeaderProgress.getVisibility() == View.GONE){
            pbHeaderProgress.setVisibility(View.VISIBLE);
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.addAscendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("language", helper.getLanguage());
        query.whereEqualTo("city", helper.getCity());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    pbHeaderProgress.setVisibility(View.GONE);
                    return;
                }
                if (parseObjects.size() > 0){
                    pbHeaderProgress.setVisibility(View.GONE);
                    for (ParseObject parseObject : parseObjects){
                        coupon = parseObject.getParseObject("coupon");
                        takhfif = parseObject.getParseObject("takhfif");
                        pic = parseObject.getParseObject("pic");
                        checklist = parseObject.getParseObject("checklist");
                        mapInfo = parseObject.getParseObject("map");
                        currentFood = parseObject;
                        switch (parseObject.getString("tag")){
                            case "health":
                                pbHeaderProgress.setVisibility(View.GONE);
                                LatLng coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                LayerDrawable lay_catsghealth = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catshealth);
                                Bitmap originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catsghealth)).getBitmap();
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                currentMarker.setTag(currentFood);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds markers for all four known tags, each with its own icon. It runs when no category extra
     * was given and from the filter's "all" option.
     */
    public void loadAll(final ContextHelper helper){
        if (pbHeaderProgress.getVisibility() == View.GONE){
            pbHeaderProgress.setVisibility(View.VISIBLE);
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.addAscendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("language", helper.getLanguage());
        query.whereEqualTo("city", helper.getCity());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    pbHeaderProgress.setVisibility(View.GONE);
                    return;
                }
                if (parseObjects.size() > 0){
                    pbHeaderProgress.setVisibility(View.GONE);
                    for (ParseObject parseObject : parseObjects){
                        coupon = parseObject.getParseObject("coupon");
                        takhfif = parseObject.getParseObject("takhfif");
                        pic = parseObject.getParseObject("pic");
                        checklist = parseObject.getParseObject("checklist");
                        mapInfo = parseObject.getParseObject("map");
                        currentFood = parseObject;
                        // In a switch on a string, a tag outside these four cases adds no marker.
                        switch (parseObject.getString("tag")){
                            case "food":
                                LatLng coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                LayerDrawable lay_catfood = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catfood);
                                Bitmap originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catfood)).getBitmap();
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                currentMarker.setTag(currentFood);
                                break;
                            case "shop":
                                // coords, originalbitmap and scaledBitmap are declared in the
                                // "food" case but stay in scope for the whole switch. Later cases
                                // reuse them by assigning before each use.
                                coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                LayerDrawable lay_catshop = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catshop);
                                originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catshop)).getBitmap();
                                scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                currentMarker.setTag(currentFood);
                                break;
                            case "health":
                                coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                LayerDrawable lay_catsghealth = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catshealth);
                                originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catsghealth)).getBitmap();
                                scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                currentMarker.setTag(currentFood);
                                break;
                            case "entertainer":
                                coords = new LatLng(Double.parseDouble(mapInfo.getString("a")), Double.parseDouble(mapInfo.getString("b")));
                                LayerDrawable lay_catsfun = (LayerDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.catsfun);
                                originalbitmap = ((BitmapDrawable) createMarkerIcon(lay_catsfun)).getBitmap();
                                scaledBitmap = Bitmap.createScaledBitmap(originalbitmap, 55,55, false);
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(coords).title(currentFood.getString("name")).icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
                                currentMarker.setTag(currentFood);
                                break;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);


        onLocationChanged(location);
    }

    /**
     * The provider and status callbacks are left empty, so changes to them have no effect on the
     * map.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Opens the category filter as a top-anchored dialog. Each option clears the map and reruns
     * one loader.
     */
    private void showFilterDialog() {

        // A dialog is only shown while the activity is not finishing, so no window is attached to
        // an activity that is going away.
        if (!isFinishing()) {

            // The filter button is hidden while the dialog is open, and the dismiss listener below
            // brings it back.
            filter.setVisibility(View.GONE);

            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_filtergoogleplay);
            // The window sits at the top, spans the full width and wraps its height.
            // ColorDrawable(0) is a fully transparent colour, so only the layout's own background
            // shows.
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            dialog.show();
            // The listener is set after show, but it still runs on any later dismissal, whether
            // from an option tap or from cancelling.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    filter.setVisibility(View.VISIBLE);
                }
            });
            View foods = dialog.findViewById(R.id.foods);
            foods.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    linearLayoutCustomView.setVisibility(View.GONE);
                    // Clearing removes every marker before reloading, so markers from the previous
                    // filter do not pile up. The panel is hidden first, because its marker is
                    // about to disappear.
                    googleMap.clear();
                    loadFoods(helper);
                    dialog.dismiss();
                }
            });
            View shop = dialog.findViewById(R.id.shop);
            shop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    linearLayoutCustomView.setVisibility(View.GONE);
                    googleMap.clear();
                    loadShops(helper);
                    dialog.dismiss();
                }
            });
            View alll = dialog.findViewById(R.id.alll);
            alll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    linearLayoutCustomView.setVisibility(View.GONE);
                    googleMap.clear();
                    loadAll(helper);
                    dialog.dismiss();
                }
            });
            View health = dialog.findViewById(R.id.health);
            health.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    linearLayoutCustomView.setVisibility(View.GONE);
                    googleMap.clear();
                    loadHealth(helper);
                    dialog.dismiss();
                }
            });
            // The tafrih option loads the entertainer tag.
            View tafrih = dialog.findViewById(R.id.tafrih);
            tafrih.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    linearLayoutCustomView.setVisibility(View.GONE);
                    googleMap.clear();
                    loadEntertainers(helper);
                    dialog.dismiss();
                }
            });
        }
    }

}
