/*
 * Shows one travel item in a three-page pager (description, votes, gallery), with a photo slider,
 * a name and location header and two floating buttons. onCreate picks the layout by locale group,
 * binds views and reads the item, its photos and its id from the intent. It then builds the pager
 * through setupPages, and the tab strip, headers and slider read the same TravelItem and PhotoSet.
 * For the "rtl" group the pages are added in reverse order, so the description sits at index 2 and
 * the gallery at 0; the page-change listener and the fabs click handler both use descPage and
 * galleryPage, so the icon and the action follow the page. Two background Parse updates increment
 * counters on the item's "Travell" row: one when the screen opens, one on each navigate click.
 */
package app.eltadex.royalvas.activity;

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

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.fragment.FrgDescTravell;
import app.eltadex.royalvas.fragment.FrgGallery;
import app.eltadex.royalvas.fragment.FrgVote;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.TravelItem;
import app.eltadex.royalvas.tools.DateCalculator;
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

/**
 * travelId, travelInfo and photoInfo are set once in onCreate from the launching intent. The click
 * handlers, setupSlider and the Parse counters read them afterwards.
 */
public class ActFullTravellen extends BaseActivity {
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
         * Object id of the Parse "Travell" row, taken from the "id" extra; every fragment and both
         * counters receive it.
         */
        String travelId;
        /**
         * Supplies the current language. App.getLocaleGroup maps it to a group, and "rtl" switches
         * the layout, the page order, the start page and the tab font.
         */
        ContextHelper localeSettings;
        private PhotoSet photoInfo;
        private TravelItem travelInfo;

        /**
         * Keeps each page and its tab title in two parallel lists that only addFragment fills. The
         * pager asks for the count, page and title by the same index.
         */
        class TravelPagerAdapter extends FragmentPagerAdapter {
            private final List<Fragment> fragments = new ArrayList<>();
            private final List<String> titles = new ArrayList<>();

            public TravelPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public Fragment getItem(int pos) {
                return fragments.get(pos);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same index as getItem(pos). The two lists grow only together, so their sizes
                // always match.
                return titles.get(position);
            }

            /**
             * Call order sets the page index, and setupPages relies on it to put the description
             * at 0 or 2.
             */
            public void addFragment(Fragment fragment, String title) {
                fragments.add(fragment);
                titles.add(title);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            localeSettings = new ContextHelper(this);
            new DateCalculator(this);
            // Both layouts must contain all nine ids that ActFullTravellen_ViewBinding looks up,
            // because each of those lookups is required.
            if (App.getLocaleGroup(localeSettings.getLanguage()).equals("rtl")) {
                setContentView(LayoutInflater.from(this).inflate(R.layout.act_fullfoodnew, null));
            } else {
                setContentView(LayoutInflater.from(this).inflate(R.layout.act_fullfoodnewen, null));
            }
            // Must follow setContentView, because the binding searches the inflated view tree for
            // the annotated fields.
            ButterKnife.bind(this);
            // Lets the scroll view's child stretch to the viewport height when the content is
            // shorter than the screen.
            nestedScrollView.setFillViewport(true);

            Intent intent = getIntent();
            Bundle bundle = getIntent().getExtras();
            // Callers must put all three extras, "travel", "photo" and "id", because the code
            // below uses them directly.
            if (intent != null) {
                travelInfo = (TravelItem) intent.getSerializableExtra("travel");
                photoInfo = (PhotoSet) intent.getSerializableExtra("photo");
                travelId = bundle.getString("id");
            } else {
                // finish() only schedules the close, so onCreate still runs the rest of its steps.
                finish();
            }

            // Must run before tabLayout.setViewPager, which builds one tab per page from the
            // adapter's titles.
            setupPages(viewPager, travelInfo, photoInfo, travelId);
            tabLayout.setViewPager(viewPager);
            // The cast expects the tab layout's first child to be a LinearLayout that holds one
            // TextView per tab, as applyTypeface needs.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            // Opens on the description page, which is index 2 in rtl order and 0 otherwise.
            if (App.getLocaleGroup(localeSettings.getLanguage()).equals("rtl")) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(0);
            }
            applyTypeface(tabStrip, 0);
            resname.setText(travelInfo.getName());
            descs.setText(travelInfo.getLocation());
            // The hit counter is written back asynchronously and does not hold up the screen.
            incrementHitCount(travelId);
            // Reads photoInfo, so it depends on the "photo" extra read above.
            setupSlider();

