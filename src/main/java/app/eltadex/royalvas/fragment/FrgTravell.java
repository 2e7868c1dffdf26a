/*
 * Travel screen with a toolbar and two tabs, planning and attractions, shown in a ViewPager driven
 * by a SmartTabLayout. onCreateView binds the views, takes the host Activity and wires the menu
 * button to the host's drawer. It then builds the pager in a locale-dependent order, applies the
 * tab font and opens the attractions page. The locale group read through ContextHelper decides
 * both the tab order and the font, so helper must exist before setupViewPager and setTabTypeface
 * run.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.DrawerActivity;
import app.eltadex.royalvas.helper.ContextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FrgTravell extends Fragment {
    Activity activity;
    /**
     * Shared by all instances; newInstance copies it into the "TITLE" argument.
     */
    static String title;
    private ContextHelper helper;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.tablayout)
    SmartTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Stores the Activity in the new fragment, and onCreateView takes it again from the host. The
     * drawer button and the tab fonts use it later.
     */
    public static FrgTravell newInstance(Activity activity, String text) {
        FrgTravell.title = text;
        FrgTravell fragment = new FrgTravell();
        fragment.activity = activity;
        Bundle args = new Bundle(1);
        args.putString("TITLE", FrgTravell.title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In rtl the order is planning then attractions; otherwise it is attractions then planning.
     * Each call creates new child fragments.
     */
    private void setupViewPager(ViewPager viewPager) {


        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        if (App.getLocaleGroup(helper.getLanguage()).equals("rtl")) {
            FrgAttractions frgAttractions = new FrgAttractions();

            adapter.addFragment(new FrgPlaning(), getResources().getString(R.string.planing));
            adapter.addFragment(frgAttractions.newInstance(activity, getString(R.string.menu1)), getResources().getString(R.string.attractions));
        } else {
            FrgAttractions frgAttractions = new FrgAttractions();
            adapter.addFragment(frgAttractions.newInstance(activity, getString(R.string.menu1)), getResources().getString(R.string.attractions));
            adapter.addFragment(new FrgPlaning(), getResources().getString(R.string.planing));

        }


        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.frg_travell, container, false);
        ButterKnife.bind(this, convertView);
        helper = new ContextHelper(convertView.getContext());
        // Must be set before the click listener, setSoftInputMode and setTabTypeface use it. The
        // host must be a DrawerActivity for the menu button's cast to succeed.
        activity = getActivity();

        toolbarTitle.setText(getString(R.string.menu5));
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerActivity) activity).toggleDrawer();
            }
        });


        // Keeps the soft keyboard hidden when the screen opens, although the planning tab contains
        // a text field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupViewPager(viewPager);

        tabLayout.setViewPager(viewPager);
        // Child 0 of the SmartTabLayout is cast to the LinearLayout strip that holds the tab
        // views.
        setTabTypeface((LinearLayout) tabLayout.getChildAt(0), 0);

        if (App.getLocaleGroup(helper.getLanguage()).equals("rtl")) {
            // ViewPager clamps an index past the end to the last page: index 2 opens the
            // attractions page, last in rtl order.
            viewPager.setCurrentItem(2, true);
        } else {
            // Index 0 is the attractions page in left-to-right order, so both locales open on
            // attractions.
            viewPager.setCurrentItem(0, true);

        }
        return convertView;
    }

    /**
     * Every child of the given layout must be a TextView, or the cast throws. The typeface is
     * loaded from assets again on each call.
     */
    public void setTabTypeface(LinearLayout tabLayout, int activeIndex) {
        Typeface txfDefault = null;


        if (App.getLocaleGroup(helper.getLanguage()).equals("rtl")) {
            txfDefault = Typeface.createFromAsset(activity.getAssets(), "font/IRANYekanMobileRegular.ttf");
        } else {
            txfDefault = Typeface.createFromAsset(activity.getAssets(), "font/calibril.ttf");
        }
        for (int i = 0, childCount = tabLayout.getChildCount(); i < childCount; ++i) {
            TextView view = (TextView) tabLayout.getChildAt(i);
            view.setTypeface(txfDefault);
            if (i == activeIndex) {
                view.setTypeface(txfDefault);
            }
        }
    }

    /**
     * Keeps fragments and titles in two lists that addFragment holds index-aligned. All pages must
     * be added before the adapter is set on the pager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager. FragmentPagerAdapter asks for it only
            // when it holds no fragment for that position yet.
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
}
