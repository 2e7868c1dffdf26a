/*
 * Runs the app's main tabbed screen: five category pages sit in a ViewPager with icon-and-text
 * tabs, and their order is reversed when the session language's locale group is "rtl". On creation
 * two background Parse queries start. One compares a remote version string with the session's
 * version and, once storage permissions are granted, downloads an APK and then opens the update
 * screen. The other reads settings and may show a one-time registration offer. Back presses step
 * through the pages toward the starting tab before exiting, and analytics events are sent while
 * pages scroll.
 */
package app.eltadex.royalvas.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.model2.CityObject;
import app.eltadex.royalvas.model2.DialogTextObject;
import app.eltadex.royalvas.model2.SettingsObject;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.fragment.FrgFood;
import app.eltadex.royalvas.fragment.FrgTravell;
import app.eltadex.royalvas.tools.DateCalculator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import util.android.tintableimageview.TintableImageView;

public class ActMain extends DrawerActivity {
    /**
     * Holds the text of the last DialogTextObject returned by the offer query; it stays null if
     * that query returns no rows, and the dialog still shows.
     */
    String dialogMessage;

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private ContextHelper session;
    //for update
    private String latestVersion;
    /**
     * Read by the permission listener when it runs, so the download uses the field's value at that
     * moment rather than a value captured per row.
     */
    private String apkUrl;

    /**
     * Set only by onCreateDialog for id 0.
     */
    private ProgressDialog progressDialog;

    List<CityObject> cities = new ArrayList<>();
    private CityObject currentCity = null;


    /**
     * The session must exist before the queries, setupPages and the tab provider run, because all
     * of them read the language or version from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        session = new ContextHelper(ActMain.this);

        if (session.getState().equals("1")) {
        }

        // Both queries finish on their own callbacks, in no fixed order, usually after the pages
        // below are already set up.
        checkForUpdate();
        loadSettings();
        // Keep the soft keyboard hidden on start
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
              // ViewPager calls this repeatedly during a drag or animated change, with position
              // being the leftmost visible page, so one swipe can send the same event many times;
              // position 4 sends nothing.
              if (position == 0) {
                  AdjustEvent adjustEvent = new AdjustEvent("fz6tjg");
                  Adjust.trackEvent(adjustEvent);
                }

                if (position == 1) {
                    AdjustEvent adjustEvent = new AdjustEvent("5fhs9b");
                    Adjust.trackEvent(adjustEvent);
                }
                if (position == 2) {
                    AdjustEvent adjustEvent = new AdjustEvent("lyaq26");
                    Adjust.trackEvent(adjustEvent);
                }
                if (position == 3) {
                    AdjustEvent adjustEvent = new AdjustEvent("h5ddtn");
                    Adjust.trackEvent(adjustEvent);
                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = findViewById(R.id.tabs);
        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        final Resources resources = tabLayout.getContext().getResources();

        setupPages(viewPager);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Inflated with attachToRoot false so the tab layout can add the view itself.
                View customView = inflater.inflate(R.layout.custom_tab_icon_and_text, container, false);

                TextView textView = customView.findViewById(R.id.custom_tab_text);
                textView.setText(adapter.getPageTitle(position));

                TintableImageView imageView = customView.findViewById(R.id.custom_tab_icon);


                // Icon order mirrors the page order in setupPages, so each icon matches its page's
                // title; any position past 4 throws, so the adapter must hold exactly five pages.
                if (App.getLocaleGroup(session.getLanguage()).equals("rtl")) {

                    switch (position) {
                        case 0:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menutravel));
                            break;
                        case 1:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menushop));
                            break;
                        case 2:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menuhealth));
                            break;
                        case 3:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menufood));
                            break;
                        case 4:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menufun));
                            break;
                        default:
                            throw new IllegalStateException("Invalid position: " + position);
                    }
                } else {
                    switch (position) {
                        case 0:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menufun));
                            break;
                        case 1:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menufood));
                            break;
                        case 2:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menuhealth));
                            break;
                        case 3:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menushop));
                            break;
                        case 4:
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.menutravel));
                            break;
                        default:
                            throw new IllegalStateException("Invalid position: " + position);
                    }
                }
                return customView;
            }

        });


        // Called after the adapter and the tab provider are set, because SmartTabLayout builds its
        // tab views from both at this point.
        tabLayout.setViewPager(viewPager);
        // Both branches open the same entertainer page: it is index 4 in the reversed rtl order
        // and index 0 in the ltr order.
        if (App.getLocaleGroup(session.getLanguage()).equals("rtl")) {

            viewPager.setCurrentItem(4, true);
        } else {
            viewPager.setCurrentItem(0, true);
        }

    }

    /**
     * Fills the adapter with five pages: one FrgTravell page and four FrgFood pages, each FrgFood
     * given a class name and a DateCalculator category. The rtl list is the exact reverse of the
     * ltr list, and titles are added in step with their fragments.
     */
    private void setupPages(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (App.getLocaleGroup(session.getLanguage()).equals("rtl")) {

            adapter.addFragment(new FrgTravell().newInstance(activity, getString(R.string.menu5)), getResources().getString(R.string.menu5));
            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryShop", DateCalculator.SHOP_CATEGORY, getResources().getString(R.string.menu4)), getResources().getString(R.string.menu4));
            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryHealth", DateCalculator.HEALTH_CATEGORY, getResources().getString(R.string.menu3)), getResources().getString(R.string.menu3));

            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryFood", DateCalculator.FOOD_CATEGORY, getResources().getString(R.string.menu1)), getResources().getString(R.string.menu1));
            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryEntertainer", DateCalculator.ENTERTAINER_CATEGORY, getResources().getString(R.string.menu2)), getResources().getString(R.string.menu2));


        } else {


            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryEntertainer", DateCalculator.ENTERTAINER_CATEGORY, getResources().getString(R.string.menu2)), getResources().getString(R.string.menu2));
            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryFood", DateCalculator.FOOD_CATEGORY, getResources().getString(R.string.menu1)), getResources().getString(R.string.menu1));
            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryHealth", DateCalculator.HEALTH_CATEGORY, getResources().getString(R.string.menu3)), getResources().getString(R.string.menu3));
            adapter.addFragment(new FrgFood().newInstance(activity, "CategoryShop", DateCalculator.SHOP_CATEGORY, getResources().getString(R.string.menu4)), getResources().getString(R.string.menu4));
            adapter.addFragment(new FrgTravell().newInstance(activity, getString(R.string.menu5)), getResources().getString(R.string.menu5));
        }
        viewPager.setAdapter(adapter);
    }


