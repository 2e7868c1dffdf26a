/*
 * Shows the attractions of one city, passed in the "city" extra, as a two-column grid. It queries
 * active Travell rows for that city and the session language, oldest first, with their pic and map
 * objects included. The matching rows and their pictures then go to AdAttractionsList.
 */
package app.eltadex.royalvas.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.AdAttractionsList;
import app.eltadex.royalvas.helper.ContextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ActPlanSearch extends BaseActivity {

    String cityName;
    @BindView(R.id.recycler_plansearch)
    RecyclerView plansearch;
    List<ParseObject> attractions = new ArrayList<>();
    List<ParseObject> pictures = new ArrayList<>();
    List<ParseObject> maps = new ArrayList<>();
    AdAttractionsList attractionsAdapter;
    private ParseObject currentPicture;
    private ParseObject currentMap;
    @BindView(R.id.ic_menu)
    ImageView icMenu;
    @BindView(R.id.lbl_Title_Toolbar)
    TextView lblTitleToolbar;
    @BindView(R.id.imgv_back)
    ImageView imgvBack;
    @BindView(R.id.rltToolbarLoginAct)
    RelativeLayout rltToolbarLoginAct;
    private ContextHelper session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plansearch);


        ButterKnife.bind(this);
        session = new ContextHelper(activity);

        // Without extras, cityName stays null and the query runs with a null city.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cityName = extras.getString("city");
        }
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sorting by createdAt ascending fixes the grid order from oldest to newest.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Travell");
        query.addAscendingOrder("createdAt");
        query.whereEqualTo("city", cityName);
        query.whereEqualTo("active", true);
        query.whereEqualTo("language", session.getLanguage());
        // Including these pointers lets getParseObject return the related objects already fetched,
        // with no further query per row.
        query.include("pic");
        query.include("map");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> travels, ParseException e) {
                if (e == null) {
                    if (travels.size() > 0) {

                        // The three lists stay index-aligned: attractions[i], pictures[i] and
                        // maps[i] all come from the same row. A row with no pic or map adds null
                        // in that slot.
                        for (final ParseObject travel : travels) {
                            currentPicture = travel.getParseObject("pic");
                            currentMap = travel.getParseObject("map");
                            attractions.add(travel);
                            maps.add(currentMap);
                            pictures.add(currentPicture);
                        }

                        // The layout manager and adapter are set only when at least one row came
                        // back; an empty result leaves the grid without an adapter. The maps list
                        // is not passed on.
                        plansearch.setLayoutManager(new GridLayoutManager(activity, 2));
                        attractionsAdapter = new AdAttractionsList(pictures, attractions, activity);
                        plansearch.setAdapter(attractionsAdapter);

                    }

                } else {
                    // Errors are printed and shown as a long toast.
                    System.out.println("devvvvvv" + e.getMessage().toString());
                    Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();


                }


            }

        });


    }
}
