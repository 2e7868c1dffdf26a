/*
 * Shows one detail page as a vertical list built by FrgDescAdapter from the objects passed to
 * newInstance. newInstance stores the activity and title in static fields and packs the tour,
 * metrics, rating, travel details, link pair, photo set and two ids into the arguments bundle.
 * onCreateView reads them back, puts each into its own one-element list and hands these parallel
 * lists to the adapter. The static fields are shared by every instance and hold the values of
 * whichever view was created last.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.FrgDescAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.LinkPair;
import app.eltadex.royalvas.model2.Metrics;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelDetails;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class FrgDesc extends Fragment {
    private FrgDescAdapter adapter;
    View rootView;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private boolean initialized = false;
    String screenTitle ;
    static Activity activity;
    static String title;
    static String couponId;
    static String takhfifId;

    /**
     * These statics are overwritten by every onCreateView, so two FrgDesc pages alive at once
     * share one set of values.
     */
    static TourInfo food;
    static TravelDetails foodCheckList;
    static Metrics coupon;
    static Rating takhfif;
    static PhotoSet photos;
    static LinkPair foodMap;

    private final int pageSize = 15;
    ContextHelper settings;
    private static long lastClickTime = 0;
    ArrayList<Integer> indexes =new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();

    private List<TourInfo> foods = new ArrayList<>();
    private List<TravelDetails> foodCheckLists = new ArrayList<>();
    private List<PhotoSet> photoLists = new ArrayList<>();
    private List<Rating> takhfifs = new ArrayList<>();
    private List<Metrics> coupons = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> couponIds = new ArrayList<>();
    private List<String> takhfifIds = new ArrayList<>();


    /**
     * The model objects go into the bundle as Serializable values, so the page can be rebuilt from
     * the arguments alone. The activity goes only into the static field, not into the bundle. A
     * null object is stored and comes back as null.
     */
    public static FrgDesc newInstance(Activity activity, String title, String couponId, String takhfifId, TourInfo food, Metrics coupon,Rating takhfif,TravelDetails foodCheckList,LinkPair foodMap, PhotoSet photos) {
        FrgDesc.activity = activity;
        FrgDesc.title = title;
        FrgDesc fragment = new FrgDesc();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", FrgDesc.title);
        bundle.putSerializable("foods", food);
        bundle.putSerializable("coupons", coupon);
        bundle.putSerializable("takhfifs", takhfif);
        bundle.putSerializable("foodCheckLists", foodCheckList);
        bundle.putSerializable("foodmaps", foodMap);
        bundle.putSerializable("foodPhotos", photos);
        bundle.putString("TITLE", FrgDesc.title);
        bundle.putString("COPONID", couponId);
        bundle.putString("TAKHFIFIF", takhfifId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static activity is set again to this fragment's own, since the one passed to the
        // most recent newInstance call may be another screen's, destroyed, or null after a restore.
        activity = getActivity();
        settings = new ContextHelper(activity);
        // The lists are cleared first because onCreateView can run again on the same instance when
        // its view is recreated. Without this, each list would grow by one item per recreation and
        // the adapter would show the page twice.
        foods.clear();
        foodCheckLists.clear();
        photoLists.clear();
        takhfifs.clear();
        coupons.clear();
        titles.clear();
        takhfifIds.clear();
        couponIds.clear();
        // getArguments() is non-null only when the fragment came from newInstance or was given
        // arguments some other way. A missing key yields null, which is added to its list as it
        // is.
        food = (TourInfo) getArguments().getSerializable("foods");
        foods.add(food);
        coupon = (Metrics) getArguments().getSerializable("coupons");
        coupons.add(coupon);
        takhfif = (Rating) getArguments().getSerializable("takhfifs");
        takhfifs.add(takhfif);
        foodCheckList = (TravelDetails) getArguments().getSerializable("foodCheckLists");
        foodCheckLists.add(foodCheckList);
        foodMap = (LinkPair) getArguments().getSerializable("foodmaps");
        photos = (PhotoSet) getArguments().getSerializable("foodPhotos");
        photoLists.add(photos);
        screenTitle = getArguments().getString("TITLE");
        titles.add(screenTitle);
        couponId = getArguments().getString("COPONID");
        couponIds.add(couponId) ;
        takhfifId = getArguments().getString("TAKHFIFIF");
        takhfifIds.add(takhfifId);
        rootView = inflater.inflate(R.layout.frg_desc, container, false);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrgDescAdapter(activity);
        // Position i of every list belongs to the same page, so all eight lists must stay the same
        // length, which here is exactly one.
        adapter.setData(foods,foodCheckLists, photoLists,takhfifs,coupons,titles,takhfifIds,couponIds);
        recyclerView.setAdapter(adapter) ;
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
