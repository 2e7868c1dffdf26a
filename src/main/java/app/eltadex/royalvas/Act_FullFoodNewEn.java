/*
 * Shows the detail screen for one entry: onCreate picks the layout by locale group, binds its
 * views, reads serialized models from the intent and hands them to a three-page pager of
 * description, votes and gallery, plus a photo slider. The fab records a map request on the Parse
 * "Foods" object, then opens navigation to the stored coordinates. The fabs button acts on the
 * current page: the gallery page runs the storage permission check before upload, and page 1 opens
 * the comment dialog or a login prompt. Page changes and scroll direction, tracked through
 * lastScrollY, show or hide fabs.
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.activity.ActFullImage;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.activity.ActUpload;
import app.eltadex.royalvas.activity.BaseActivity;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.fragment.FrgDesc;
import app.eltadex.royalvas.fragment.FrgGallery;
import app.eltadex.royalvas.fragment.FrgVote;
import app.eltadex.royalvas.model2.LinkPair;
import app.eltadex.royalvas.model2.Metrics;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelDetails;
import app.eltadex.royalvas.widget.MyNestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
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

public class Act_FullFoodNewEn extends BaseActivity {

    /**
     * The views below are filled by ButterKnife.bind in onCreate, so they stay null before that
     * call.
     */
    @BindView(R.id.slider)
    SliderLayout sliderLayout;

    @BindView(R.id.tablayout)
    SmartTabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.userProfile_NestedScrollView)
    MyNestedScrollView nestedScrollView;
    @BindView(R.id.resname)
    TextView resname;
    @BindView(R.id.descs)
    TextView descs;

    @BindView(R.id.backs)
    ImageView backs;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.fabs)
    FloatingActionButton fabs;
    /**
     * Models read from serialized intent extras in onCreate; food, photos, maps and checklists are
     * dereferenced there or in click handlers, so the launching intent must carry them.
     */
    TourInfo food;
    Metrics coupon;
    Rating takhfif;
    PhotoSet photos;
    LinkPair maps;
    TravelDetails checklists;
    /**
     * Scroll offset from the previous tick; the scroll listener compares against it to tell
     * downward from upward scrolling.
     */
    int lastScrollY;
    /**
     * Parse object id from the "id" extra, used for the map counter, the pages and the upload
     * screen.
     */
    String foodId;
    ContextHelper settings;
    List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new ContextHelper(this);
        // The locale group decides the layout: "rtl" inflates act_fullfoodnew, anything else
        // act_fullfoodnewen; the same test later picks page order and tab font.
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl"))
            setContentView(LayoutInflater.from(Act_FullFoodNewEn.this).inflate(R.layout.act_fullfoodnew, null));
        else
            setContentView(LayoutInflater.from(Act_FullFoodNewEn.this).inflate(R.layout.act_fullfoodnewen, null));

        // Must run after setContentView, since binding looks the views up in the content just set.
        ButterKnife.bind(this);

        nestedScrollView.setFillViewport(true);
        // Seeds direction tracking so the first scroll tick compares against the starting offset.
        lastScrollY = nestedScrollView.getScrollY();


        Intent intent = getIntent();
        // The place routers send ObjectWrappers; they become the models read below.
        app.eltadex.royalvas.tools.ObjectWrapper.unwrap(intent);
        // getExtras() must be non-null here; "coponid" and "takhfifid" may be absent, and
        // getString then returns null, which is passed on to the description page.
        Bundle bundle = getIntent().getExtras();
        foodId = bundle.getString("id");
        String couponId = bundle.getString("coponid");
        String takhfifId = bundle.getString("takhfifid");

        food = (TourInfo) intent.getSerializableExtra("food");
        photos = (PhotoSet) intent.getSerializableExtra("photo");
        takhfif = (Rating) intent.getSerializableExtra("takhfif");
        coupon = (Metrics) intent.getSerializableExtra("coupon");
        maps = (LinkPair) intent.getSerializableExtra("maps");
        checklists = (TravelDetails) intent.getSerializableExtra("checklists");
        System.out.println("robinnnnn" + checklists.getName() + checklists.getBuffet());

        // The pager gets its adapter before tabLayout.setViewPager, so the tab strip can build one
        // tab per page title.
        setupPager(viewPager, food, coupon, takhfif, checklists, maps, photos, foodId, couponId, takhfifId);
        tabLayout.setViewPager(viewPager);
        // Child 0 of the tab layout is treated as the strip of tab labels; applyTypeface casts
        // each of its children to TextView.
        applyTypeface((LinearLayout) tabLayout.getChildAt(0), 0);
        // initSlider reads the photos field, so it must follow the extras read above.
        initSlider();
        resname.setText(food.getName());
        descs.setText(food.getLocation());

        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen through the inherited activity reference.
                activity.finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Counted before the app check, so a tap still counts when the maps package is
                // missing.
                incrementMapRequest(foodId);
                // Builds a navigation URI from the stored coordinates; for example, latitude 35.7
                // and longitude 51.4 give "google.navigation:q=35.7,51.4".
                String manziLocation1 = "google.navigation:q=" + maps.getLatitude() + "," + maps.getLongitude();
                // getLaunchIntentForPackage returns null when that package is not installed, and
                // that is said instead.
                Intent mapIntent = Act_FullFoodNewEn.this.activity.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps");
                if (mapIntent == null) {
                    DialogHelper.showMessage(activity, activity.getString(R.string.darhahazeremkanpazirnist));
                    return;
                }
                // The launch intent is reused with ACTION_VIEW so the maps package receives the
                // navigation URI as its data.
                mapIntent.setAction(Intent.ACTION_VIEW);
                mapIntent.setData(Uri.parse(manziLocation1));
                // Attempt to start an activity that can handle the Intent
                startActivity(mapIntent);
            }
        });
        // The description and gallery pages swap places between rtl and the other locales (see
        // setupPager). The pager opens on the description page, where fabs has nothing to do.
        final int descPage = App.getLocaleGroup(settings.getLanguage()).equals("rtl") ? 2 : 0;
        // Worked case: rtl gives descPage 2 and galleryPage 0, while other locales give 0 and 2.
        // Page 1 is the votes page in both orders.
        final int galleryPage = 2 - descPage;
        viewPager.setCurrentItem(descPage);
        // fabs starts hidden to match the opening page; the listener added next is only called on
        // later page changes.
        fabs.hide();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The gallery and votes pages show fabs, and the description page hides it; the
                // three indexes are distinct, so the order of the checks does not matter.
                if (position == galleryPage)
                    fabs.show();
                else if (position == 1)
                    fabs.show();
                else if (position == descPage)
                    fabs.hide();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        fabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery page runs the storage permission check, then the upload screen.
                int currentItem = viewPager.getCurrentItem();
                // The gallery and page 1 checks are separate ifs, but their indexes differ, so at
                // most one branch runs; on the description page a tap does nothing.
                if (currentItem == galleryPage)
                    requestPermissionsAndUpload();

                if (currentItem == 1) {

                    // Commenting needs a signed-in Parse user; otherwise a dialog offers the login
                    // screen through intent i.
                    if (ParseUser.getCurrentUser() != null) {
                        FrgVote.getInstance().showCommentDialog();


                    } else {
                        Intent i = new Intent(activity, ActLogin.class);
                        DialogHelper.showDialog(activity, activity.getString(R.string.need_register), i);
                    }
                }
            }
        });
        // Hides fabs while the content scrolls down (the offset grows) and shows it while it
        // scrolls up; an unchanged offset leaves it as is. This listener does not look at the
        // current page.
        nestedScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The visibility checks keep each scroll tick from calling show() or hide()
                        // again when the button is already in the matching state.
                        if (nestedScrollView.getScrollY() > lastScrollY && fabs.getVisibility() == View.VISIBLE)
                            fabs.hide();
                        else if (nestedScrollView.getScrollY() < lastScrollY && fabs.getVisibility() != View.VISIBLE)
                            fabs.show();

                        // Updated after every tick, so each comparison is against the previous
                        // tick, not the start.
                        lastScrollY = nestedScrollView.getScrollY();
                    }
                });
    }

    /**
     * Builds all three pages eagerly and attaches them. The order flips with the locale group
     * while the votes page stays at index 1, which the page listener and the fabs handler rely on.
     * The gallery page gets the photos field and the description page gets the photo argument,
     * which onCreate passes as that same field.
     */
    private void setupPager(ViewPager viewPager, TourInfo food, Metrics coupon, Rating takhfif, TravelDetails checklists, LinkPair maps, PhotoSet photo, final String foodId, final String couponId, final String takhfifId) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {

            adapter.addFragment(FrgGallery.newInstance(this, foodId, false, photos), getResources().getString(R.string.filmvatasavir));
            adapter.addFragment(FrgVote.newInstance(this, foodId, false), getResources().getString(R.string.nazarat));
            adapter.addFragment(FrgDesc.newInstance(Act_FullFoodNewEn.this, foodId, couponId, takhfifId, food, coupon, takhfif, checklists, maps, photo), getResources().getString(R.string.negahkoli));
        } else {

            adapter.addFragment(FrgDesc.newInstance(Act_FullFoodNewEn.this, foodId, couponId, takhfifId, food, coupon, takhfif, checklists, maps, photo), getResources().getString(R.string.negahkoli));
            adapter.addFragment(FrgVote.newInstance(this, foodId, false), getResources().getString(R.string.nazarat));
            adapter.addFragment(FrgGallery.newInstance(this, foodId, false, photos), getResources().getString(R.string.filmvatasavir));

        }

        viewPager.setAdapter(adapter);
    }

    /**
     * FragmentPagerAdapter over two parallel lists; addFragment appends to both, so index i in
     * getItem and getPageTitle refers to the same page. All pages are added before setAdapter, so
     * no change notification is needed.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for the position; a position outside the list throws
            // IndexOutOfBoundsException.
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
     * Loads the font asset for the locale group and applies it to every tab label; each child of
     * parent must be a TextView, or the cast throws ClassCastException.
     */
    public void applyTypeface(LinearLayout parent, int currentTab) {
        Typeface font;
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
            font = Typeface.createFromAsset(getAssets(), "font/IRANYekanMobileRegular.ttf");
        } else {
            font = Typeface.createFromAsset(getAssets(), "font/calibril.ttf");
        }

        for (int j = 0; j < parent.getChildCount(); ++j) {
            TextView tvChild = (TextView) parent.getChildAt(j);
            tvChild.setTypeface(font);
            if (j == currentTab) {
                tvChild.setTypeface(font);
            }
        }
    }

    /**
     * Adds one to the stored "mapclickrequest", so each tap counts.
     */
    public void incrementMapRequest(String foodId) {
        // Looks up the "Foods" object by id in the background; the callback runs later, so the
        // count lands after this method returns.
        ParseQuery<ParseObject> foodQuery = ParseQuery.getQuery("Foods");

        foodQuery.getInBackground(foodId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // On a fetch error the tap goes uncounted and nothing is reported.
                if (e == null) {

                    // increment records a counter change that Parse applies on save instead of
                    // overwriting the value that was read, so taps from other devices add up.
                    object.increment("mapclickrequest");
                    object.saveInBackground();
                }
            }

        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before passing it to super, so views inflated
        // later get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    public void initSlider() {
        // Keys a to d label up to four photo URLs. Null photos are skipped, so zero to four slides
        // are added. HashMap iteration does not keep insertion order, so the slides need not
        // appear in a, b, c, d order.
        HashMap<String, String> url_maps = new HashMap<String, String>();
        if (photos.getPhoto1() != null)
            url_maps.put("a", photos.getPhoto1().toString());
        if (photos.getPhoto2() != null)
            url_maps.put("b", photos.getPhoto2().toString());
        if (photos.getPhoto3() != null)
            url_maps.put("c", photos.getPhoto3().toString());
        if (photos.getPhoto4() != null)
            url_maps.put("d", photos.getPhoto4().toString());

        for (String name : url_maps.keySet()) {
            com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(this);

            textSliderView
                    .image(url_maps.get(name))

                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);

            // Each slide gets its own bundle whose "extra" entry holds its key.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", name);
            sliderLayout.addSlider(textSliderView);
            // The slider settings are applied again on every pass; with no photos the loop never
            // runs, and the slider keeps the library defaults.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
            sliderLayout.setDuration(5000);

            textSliderView.setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
                    // Opens the full-image screen, passing slider.getUrl() as "img".
                    Intent fullIntent = new Intent(getBaseContext(), ActFullImage.class);
                    fullIntent.putExtra("img", slider.getUrl());
                    startActivity(fullIntent);
                }
            });
        }
    }

    // Asks for storage permissions, then opens the upload screen.
    public void requestPermissionsAndUpload() {
        // An anonymous listener is built and invoked at once with fabs, so the permission check
        // starts as soon as this method is called.
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dexter asks for read and write storage together; onSameThread delivers the
                // listener callbacks on the calling thread.
                Dexter.withActivity(activity)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // Upload needs both permissions and a signed-in Parse user;
                                // ActUpload gets "food" set to true and the "id" extra.
                                if (report.areAllPermissionsGranted()) {

                                    if (ParseUser.getCurrentUser() != null) {
                                        Intent i = new Intent(activity, ActUpload.class);
                                        i.putExtra("food", true);
                                        i.putExtra("id", foodId);
                                        startActivity(i);


                                    } else {
                                        Intent i = new Intent(activity, ActLogin.class);
                                        DialogHelper.showDialog(activity, activity.getResources().getString(R.string.need_register), i);
                                    }

                                }
                                // Checked independently of the grant branch; when a permission is
                                // permanently denied, the system dialog can no longer appear, so a
                                // long toast is shown instead.
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    Toast.makeText(activity, "Please Allow Permission For Update App", Toast.LENGTH_LONG).show();

                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continues straight to the system request without showing a
                                // rationale first.
                                token.continuePermissionRequest();
                            }
                        }).onSameThread().check();

            }
        }.onClick(fabs);

    }


}