            backs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });

            // Starts Google Maps navigation to the travel location
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is counted before the maps-app check, so it is counted even on a
                    // device without that app.
                    incrementMapClickCount(travelId);
                    // The destination is "latitude,longitude" from the item, e.g. latitude "35.7" and
                    // longitude "51.4" give "google.navigation:q=35.7,51.4".
                    String uri = "google.navigation:q=" + travelInfo.getLatitude() + "," + travelInfo.getLongitude();
                    // getLaunchIntentForPackage returns null when that package is not installed or
                    // has no launcher entry. Reusing the returned intent with the navigation URI
                    // keeps it aimed at that package.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps");
                    if (intent == null) { // no Google Maps on this device
                        DialogHelper.showMessage(activity, activity.getString(R.string.darhahazeremkanpazirnist));
                        return;
                    }
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            });

            // The description and gallery pages swap places between rtl and the other locales
            // (see setupPages). The pager opens on the description page, which the icon set here
            // matches.
            final int descPage = App.getLocaleGroup(localeSettings.getLanguage()).equals("rtl") ? 2 : 0;
            // With three pages the gallery sits at the opposite end: a descPage of 2 gives 0, and
            // a descPage of 0 gives 2. The votes page is index 1 either way.
            final int galleryPage = 2 - descPage;
            viewPager.setCurrentItem(descPage);
            // The icon is set here for the starting page because the listener added below reports
            // only later page changes.
            fabs.setImageResource(R.drawable.ic_guades);
            fabs.show();

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The description page gets the guide icon, the other two the add icon.
                    if (position == galleryPage) {
                        fabs.setImageResource(R.drawable.ic_action_addd);
                        fabs.show();
                    } else if (position == 1) {
                        fabs.setImageResource(R.drawable.ic_action_addd);
                        fabs.show();
                    } else if (position == descPage) {
                        fabs.setImageResource(R.drawable.ic_guades);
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
                    // The action also depends on the page: the gallery goes to upload, the votes
                    // to commenting and the description to the guide video.
                    int currentPosition = viewPager.getCurrentItem();
                    if (currentPosition == galleryPage) {
                        requestPermissionAndUpload();
                    } else if (currentPosition == 1) {
                        // Commenting needs a signed-in Parse user; without one, a dialog offers
                        // the login screen.
                        if (ParseUser.getCurrentUser() != null) {
                            FrgVote.getInstance().showCommentDialog();
                        } else {
                            Intent loginIntent = new Intent(activity, ActLogin.class);
                            DialogHelper.showDialog(activity, activity.getString(R.string.need_register), loginIntent);

                        }
                    } else if (currentPosition == descPage) {
                        // The guide video plays only when its string is longer than five
                        // characters, so a six-character value passes and a five-character one
                        // gets the unavailable message.
                        if (travelInfo.getGuideVideo().length() > 5 && travelInfo.getGuideVideo().length() > 5) {
                            // The "img" and "video" keys match the extras ActFullVideo reads.
                            Intent intent = new Intent(activity, ActFullVideo.class);
                            intent.putExtra("img", travelInfo.getGuideCover());
                            intent.putExtra("video", travelInfo.getGuideVideo());
                            startActivity(intent);
                        } else {
                            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.darhahazeremkanpazirnist));
                        }
                    }
                }
            });
        }

        /**
         * Every fragment gets the same travelId. The gallery and the description also get the
         * PhotoSet, and only the description gets the TravelItem. Titles come from string
         * resources, so the tabs follow the language.
         */
        private void setupPages(final ViewPager pager, TravelItem travel, PhotoSet photoInfo, String travelId) {
            TravelPagerAdapter adapter = new TravelPagerAdapter(getSupportFragmentManager());
            // Tab order is reversed for right-to-left locales
            if (App.getLocaleGroup(localeSettings.getLanguage()).equals("rtl")) {
                adapter.addFragment(FrgGallery.newInstance(activity, travelId, true, photoInfo), getResources().getString(R.string.filmvatasavir));
                adapter.addFragment(FrgVote.newInstance(activity, travelId, true), getResources().getString(R.string.nazarat));
                adapter.addFragment(FrgDescTravell.newInstance(activity, travelId, travel, photoInfo), getResources().getString(R.string.negahkoli));
            } else {
                adapter.addFragment(FrgDescTravell.newInstance(activity, travelId, travel, photoInfo), getResources().getString(R.string.negahkoli));
                adapter.addFragment(FrgVote.newInstance(activity, travelId, true), getResources().getString(R.string.nazarat));
                adapter.addFragment(FrgGallery.newInstance(activity, travelId, true, photoInfo), getResources().getString(R.string.filmvatasavir));
            }
            // The adapter is set after all three pages are added, so the pager sees the full set
            // at once.
            pager.setAdapter(adapter);

        }

        /**
         * Loads the locale's font from assets on each call and sets it on every tab title; the
         * child at selectedIndex gets the same typeface, so all tabs look alike. Every child is
         * cast to TextView, so the strip must hold only text tabs.
         */
        public void applyTypeface(LinearLayout strip, int selectedIndex) {
            Typeface tf;
            if (App.getLocaleGroup(localeSettings.getLanguage()).equals("rtl")) {
                tf = Typeface.createFromAsset(getAssets(), "font/IRANYekanMobileRegular.ttf");
            } else {
                tf = Typeface.createFromAsset(getAssets(), "font/calibril.ttf");
            }
            for (int j = 0; j < strip.getChildCount(); j++) {
                TextView tvTabTitle = (TextView) strip.getChildAt(j);
                tvTabTitle.setTypeface(tf);
                if (j == selectedIndex) {
                    tvTabTitle.setTypeface(tf);
                }
            }
        }

        /**
         * Adds one to the count the server row holds.
         */
        public void incrementHitCount(final String id) {
            // Fetches the row by object id in the background, then increments the field and saves
            // it, also in the background. If the fetch fails, nothing is changed and no error is
            // shown. Parse applies increment as an addition on the server, so concurrent viewers
            // do not overwrite each other's counts.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Travell");
            query.getInBackground(id, new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        object.increment("travellhitcount");
                        object.saveInBackground();
                    }
                }

            });
        }
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

        /**
         * Same pattern as incrementHitCount, for "mapclickrequest". The navigate button calls it,
         * so it counts each map click.
         */
        public void incrementMapClickCount(final String id) {
            // saveInBackground gets no callback here, so a failed save goes unnoticed, as in
            // incrementHitCount.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Travell");
            query.getInBackground(id, new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        object.increment("mapclickrequest");
                        object.saveInBackground();
                    }
                }

            });
        }

        /**
         * Builds one slide for each non-null photo, with keys "a" to "d". HashMap iteration order
         * is not insertion order, so the slides may not appear as photo1 to photo4. The
         * transformer, indicator, animation and 5000 ms duration are set inside the loop, so they
         * take effect only when at least one photo exists.
         */
        public void setupSlider() {
            HashMap<String, String> url_maps = new HashMap<String, String>();
            if (photoInfo.getPhoto1() != null) {
                // The photo object's toString() is used as the image URL.
                url_maps.put("a", photoInfo.getPhoto1().toString());
            }
            if (photoInfo.getPhoto2() != null) {
                url_maps.put("b", photoInfo.getPhoto2().toString());
            }
            if (photoInfo.getPhoto3() != null) {
                url_maps.put("c", photoInfo.getPhoto3().toString());
            }
            if (photoInfo.getPhoto4() != null) {
                url_maps.put("d", photoInfo.getPhoto4().toString());
            }
            for (String name : url_maps.keySet()) {
                com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(activity);
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);
                textSliderView.bundle(new Bundle());
                // The slide's map key travels with it in its bundle under "extra".
                textSliderView.getBundle().putString("extra", name);
                sliderLayout.addSlider(textSliderView);
                sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
                sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
                sliderLayout.setDuration(5000);
                textSliderView.setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
                        // A tap opens the slide's image full-screen, identified by its URL.
                        Intent intent = new Intent(getBaseContext(), ActFullImage.class);
                        intent.putExtra("img", slider.getUrl());
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Checks the storage permissions at once, then opens the upload screen.
         */
        public void requestPermissionAndUpload() {
            // The anonymous listener is built and invoked at once with fabs, so the permission
            // check starts as soon as this method is called.
            new View.OnClickListener() {
                public void onClick(View v) {
                    // onSameThread delivers the callbacks on the calling thread. When a rationale
                    // is due, the request simply continues without an explanation.
                    Dexter.withActivity(activity)
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Upload opens only when both permissions are granted and a user is
                            // signed in. It receives "food" set to false and the travel id.
                            if (report.areAllPermissionsGranted()) {
                                if (ParseUser.getCurrentUser() != null) {
                                    Intent uploadIntent = new Intent(activity, ActUpload.class);
                                    uploadIntent.putExtra("food", false);
                                    uploadIntent.putExtra("id", travelId);
                                    startActivity(uploadIntent);

                                } else {
                                    Intent loginIntent = new Intent(activity, ActLogin.class);
                                    DialogHelper.showDialog(activity, activity.getResources().getString(R.string.need_register), loginIntent);

                                }
                            }
                            // This check is separate from the grant check, so a permanent denial
                            // shows the toast whether or not the other permission was granted.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                Toast.makeText(activity, "Please Allow Permission For Update App", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).onSameThread().check();
                }
            }.onClick(fabs);
        }

    }
