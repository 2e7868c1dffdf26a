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

/**
 * Shows one item's details. Every list handed to the adapter holds exactly one element taken from
 * the arguments.
 */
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

    static TourInfo foodList;
    static TravelDetails foodCheckList;
    static Metrics couponList;
    static Rating takhfifList;
    static PhotoSet photoList;
    static LinkPair foodMapList;

    private final int pageSize = 15;
    ContextHelper settings;
    private static long lastClickTime = 0;
    ArrayList<Integer> indexes =new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();

    private List<TourInfo> foodLists = new ArrayList<>();
    private List<TravelDetails> foodCheckLists = new ArrayList<>();
    private List<PhotoSet> photoLists = new ArrayList<>();
    private List<Rating> takhfifLists = new ArrayList<>();
    private List<Metrics> couponLists = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> couponIds = new ArrayList<>();
    private List<String> takhfifIds = new ArrayList<>();


    /**
     * The activity and title go into static fields shared by all instances; the other values go
     * into the arguments. The coupon and takhfif ids reach their static fields only in
     * onCreateView.
     */
    public static FrgDesc newInstance(Activity activity, String title, String couponId, String takhfifId, TourInfo foodList, Metrics couponList,Rating takhfifList,TravelDetails foodCheckList,LinkPair foodMapList, PhotoSet photoList) {
        FrgDesc.activity = activity;
        FrgDesc.title = title;
        FrgDesc fragment = new FrgDesc();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", FrgDesc.title);
        bundle.putSerializable("foods", foodList);
        bundle.putSerializable("coupons", couponList);
        bundle.putSerializable("takhfifs", takhfifList);
        bundle.putSerializable("foodCheckLists", foodCheckList);
        bundle.putSerializable("foodmaps", foodMapList);
        bundle.putSerializable("foodPhotos", photoList);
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
        // Clearing first keeps each list at one entry when the view is recreated, because these
        // fields outlive the view.
        foodLists.clear();
        foodCheckLists.clear();
        photoLists.clear();
        takhfifLists.clear();
        couponLists.clear();
        titles.clear();
        takhfifIds.clear();
        couponIds.clear();
        // Each cast requires the argument to have the type newInstance stored. A null argument
        // becomes a null element.
        foodList = (TourInfo) getArguments().getSerializable("foods");
        foodLists.add(foodList);
        couponList = (Metrics) getArguments().getSerializable("coupons");
        couponLists.add(couponList);
        takhfifList = (Rating) getArguments().getSerializable("takhfifs");
        takhfifLists.add(takhfifList);
        foodCheckList = (TravelDetails) getArguments().getSerializable("foodCheckLists");
        foodCheckLists.add(foodCheckList);
        foodMapList = (LinkPair) getArguments().getSerializable("foodmaps");
        photoList = (PhotoSet) getArguments().getSerializable("foodPhotos");
        photoLists.add(photoList);
        screenTitle = getArguments().getString("TITLE");
        titles.add(screenTitle);
        couponId = getArguments().getString("COPONID");
        couponIds.add(couponId) ;
        takhfifId = getArguments().getString("TAKHFIFIF");
        takhfifIds.add(takhfifId);
        rootView = inflater.inflate(R.layout.frg_desc, container, false);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrgDescAdapter(activity);
        // The lists must follow setData's parameter order. Index 0 of each list belongs to the
        // same item.
        adapter.setData(foodLists,foodCheckLists, photoLists,takhfifLists,couponLists,titles,takhfifIds,couponIds);
        recyclerView.setAdapter(adapter) ;
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