    /**
     * Starts the download on an AsyncTask; the result is handled in onPostExecute on the main
     * thread.
     */
    private void downloadApk(String url) {
        new DownloadApkTask().execute(url);
    }

    /**
     * The "FIRSTRUN" flag in the private "Prefs" file defaults to true. It is cleared with a
     * synchronous commit as soon as the offer query starts, so even a failed query uses up the
     * first run.
     */
    private void checkFirstRun() {
        SharedPreferences prefs = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (prefs.getBoolean("FIRSTRUN", true)) {
            showRegisterOffer();
            editor.putBoolean("FIRSTRUN", false);
            editor.commit();
        }

    }

    /**
     * Fetches the offer text for the lower-cased session language from the DialogeText class. When
     * several rows match, the loop keeps the last one's text.
     */
    private void showRegisterOffer() {
        ParseQuery<DialogTextObject> query = ParseQuery.getQuery("DialogeText");
        query.whereEqualTo("language", session.getLanguage().toLowerCase());
        query.findInBackground(new FindCallback<DialogTextObject>() {

            @Override
            public void done(List<DialogTextObject> listItems, ParseException error) {
                if (error == null) {


                    for (DialogTextObject item : listItems) {

                        dialogMessage = item.getText();
                    }


                    new SweetAlertDialog(ActMain.this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(activity.getString(R.string.label_register_offer))
                            .showCancelButton(true)
                            .setCancelText(activity.getString(R.string.no))
                            .setContentText(dialogMessage)
                            .setConfirmText(activity.getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // Stores the accepted answer and the registered flag before
                                    // leaving for ActRegister, and finishes this screen so back
                                    // does not return to it.
                                    session.setOfferAnswer("ok");
                                    session.setRegistered("1");

                                    Intent intent = new Intent(getBaseContext(), ActRegister.class);
                                    startActivity(intent);
                                    finish();
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();


                } else {
                    // A failed query shows its message instead of the offer.
                    DialogHelper.showMessage(activity, error.getMessage().toString());

                }
            }
        });
    }

    /**
     * Any version string that differs from the session's counts as an update: for example, remote
     * "1.9" against local "2.0" still triggers it, because only equality is tested. A query error
     * returns quietly, and each mismatching row starts its own permission check.
     */
    public void checkForUpdate() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Update");
        query.whereEqualTo("name", "eltadex");
        query.findInBackground(new FindCallback<ParseObject>() {

            public void done(List<ParseObject> listItems, ParseException error) {
                if (error != null) {
                    return;
                }

                for (ParseObject item : listItems) {
                    latestVersion = item.getString("version");
                    apkUrl = item.getString("link");

                    if (!latestVersion.equals(session.getVersion())) {
                        Dexter.withActivity(activity)
                                .withPermissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        // The two checks are independent: a partial grant without
                                        // a permanent denial neither downloads nor shows a
                                        // message.
                                        if (report.areAllPermissionsGranted()) {
                                            downloadApk(apkUrl);
                                        }

                                        if (report.isAnyPermissionPermanentlyDenied()) {
                                            Toast.makeText(activity, "Please Allow Permission For Update App", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                        // Lets the system permission dialog continue without
                                        // showing any rationale first.
                                        token.continuePermissionRequest();
                                    }
                                }).
                                onSameThread().
                                check();
                    }
                }
            }
        });

    }

