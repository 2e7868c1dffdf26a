/*
 * Builds a detail screen from models passed in the launching Intent: a header with name and
 * location text, an image slider, and a three-page tabbed pager of description, votes and gallery
 * fragments whose order depends on the locale group. A back button closes the screen. One floating
 * button first records a map click on the Parse "Foods" object and then launches Google Maps
 * navigation to the stored coordinates. The second floating button acts by page: on the gallery
 * page it asks for storage permissions and then opens upload, and on the vote page it opens the
 * comment dialog or a login prompt. The page indices are computed once in onCreate, shared by the
 * listeners, and must match the order that setupPager builds.
 */
package app.eltadex.royalvas;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.activity.ActFullImage;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.activity.ActUpload;
import app.eltadex.royalvas.activity.BaseActivity;
import app.eltadex.royalvas.model2.LinkPair;
import app.eltadex.royalvas.model2.Metrics;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelDetails;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.fragment.FrgDesc;
import app.eltadex.royalvas.fragment.FrgGallery;
import app.eltadex.royalvas.fragment.FrgVote;
import app.eltadex.royalvas.widget.MyNestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Act_FullFoodNew extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.userProfile_NestedScrollView)
    MyNestedScrollView nestedScrollView;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.backs)
    ImageView backs;

    @BindView(R.id.fabs)
    FloatingActionButton fabs;

    @BindView(R.id.tablayout)
    SmartTabLayout tabLayout;

    @BindView(R.id.slider)
    SliderLayout sliderLayout;

    @BindView(R.id.resname)
    TextView resname;

    @BindView(R.id.descs)
    TextView descs;

    /**
     * These models are read from the Intent in onCreate and used later. location is only read when
     * the navigation button is clicked, and photo feeds both the slider and the gallery page.
     */
    LinkPair location;
    PhotoSet photo;
    Metrics coupon;
    Rating discount;
    TravelDetails checklist;
    String foodId;
    ContextHelper prefs;
    TourInfo food;
    List<Object> items = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before the layout is chosen, because the stored language picks the
        // layout, the tab order and the tab font.
        prefs = new ContextHelper(this);
        if (App.getLocaleGroup(prefs.getLanguage()).equals("rtl")) {
            // The "rtl" locale group gets its own layout, and every other group gets the "en"
            // variant. Both layouts must contain every id bound by the fields above.
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_fullfoodnew, null));
        } else {
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_fullfoodnewen, null));
        }
        // Binding has to come after setContentView, since the bound views only exist once a layout
        // is set. Every later step in onCreate uses them.
        ButterKnife.bind(this);
        nestedScrollView.setFillViewport(true);

        Intent intent = getIntent();
        // The place routers send ObjectWrappers; they become the models read below.
        app.eltadex.royalvas.tools.ObjectWrapper.unwrap(intent);
        // The extras are read without checks, so the Intent must carry extras. food and photo are
        // dereferenced below, in the header and in setupSlider, so both are required.
        Bundle ex = getIntent().getExtras();
        foodId = ex.getString("id");
        String coponId = ex.getString("coponid");
        String takhfifId = ex.getString("takhfifid");
        food = (TourInfo) intent.getSerializableExtra("food");
        photo = (PhotoSet) intent.getSerializableExtra("photo");
        discount = (Rating) intent.getSerializableExtra("takhfif");
        coupon = (Metrics) intent.getSerializableExtra("coupon");
        location = (LinkPair) intent.getSerializableExtra("maps");
        checklist = (TravelDetails) intent.getSerializableExtra("checklists");

        // The pager needs its adapter before setViewPager, because the tab strip builds its tabs
        // from the adapter's page titles.
        setupPager(viewPager, food, coupon, discount, checklist, location, photo, foodId, coponId, takhfifId);
        tabLayout.setViewPager(viewPager);
        // The code treats the tab layout's first child as a LinearLayout of TextView tabs. These
        // only exist after setViewPager above, so the font can only be applied at this point.
        applyTabTypeface(((LinearLayout) tabLayout.getChildAt(0)), 0);
        setupSlider();
        resname.setText(food.getName());
        descs.setText(food.getLocation());

        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is recorded before the Maps check below. A click therefore still
                // counts on a device without Google Maps, where the user only sees the message.
                recordMapClick(foodId);
                // The URI is built from the raw coordinates. For example, latitude 35.7 and
                // longitude 51.4 give "google.navigation:q=35.7,51.4".
                String navigation = "google.navigation:q=" + location.getLatitude() + "," + location.getLongitude();
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps");
                if (launchIntent == null) { // no Google Maps on this device
                    DialogHelper.showMessage(activity, activity.getString(R.string.darhahazeremkanpazirnist));
                    return;
                }
                // The launch Intent is turned into a VIEW with the navigation URI, so Maps starts
                // routing instead of just opening its main screen.
                launchIntent.setAction(android.content.Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse(navigation));
                startActivity(launchIntent);
            }
        });
        // The desc and gallery pages swap places between rtl and the other locales (see setupPager).
        final int descPage = App.getLocaleGroup(prefs.getLanguage()).equals("rtl") ? 2 : 0;
        // descPage and galleryPage always sit at opposite ends of the three pages. In rtl,
        // descPage is 2, so galleryPage is 2 - 2 = 0; otherwise descPage is 0 and galleryPage is
        // 2.
        final int galleryPage = 2 - descPage;
        // Opens on the desc page, where the action button has nothing to do.
        viewPager.setCurrentItem(descPage);
        // onPageSelected is not called for the starting page, so the button is hidden here by hand
        // to match the desc page.
        fabs.hide();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the vote page in both orders. Both the vote and the gallery pages show
                // the button, and only the desc page hides it.
                if (position == descPage) {
                    fabs.hide();
                } else if (position == 1) {
                    fabs.show();
                } else if (position == galleryPage) {
                    fabs.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // galleryPage is either 0 or 2, never 1, so at most one of the two branches below
                // runs for a click.
                int currentItem = viewPager.getCurrentItem();
                if (currentItem == galleryPage) {
                    requestStoragePermission();
                }

                if (currentItem == 1) {
                    // Commenting needs a logged-in Parse user. Without one, a dialog offers the
                    // login screen instead.
                    if (ParseUser.getCurrentUser() != null) {
                        FrgVote frgVote = FrgVote.getInstance();
                        frgVote.showCommentDialog();
                    } else {
                        Intent intent = new Intent(activity, ActLogin.class);
                        DialogHelper.showDialog(activity, activity.getString(R.string.need_register), intent);
                    }
                }
            }
        });
    }

    /**
     * Builds the three pages. In rtl the order is gallery, vote, desc; otherwise desc, vote,
     * gallery. descPage and galleryPage in onCreate follow the same order, so a reordering here
     * must change them too.
     */
    private void setupPager(ViewPager viewPager, TourInfo food, Metrics coupon, Rating takhfif, TravelDetails list, LinkPair map, PhotoSet photo, String foodId, String coponId, String takhfifsId) {
        // The adapter receives the support fragment manager, which keeps the fragments it creates
        // across page changes.
        FragmentAdapter frgAdap = new FragmentAdapter(getSupportFragmentManager());
        // right-to-left layouts get the tabs in reverse order
        if (App.getLocaleGroup(prefs.getLanguage()).equals("rtl")) {
            frgAdap.addFragment(FrgGallery.newInstance(Act_FullFoodNew.this, foodId, false, this.photo), getResources().getString(R.string.filmvatasavir));
            frgAdap.addFragment(FrgVote.newInstance(Act_FullFoodNew.this, foodId, false), getResources().getString(R.string.nazarat));
            frgAdap.addFragment(FrgDesc.newInstance(Act_FullFoodNew.this, foodId, coponId, takhfifsId, food, coupon, takhfif, list, map, photo), getResources().getString(R.string.negahkoli));
        } else {
            frgAdap.addFragment(FrgDesc.newInstance(Act_FullFoodNew.this, foodId, coponId, takhfifsId, food, coupon, takhfif, list, map, photo), getResources().getString(R.string.negahkoli));
            frgAdap.addFragment(FrgVote.newInstance(Act_FullFoodNew.this, foodId, false), getResources().getString(R.string.nazarat));
            frgAdap.addFragment(FrgGallery.newInstance(Act_FullFoodNew.this, foodId, false, this.photo), getResources().getString(R.string.filmvatasavir));
        }

        viewPager.setAdapter(frgAdap);
    }

    public void applyTabTypeface(LinearLayout llTabs, int currentPosition) {
        Typeface tf;
        // The font asset is picked by the same locale test as the layout. Every tab title gets it,
        // whatever currentPosition is.
        if (App.getLocaleGroup(prefs.getLanguage()).equals("rtl")) {
            tf = Typeface.createFromAsset(getAssets(), "font/IRANYekanMobileRegular.ttf");
        } else {
            tf = Typeface.createFromAsset(getAssets(), "font/calibril.ttf");
        }

        for (int j = 0; j < llTabs.getChildCount(); j++) {
            TextView tvTabTitle = ((TextView) llTabs.getChildAt(j));
            tvTabTitle.setTypeface(tf);
            if (j == currentPosition) {
                tvTabTitle.setTypeface(tf);
            }
        }
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles stay index-aligned, because addFragment appends to both together.
         * Position n therefore pairs the nth fragment with the nth title.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only calls getItem for a position that has no fragment in the
            // manager yet. The instances built in setupPager are what it hands over.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    /**
     * Adds one to the stored map click count, so every click counts. A failed fetch writes
     * nothing.
     */
    public void recordMapClick(String foodId) {
        // The map click counter lives on the "Foods" row whose objectId is foodId. The fetch and
        // the save both run off the UI thread, so the click handler returns at once.
        ParseQuery<ParseObject> foodQuery = ParseQuery.getQuery("Foods");
        foodQuery.getInBackground(foodId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object,
                             ParseException e) {
                if (e == null) {
                    object.increment("mapclickrequest");
                    object.saveInBackground();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so the views it inflates go
        // through Calligraphy's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void setupSlider() {
        HashMap<String, String> url_maps = new HashMap<String, String>();
        // Each non-null photo URL becomes a slide keyed "a" to "d", so there are between zero and
        // four slides. When all four are null, no slide is added.
        if (photo.getPhoto1() != null) {
            url_maps.put("a", photo.getPhoto1());
        }
        if (photo.getPhoto2() != null) {
            url_maps.put("b", photo.getPhoto2());
        }
        if (photo.getPhoto3() != null) {
            url_maps.put("c", photo.getPhoto3());
        }
        if (photo.getPhoto4() != null) {
            url_maps.put("d", photo.getPhoto4().toString());
        }

        // The slides are added in the map's key iteration order, which HashMap does not tie to the
        // order of the puts above.
        for (String name : url_maps.keySet()) {
            TextSliderView sliderView = new TextSliderView(this);
            // initialize a slide with its image
            sliderView
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            sliderView.bundle(new Bundle());
            // The bundle tags each slide with its key, separate from the URL that the click
            // handler reads.
            sliderView.getBundle().putString("extra", name);
            sliderLayout.addSlider(sliderView);
            // These settings apply to the whole slider, not to one slide, so repeating them on
            // each pass leaves the same result. 5000 is the time in milliseconds between automatic
            // slides.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(5000);

            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // The tapped slide's own URL is passed on, so the full-image screen shows
                    // exactly the picture that was tapped.
                    Intent fullIntent = new Intent(getBaseContext(), ActFullImage.class);
                    fullIntent.putExtra("img", slider.getUrl());
                    startActivity(fullIntent);
                }
            });
        }
    }

    public void requestStoragePermission() {
        // Both storage permissions are asked for in one request. onSameThread delivers the
        // listener callbacks on the thread that called check.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Upload opens only when both permissions are granted and a user is logged
                        // in. The extras food=true and id tell the upload screen which kind of
                        // item it is and which row it belongs to.
                        if (report.areAllPermissionsGranted()) {
                            if (ParseUser.getCurrentUser() != null) {
                                Intent intent = new Intent(activity, ActUpload.class);
                                intent.putExtra("food", true);
                                intent.putExtra("id", foodId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, ActLogin.class);
                                DialogHelper.showDialog(activity, activity.getResources().getString(R.string.need_register), intent);
                            }
                        }
                        // This check is separate from the grant check, so a permanent denial shows
                        // the toast and nothing else happens.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(activity, "Please Allow Permission For Update App", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown to the user; the request simply continues, so the
                        // system permission dialog appears again.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();
    }

}
