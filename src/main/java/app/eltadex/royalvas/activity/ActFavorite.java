/*
 * Lists the favorite foods of the logged-in Parse user. loadFavorites chains two background
 * queries: Favorite rows matching the user's objectId yield food ids, then Foods with those ids
 * are fetched together with their coupon, takhfif, pic, checklist and map pointers. Each food and
 * its five related objects go into six parallel lists at the same index, and setupRecycler hands
 * those lists to a new MerchantAdapter. A failed query or an empty food result hides the refresh
 * layout and shows emptyView. onCreate must create the lists before the first load, and
 * swipe-to-refresh repeats the whole load.
 */
package app.eltadex.royalvas.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.MerchantAdapter;
import app.eltadex.royalvas.model2.ReviewType;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActFavorite extends BaseActivity {

    @BindView(R.id.imgv_back)
    ImageView imgvBack;
    @BindView(R.id.ic_menu)
    ImageView icMenu;
    @BindView(R.id.lbl_Title_Toolbar)
    TextView lblTitleToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.nocomment)
    TextView nocomment;
    @BindView(R.id.one)
    RelativeLayout emptyView;
    @BindView(R.id.rel)
    RelativeLayout rel;

    /**
     * Looked up by id in onCreate rather than bound by ButterKnife, so it is null until onCreate
     * runs.
     */
    private RecyclerView recyclerView;
    private MerchantAdapter adapter;
    /**
     * Parallel lists: entry i of pics, coupons, maps, checklists and takhfifs belongs to
     * foods.get(i), so all six must grow together.
     */
    List<ParseObject> foods;
    List<ParseObject> coupons;
    List<ParseObject> maps;
    List<ParseObject> checklists;
    List<ParseObject> pics;
    List<ParseObject> takhfifs;
    /**
     * Food ids read from Favorite rows; they are used only to build the Foods query.
     */
    ArrayList<String> foodObjectIds;

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Builds a fresh adapter over the same list objects on each call, and is called only after the
     * Foods query returned at least one row.
     */
    public void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MerchantAdapter(foods, takhfifs, coupons, pics, maps, checklists, this);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    ReviewType offerType = ReviewType.OFFER;

    /**
     * Requires a logged-in user, since the query reads ParseUser.getCurrentUser().getObjectId();
     * onCreate checks this before the first call. Clearing all lists first keeps a refresh from
     * appending a second copy of every favorite.
     */
    public void loadFavorites() {

        foods.clear();
        foodObjectIds.clear();
        pics.clear();
        coupons.clear();
        takhfifs.clear();
        maps.clear();
        checklists.clear();

        // The spinner stays on until the Foods callback below turns it off.
        refreshLayout.setRefreshing(true);

        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Favorite");
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> favorites, ParseException e) {


                if (e == null) {


                    // With no favorites `emptyView` is shown, but the Foods query below
                    // still runs with an empty id list.
                    if (favorites.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Favorite rows without a foodobjectid are skipped.
                    for (ParseObject obj : favorites) {

                        if (obj.get("foodobjectid") != null) {
                            foodObjectIds.add(obj.get("foodobjectid").toString());
                        }
                    }


                    // The array is sized to the list, so toArray fills and returns it; for
                    // example, two ids give a length-2 array.
                    String[] idArray = new String[foodObjectIds.size()];
                    idArray = foodObjectIds.toArray(idArray);

                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
                    // Matching on objectId returns each food once, even if two Favorite rows name
                    // it.
                    query.whereContainedIn("objectId", Arrays.asList(idArray));
                    // Including these pointers makes the server send the related objects in the
                    // same response, so the getParseObject calls below get filled objects without
                    // another fetch.
                    query.include("coupon");
                    query.include("takhfif");
                    query.include("pic");
                    query.include("checklist");
                    query.include("map");
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> favoriteFoods, ParseException e) {

                            refreshLayout.setRefreshing(false);
                            // e is tested first, so favoriteFoods is not read when the query
                            // failed.
                            if (e != null || favoriteFoods.size()==0){
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            else {
                                for (ParseObject object : favoriteFoods) {
                                    ParseObject coupon = object.getParseObject("coupon");
                                    ParseObject takhfif = object.getParseObject("takhfif");
                                    ParseObject pic = object.getParseObject("pic");
                                    ParseObject checklist = object.getParseObject("checklist");
                                    ParseObject map = object.getParseObject("map");

                                    // All six adds happen per food in the same order; with three
                                    // foods, the second food's map sits at maps.get(1).
                                    foods.add(object);
                                    pics.add(pic);
                                    coupons.add(coupon);
                                    takhfifs.add(takhfif);
                                    maps.add(map);
                                    checklists.add(checklist);

                                }

                                setupRecycler();
                            }

                        }
                    });

                } else {
                    // The Favorite query itself failed.
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favorite);
        ButterKnife.bind(this);

        recyclerView = findViewById(R.id.recycler_view);

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimaryDark);

        // Created before loadFavorites runs, because that method clears these lists at once.
        foodObjectIds = new ArrayList<>();
        foods = new ArrayList<>();
        coupons = new ArrayList<>();
        takhfifs = new ArrayList<>();
        pics = new ArrayList<>();
        maps = new ArrayList<>();
        checklists = new ArrayList<>();


        // Without a logged-in user no query runs and only the empty view is shown.
        if (ParseUser.getCurrentUser() != null) {
            loadFavorites();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);


        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();

            }
        });

    }

}