    /**
     * Clears activities above ActUpdate if it is already in the task, then finishes this one.
     */
    public void openUpdateScreen() {
        Intent i = new Intent(this, ActUpdate.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    // Downloads the update APK, then opens the update screen, or shows why the download failed
    class DownloadApkTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                URL url = new URL(args[0]);
                // This first connection is used only to read the content length; the data itself
                // is read from a second stream that url.openStream opens.
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(new java.io.File(getFilesDir(), "eltadex.apk"));
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent is total*100/fileLength, so 512000 of 1024000 bytes logs "50". An
                    // unknown length (-1) logs negative values, and a length of 0 makes the
                    // division throw, which becomes the returned error text.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(String... percent) {

            Log.d("ANDRO_ASYNC", percent[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            // A null result means the write loop completed, and only then does the update screen
            // open.
            if (result == null) {
                openUpdateScreen();
            } else {
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Keeps fragments and titles as parallel lists filled together by addFragment, so one position
     * indexes both. FragmentPagerAdapter asks getItem only for positions whose fragment the
     * manager has not created yet.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    /**
     * Goes through every Settings row and acts only on the key SHOWDIALOG. A value of 1 leads to
     * checkFirstRun, and any other key or value is ignored.
     */
    public void loadSettings() {

        ParseQuery<SettingsObject> query = ParseQuery.getQuery("Settings");

        query.findInBackground(new FindCallback<SettingsObject>() {
            public void done(List<SettingsObject> list, ParseException e) {
                if (e == null) {
                    for (int i = 0; i < list.size(); i++) {
                        switch (list.get(i).get("key").toString()) {

                            case "SHOWDIALOG":
                                int showDialog = Integer.parseInt(list.get(i).get("value").toString());
                                if (showDialog == 1) {
                                    checkFirstRun();
                                }
                                break;

                        }
                    }
                }
            }
        });
    }

    /**
     * An open drawer is closed first. Otherwise each press moves one page toward the starting tab
     * without animation: in ltr, page 3 goes to 2, then 1, then 0, and the next press exits. In
     * rtl the pages climb toward 4. At the starting tab the whole task is finished and the process
     * exits.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        if (App.getLocaleGroup(session.getLanguage()).equals("ltr")) {

            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
            } else {


                finishAffinity();
                System.exit(0);
            }
        } else {
            if (viewPager.getCurrentItem() != 4) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
            } else {


                finishAffinity();
                System.exit(0);
            }

        }
    }

    /**
     * Id 0 builds a horizontal progress dialog that cannot be cancelled and shows it right away;
     * any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("در حال دانلود . . .");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }


    // Fade out when the activity is finishing

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the same fade that onCreate applies, but only when the activity is actually
        // finishing.
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

}
