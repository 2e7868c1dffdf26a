/*
 * Shows one travel item's detail screen: onCreate reads the serialized item, its photo set and its
 * id from the launching intent, inflates a locale-specific layout, fills a three-page pager and an
 * image slider, and bumps the item's hit count on the Parse server. The page order depends on the
 * locale group, so the descPage and galleryPage values in onCreate must match the order in which
 * setupViewPager adds pages. One floating button counts a map click and opens navigation in Google
 * Maps. The other changes icon and action with the selected page: upload after a storage
 * permission check, add a comment, or play the guide video. settings is created first in onCreate
 * because every locale check reads it.
 */
package app.eltadex.royalvas.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class ActFullTravell extends BaseActivity {

    /**
     * Created at the start of onCreate; each locale check calls settings.getLanguage(), so any of
     * those checks run before onCreate would hit a null field.
     */
    ContextHelper settings;
    /**
     * photo, travel and travelId are filled from intent extras in onCreate and then read by
     * setupSlider, the pager pages and the button listeners.
     */
    private PhotoSet photo;
    private TravelItem travel;
    String travelId;

    /**
     * These view fields stay null until ButterKnife.bind in onCreate runs the generated binding,
     * which fills them by id from the inflated layout.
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
     * Keeps fragments and their titles in two parallel lists; addFragment appends to both
     * together, so getPageTitle(i) always names getItem(i). Every page is created up front, and
     * the page count is the number of pages added.
     */
    class TravellPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TravellPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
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
     * Adds the same three pages, with the order reversed for rtl. For rtl the order is gallery 0,
     * votes 1, description 2; otherwise it is description 0, votes 1, gallery 2. The vote page
     * stays at index 1 in both cases, and onCreate's listeners rely on that.
     */
    private void setupViewPager(ViewPager viewPager, TravelItem travel, PhotoSet photo, String travelId) {
        TravellPagerAdapter adapter = new TravellPagerAdapter(getSupportFragmentManager());
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
            adapter.addFragment(FrgGallery.newInstance(activity, travelId, true, photo), getResources().getString(R.string.filmvatasavir));
            adapter.addFragment(FrgVote.newInstance(activity, travelId, true), getResources().getString(R.string.nazarat));
            adapter.addFragment(FrgDescTravell.newInstance(activity, travelId, travel, photo), getResources().getString(R.string.negahkoli));
        } else {
            adapter.addFragment(FrgDescTravell.newInstance(activity, travelId, travel, photo), getResources().getString(R.string.negahkoli));
            adapter.addFragment(FrgVote.newInstance(activity, travelId, true), getResources().getString(R.string.nazarat));
            adapter.addFragment(FrgGallery.newInstance(activity, travelId, true, photo), getResources().getString(R.string.filmvatasavir));
        }
        viewPager.setAdapter(adapter);
    }
    // Applies the locale's font to every tab title.
    public void applyTypeface(LinearLayout linearLayout, int selectedIndex){
        Typeface type;
        // The font is chosen by locale group and loaded from assets on every call.
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
            type = Typeface.createFromAsset(getAssets(), "font/IRANYekanMobileRegular.ttf");
        }else {
            type = Typeface.createFromAsset(getAssets(), "font/calibril.ttf");
        }
        // Each child of the strip is cast to TextView, so a child of another type would throw
        // ClassCastException.
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            TextView tvTabTitle = (TextView) linearLayout.getChildAt(j);
            tvTabTitle.setTypeface(type);
            if (j == selectedIndex) {
                tvTabTitle.setTypeface(type);
            }
        }
    }
    /**
     * Adds one to the count the server holds. A failed fetch writes nothing and reports nothing.
     */
    public void incrementHitCount(String travelId) {
        // Fetches the "Travell" row by id in the background. Parse's increment records a counter
        // change rather than a new value, so saves from several viewers add up instead of
        // overwriting one another.
        ParseQuery.getQuery("Travell").getInBackground(travelId, new GetCallback<ParseObject>() {
            public void done(ParseObject item, ParseException e) {
                if (e == null) {
                    item.increment("travellhitcount");
                    item.saveInBackground();
                }
            }
        });
    }
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Same fetch, increment and save pattern as incrementHitCount, applied to the map-click
     * counter; a failed fetch skips the update without notice.
     */
    public void incrementMapClickCount(String travelId) {
        ParseQuery.getQuery("Travell").getInBackground(travelId, new GetCallback<ParseObject>() {
            public void done(ParseObject item, ParseException e) {
                if (e == null) {
                    item.increment("mapclickrequest");
                    item.saveInBackground();
                }
            }
        });
    }
    /**
     * Collects up to four non-null photo URLs under keys a to d and makes one clickable slide for
     * each. A HashMap does not keep insertion order, so slides may not appear in photo1 to photo4
     * order. If all four photos are null, no slides are added.
     */
    public void setupSlider()
    {
        HashMap<String, String> file_maps = new HashMap<>();
        if (photo.getPhoto1() != null) {
            file_maps.put("a", photo.getPhoto1().toString());
        }
        if (photo.getPhoto2() != null) {
            file_maps.put("b", photo.getPhoto2().toString());
        }
        if (photo.getPhoto3() != null) {
            file_maps.put("c", photo.getPhoto3().toString());
        }

        if (photo.getPhoto4() != null) {
            file_maps.put("d", photo.getPhoto4().toString());
        }

        for(String name : file_maps.keySet()){
            com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(this.activity);
            textSliderView.image(file_maps.get(name)).setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);
            textSliderView.bundle(new Bundle());
            // Each slide carries its map key under "extra" in its bundle.
            textSliderView.getBundle().putString("extra",name);
            sliderLayout.addSlider(textSliderView);
            // These slider settings are reapplied with the same values on each pass, so they take
            // effect whenever at least one slide exists; setDuration(5000) sets a 5000 ms interval
            // between automatic slide changes.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
            sliderLayout.setDuration(5000);
            textSliderView.setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
                    // Opens the tapped slide's own image URL in ActFullImage.
                    Intent i = new Intent(getBaseContext(), ActFullImage.class);
                    i.putExtra("img", slider.getUrl());
                    startActivity(i);
                }
            });
        }
    }
    /**
     * Builds a click listener and calls its onClick at once, so the permission flow runs as soon
     * as this method is called. It requests both storage permissions and continues past the
     * rationale step without showing anything. When every permission is granted, a logged-in user
     * goes to ActUpload with food=false and this travel id, and anyone else gets a registration
     * dialog that leads to ActLogin.
     */
    public void requestPermissionsAndUpload() {
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dexter.withActivity(activity)
                        .withPermissions(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE")
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // A partial grant opens nothing; only the permanent-denial check
                                // below can still produce a message.
                                if (report.areAllPermissionsGranted()) {
                                    if (ParseUser.getCurrentUser() != null) {
                                        Intent intent = new Intent(activity, ActUpload.class);
                                        intent.putExtra("food", false);
                                        intent.putExtra("id", travelId);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(activity, ActLogin.class);
                                        DialogHelper.showDialog(activity, (activity.getResources().getString(R.string.need_register)),intent);
                                    }

                                }
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    Toast.makeText(activity, "Please Allow Permission For Update App", Toast.LENGTH_LONG).show();

                                }
                            }
                        }).onSameThread().check();
            }
        }.onClick(fabs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settings must exist before the layout choice below, because that choice reads the
        // language.
        settings = new ContextHelper(this);
        new DateCalculator(this);
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_fullfoodnew, null));
        }else {
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_fullfoodnewen, null));
        }
        // Binding must follow setContentView, since the views are looked up by id in the inflated
        // layout.
        ButterKnife.bind(this);
        nestedScrollView.setFillViewport(true);
        Intent intent = getIntent();
        Bundle intentExtra = getIntent().getExtras();
        if (intent != null) {
            travel = (TravelItem) intent.getSerializableExtra("travel");
            photo = (PhotoSet) intent.getSerializableExtra("photo");
            travelId = intentExtra.getString("id");
        } else {
            finish();
        }
        // The adapter must be set before tabLayout.setViewPager, so the tabs are built from the
        // adapter's titles; the tab strip is then taken as the layout's first child.
        setupViewPager(viewPager, travel, photo, travelId);
        tabLayout.setViewPager(viewPager);
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
            // Opens on the description page, which is index 2 for rtl and index 0 otherwise.
            viewPager.setCurrentItem(2);
        }else {
            viewPager.setCurrentItem(0);
        }
        applyTypeface(tabStrip,0);
        // travel must be non-null here, because its name and location are read directly.
        resname.setText(travel.getName());
        descs.setText(travel.getLocation());
        // The hit counter is bumped on every onCreate of this activity.
        incrementHitCount(travelId);
        setupSlider();
        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is counted before the Maps check, so it is counted even when Maps is
                // missing.
                incrementMapClickCount(travelId);
                // Latitude and longitude fill the q pair, so values X and Y give
                // google.navigation:q=X,Y.
                String uri = "google.navigation:q=" + travel.getLatitude() + "," + travel.getLongitude();
                PackageManager manager = activity.getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.google.android.apps.maps");
                if (i == null) { // no Google Maps on this device
                    DialogHelper.showMessage(activity, activity.getString(R.string.darhahazeremkanpazirnist));
                    return;
                }
                // Reuses the Maps launch intent, which already targets that package, and turns it
                // into a VIEW of the navigation URI so that Maps handles the route.
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(uri));
                startActivity(i);
            }
        });
        // The description and gallery pages swap places between rtl and the other locales (see
        // setupViewPager). The pager opens on the description page; the icon set next matches that
        // page because the page listener is only attached afterwards.
        final int descPage = App.getLocaleGroup(settings.getLanguage()).equals("rtl") ? 2 : 0;
        // Page 1 is the vote page in both orders, so the gallery page is the remaining end: rtl
        // gives descPage 2 and galleryPage 0, and other locales give 0 and 2.
        final int galleryPage = 2 - descPage;
        // Selects the same description page as the earlier setCurrentItem call.
        viewPager.setCurrentItem(descPage);
        fabs.setImageResource(R.drawable.ic_guades);
        fabs.show();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The description page shows the guide icon, the other two the add icon.
                if (position == descPage) {
                    fabs.setImageResource(R.drawable.ic_guades);
                    fabs.show();
                } else if (position == 1) {
                    fabs.setImageResource(R.drawable.ic_action_addd);
                    fabs.show();
                }
                else if (position == galleryPage) {
                    fabs.setImageResource(R.drawable.ic_action_addd);
                    fabs.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The floating button's action depends on the selected tab.
        fabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery page uploads, the vote page comments and the description page
                // plays the guide video.
                int position = viewPager.getCurrentItem();
                if (position == galleryPage) {
                    requestPermissionsAndUpload();

                }
                else if (position == 1) {
                    // Commenting requires a logged-in Parse user; anyone else gets the
                    // registration dialog.
                    if (ParseUser.getCurrentUser() != null) {
                        FrgVote.getInstance().showCommentDialog();
                    } else {
                        Intent intent = new Intent(activity, ActLogin.class);
                        DialogHelper.showDialog(activity, activity.getString(R.string.need_register),intent);
                    }
                } else if (position == descPage) {
                    // The guide cover and the guide video must both be longer than five characters
                    // to count as present; an empty string, or any value of five characters or
                    // fewer, shows the unavailable message instead.
                    if (travel.getGuideCover().length() > 5 && travel.getGuideVideo().length() > 5) {
                        Intent intent = new Intent(activity, ActFullVideo.class);
                        intent.putExtra("img", travel.getGuideCover());
                        intent.putExtra("video", travel.getGuideVideo());
                        startActivity(intent);

                    } else {
                        DialogHelper.showMessage(activity, getResources().getString(R.string.darhahazeremkanpazirnist));
                    }
                }
            }
        });
    }
}
