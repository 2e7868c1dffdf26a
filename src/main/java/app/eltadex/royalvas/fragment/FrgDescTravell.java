/*
 * Shows one travel item with its photos as a vertical list built by FrgDescTravellAdapter.
 * newInstance stores the activity and title in static fields and puts the item, the photo set and
 * the title in the arguments. onCreateView picks the layout by the language's locale group, reads
 * the arguments back and passes three one-element lists to the adapter.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.FrgDescTravellAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.TravelItem;
import app.eltadex.royalvas.tools.DateCalculator;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class FrgDescTravell extends Fragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Static, so every instance shares them; each onCreateView overwrites them with its own
     * arguments.
     */
    static TravelItem travell;
    static PhotoSet photos;
    View rootView;

    private DateCalculator dateCalculator;
    private List<TravelItem> travells = new ArrayList<TravelItem>();
    private List<PhotoSet> photoLists = new ArrayList<PhotoSet>();
    private List<String> titles = new ArrayList<String>();

    private FrgDescTravellAdapter adapter;
    String pageTitle ;
    static Activity activity;
    static String title;
    private ContextHelper settings;

    /**
     * The item and photos go in as Serializable values, so they outlive this call; the activity is
     * kept only in the static field, not in the bundle.
     */
    public static FrgDescTravell newInstance(Activity activity, String title, TravelItem travell, PhotoSet photos) {
        FrgDescTravell.activity = activity;
        FrgDescTravell.title = title;
        FrgDescTravell fragment = new FrgDescTravell();
        Bundle bundle = new Bundle();
        bundle.putSerializable("travell", travell);
        bundle.putSerializable("Photos", photos);
        bundle.putString("TITLE", FrgDescTravell.title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment's own activity, not a later, destroyed or (after a restore) null one.
        activity = getActivity();
        settings = new ContextHelper(activity);
        // An rtl locale group gets frg_desctravell and any other group gets frg_desctravellen.
        // Both layouts must contain the recycler and fab ids, or binding throws.
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl"))
            rootView = inflater.inflate(R.layout.frg_desctravell, container, false);
        else
            rootView = inflater.inflate(R.layout.frg_desctravellen, container, false);

        ButterKnife.bind(this, rootView);

        dateCalculator =new DateCalculator(activity);
        // The lists are cleared before filling, so a recreated view on the same instance still
        // gives the adapter one item per list, not a growing repeat.
        travells.clear();
        photoLists.clear();
        titles.clear();
        travell = (TravelItem)getArguments().getSerializable("travell");
        travells.add(travell);
        photos = (PhotoSet)getArguments().getSerializable("Photos");
        photoLists.add(photos);
        pageTitle = getArguments().getString("TITLE");
        titles.add(pageTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrgDescTravellAdapter(activity);
        // travells, photoLists and titles are parallel lists: index 0 of each describes the single
        // page shown.
        adapter.setData(travells,photoLists,titles);
        recyclerView.setAdapter(adapter) ;
        return rootView;
    }


}
