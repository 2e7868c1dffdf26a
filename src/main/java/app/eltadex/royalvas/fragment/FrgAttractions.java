package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.TravelAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.tools.DataReadyCallback;
import app.eltadex.royalvas.tools.InfiniteScrollHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of "Travell" records for the city stored in settings. It registers as the infinite-scroll
 * callback, but loadMore has an empty body, so reaching the end of the grid loads nothing more.
 */
public class FrgAttractions extends Fragment implements DataReadyCallback {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.spnCountrys)
    Spinner spnCountrys;
    @BindView(R.id.spnCity)
    Spinner spnCity;

    private ContextHelper settings;
    List<ParseObject> travells ;
    List<ParseObject> pictures ;
    private ParseObject currentTravell;
    private ParseObject currentPicture;
    private TravelAdapter adapter;
    private int lastPosition = 0;
    private boolean isLoading = false;
    Activity activity;
    static String title;
    String city = "";



    /**
     * The activity goes into the new fragment, and onCreateView takes it again from the host. The
     * title goes into a static field shared by every instance and is also kept in the arguments,
     * under "TITLE".
     */
    public static FrgAttractions newInstance(Activity activity, String title) {
        FrgAttractions.title = title;
        FrgAttractions fragment = new FrgAttractions();
        fragment.activity = activity;
        Bundle bundle = new Bundle(1);
        bundle.putString("TITLE", FrgAttractions.title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadMore() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frg_attractions, container, false);
        ButterKnife.bind(this, view);

        settings = new ContextHelper(view.getContext());
        activity = getActivity();
        // A refresh after a failed first load finds it before any load has built one.
        adapter = new TravelAdapter(activity);
        travells = new ArrayList<>();
        pictures = new ArrayList<>();
        setUserVisibleHint(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pictures.clear();
                travells.clear();
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(null);
                loadTravells(settings.getCity());
            }
        });
        // The first load runs as soon as the view exists. Pull-to-refresh repeats it for whatever
        // city settings hold at that moment.
        loadTravells(settings.getCity());
        return view;
    }

    /**
     * Fetches active records in the current language for the given city, oldest first. "pic" is
     * included so getParseObject returns its fetched data in the same round trip.
     */
    public void loadTravells(final String city) {
        refreshLayout.setRefreshing(true);
        ParseQuery query = ParseQuery.getQuery("Travell");
        query.addAscendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("language",settings.getLanguage());
        query.whereEqualTo("city",city);
        query.include("pic");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> travellList, ParseException e) {
                if (e != null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                System.out.println("jonasssssssssss" + travellList.size());
                refreshLayout.setRefreshing(false);
                // Both lists are cleared again here, so a refresh that overlaps an earlier load
                // replaces the results rather than appending to them.
                pictures.clear();
                travells.clear();
                for (ParseObject s:travellList
                        ) {
                    currentPicture = s.getParseObject("pic");
                    currentTravell = s;
                    // travells and pictures stay index-aligned: entry i of each comes from the
                    // same record. A record without "pic" adds null to pictures.
                    travells.add(currentTravell);
                    pictures.add(currentPicture);
                }
                // Each load builds a new two-column adapter and layout manager, and attaches a new
                // scroll helper, from the host activity.
                adapter = new TravelAdapter(activity);
                adapter.setData(pictures, travells);
                recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
                recyclerView.setAdapter(adapter);
                new InfiniteScrollHelper().attach(recyclerView, FrgAttractions.this);
            }
        });
    }

}
