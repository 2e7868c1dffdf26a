/*
 * Runs the first-launch intro: a pager of welcome slides with a row of bullet indicators, then a
 * storage permission request. Selecting a page redraws the dots and switches the next button
 * between its next and done labels. The skip button, and next on the last page, start the Dexter
 * permission check. Its result either marks the first launch done and opens ActConfig, or restarts
 * this activity when a permission is permanently denied. On a launch that is not the first,
 * onCreate requests permissions at once and finishes.
 */
package app.eltadex.royalvas.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.util.IntroPreferences;
import app.eltadex.royalvas.helper.ContextHelper;

import butterknife.BindView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends AppCompatActivity {
    private LinearLayout dotsLayout;
    /**
     * Rebuilt on every page change, with one TextView per slide layout.
     */
    private TextView[] dots;
    private Button nextButton,skipButton;

    /**
     * Slide layout ids, in order. The adapter count, the dot count and the last-page check all
     * come from this array's length.
     */
    private int[] layouts;

    private ViewPager pager;

    private IntroPagerAdapter pagerAdapter;
    private IntroPreferences introPreferences;
    private ContextHelper contextHelper;
    @BindView(R.id.introtitel)
    TextView introtitel;

    /**
     * Only page selection matters here; the scroll callbacks are empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);

            // With three layouts, position 2 is the last page: next shows the done text and skip
            // is hidden.
            if (position == layouts.length - 1) {
                // set next button text to  Got it
                nextButton.setText(R.string.introgoit);
                skipButton.setVisibility(View.GONE);
            } else {
                // set next button text to  Next
                nextButton.setText(R.string.intronext);
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Clears the dot row and adds one bullet per slide. Every dot takes the inactive color indexed
     * by the current page, then the dot at currentPosition is recolored with that page's active
     * color.
     */
    private void updateDots(int currentPosition) {
        dots = new TextView[layouts.length];
        // Both color arrays are indexed by page, so each needs at least layouts.length entries or
        // the lookup runs past its end.
        int[] dot_activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] dot_inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        // Removes the previous dots so that repeated calls do not add more bullets.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(dot_inactiveColors[currentPosition]);


            dotsLayout.addView(dots[i]);
        }
        // Guards the highlight step against an empty slide list.
        if (dots.length > 0)
            dots[currentPosition].setTextColor(dot_activeColors[currentPosition]);
    }

    // view pager adapter
    public class IntroPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            // The inflater is fetched again on each call, so the stored field only holds the
            // latest one.
            inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layouts[pos], container, false);
            // The pager requires the adapter to add the page view itself; the returned view is the
            // key that isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Offset from the current page: from page 1, an offset of 1 gives 2.
     */
    private int getRelativeItem(int position) {
        return pager.getCurrentItem() + position;
    }

    // changing status bar color
    private void makeStatusBarTransparent() {
        // setStatusBarColor exists only from Lollipop on, and takes effect only when the
        // system-bar background flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Asks for storage read and write permissions through Dexter; onSameThread delivers the report
     * on the calling thread.
     */
    private void requestPermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // Records that the intro is done before opening ActConfig, so a later
                        // launch does not show the slides again.
                        if (report.areAllPermissionsGranted()) {
                            introPreferences.setFirstLaunch(false);
                            Intent intent = new Intent(IntroActivity.this, ActConfig.class);
                            startActivity(intent);
                            finish();

                        }

                        // Finishing and then starting the same intent reopens this activity, so
                        // the request runs again after the toast.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(IntroActivity.this, R.string.confirmpermision, Toast.LENGTH_LONG).show();
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system dialog without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).
                onSameThread().check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        contextHelper = new ContextHelper(this);
        introPreferences = new IntroPreferences(IntroActivity.this);
        // On a launch that is not the first, the permission flow starts and the activity finishes,
        // yet the setup below still runs.
        if (!introPreferences.isFirstLaunch())  {
           requestPermissions();
           finish();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout draw behind the status bar, which works with the transparent status
            // bar set below.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }



        pager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide4};


        // adding bottom dots
        updateDots(0);
        // making notification bar transparent
        makeStatusBarTransparent();

        // The adapter reads layouts, so it is attached only after that array is set.
        pagerAdapter = new IntroPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);


        skipButton.setOnClickListener(v -> {
           requestPermissions();
        });

        nextButton.setOnClickListener(v -> {

            // checking for last page
            // on the last page the permissions are requested
            int nextItem = getRelativeItem(1);
            // From the last page (2 of 3), nextItem is 3, which is not below 3, so the permission
            // request runs instead of a page change.
            if (nextItem < layouts.length) {
                // move to next screen
                pager.setCurrentItem(nextItem);
            } else {
                requestPermissions();
            }

        });
    }
}
