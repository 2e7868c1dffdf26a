/*
 * Lists the signed-in user's MerchantLog records, each with its linked food, in a pull-to-refresh
 * RecyclerView. onCreate creates the adapter and both lists, then either loads at once or, when no
 * user is signed in, shows the empty placeholder instead. loadLogs shows the spinner, queries by
 * the user's object id, and on success fills foodObjects and logObjects in matching order for the
 * adapter. A pull to refresh empties both lists and notifies the adapter before reloading.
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
import app.eltadex.royalvas.adapter.OrderAdapter;
import app.eltadex.royalvas.model2.MerchantLogObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class ActBuyLog extends BaseActivity {

    @BindView(R.id.one)
    RelativeLayout emptyView;
    @BindView(R.id.ic_menu)
    ImageView icMenu;
    @BindView(R.id.lbl_Title_Toolbar)
    TextView lblTitleToolbar;
    @BindView(R.id.imgv_back)
    ImageView imgvBack;
    @BindView(R.id.rltToolbarLoginAct)
    RelativeLayout rltToolbarLoginAct;
    OrderAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Parallel lists: entry i of logObjects is the log whose food is entry i of foodObjects. Both
     * are created in onCreate before the first load.
     */
    List<ParseObject> logObjects;
    List<ParseObject> foodObjects;


    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Matches MerchantLog rows whose userid equals the current user's object id and fetches each
     * row's food in the same query.
     */
    public void loadLogs() {
        refreshLayout.setRefreshing(true);
        ParseQuery<MerchantLogObject> query = ParseQuery.getQuery("MerchantLog");
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.include("food");
        query.findInBackground(new FindCallback<MerchantLogObject>() {
            @Override
            public void done(List<MerchantLogObject> objects, ParseException e) {
                // The spinner stops on every outcome: success, error or an empty result.
                refreshLayout.setRefreshing(false);
                // A failed query shows no rows and no placeholder; a pull to refresh tries again.
                if (e != null) {
                    return;
                }
                // An empty result hides the list and shows emptyView.
                if (objects.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    foodObjects.clear();
                    logObjects.clear();
                    // Both lists are refilled together in the order the query returns the rows, so
                    // their indexes stay aligned.
                    for (MerchantLogObject object : objects) {
                        foodObjects.add(object.getParseObject("food"));
                        logObjects.add(object);
                    }
                    adapter.setData(foodObjects, logObjects);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buylog);
        ButterKnife.bind(this);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        adapter = new OrderAdapter(activity);
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logObjects.clear();
                foodObjects.clear();
                adapter.notifyDataSetChanged();
                loadLogs();
            }
        });
        // The lists are created after the refresh listener is registered but before the first
        // loadLogs, which clears them, so they must exist by then.
        foodObjects = new ArrayList<>();
        logObjects = new ArrayList<>();
        // With no signed-in user no query is made. The placeholder replaces the list, and pull to
        // refresh cannot be reached because its layout is hidden.
        if (ParseUser.getCurrentUser() != null)
            loadLogs();
        else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
