/*
 * Shows a paged list of active Foods rows from Parse for one tag, language and city, with a search
 * box, a filter dialog and a toggle between grid and list. onCreateView reads the arguments,
 * creates the six parallel lists and starts two background loads: the first page and the filter
 * entries. Scrolling brings in more rows through loadMore and loadNextPage, which grow skip. Pull
 * to refresh, an empty search, confirming the filter with nothing ticked and switching back to
 * list view all reset skip and reload the first page. Search results are shown through a separate
 * adapter, and filtered results replace the lists without paging.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActMap;
import app.eltadex.royalvas.activity.DrawerActivity;
import app.eltadex.royalvas.adapter.CheckBoxListAdapter;
import app.eltadex.royalvas.adapter.FoodListRecyclerAdapter;
import app.eltadex.royalvas.adapter.FoodRecyclerAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model.Tag;
import app.eltadex.royalvas.model2.StatusFlag;
import app.eltadex.royalvas.tools.DataReadyCallback;
import app.eltadex.royalvas.tools.InfiniteScrollHelper;
import app.eltadex.royalvas.widget.CheckableImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FrgFood extends Fragment implements
        DataReadyCallback {

    private static long lastUpdateTime = 0;

    @BindView(R.id.img_menu)
    ImageView imgMenu;
    /**
     * This field is bound to the img_back view, and a click on it opens the filter dialog.
     */
    @BindView(R.id.img_back)
    ImageView imgSort;
    @BindView(R.id.editeserches)
    EditText editeserches;
    @BindView(R.id.changeview)
    CheckableImageView changview;
    @BindView(R.id.gotomap)
    ImageView gotomap;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.aaasdasdsd)
    TextView toolbarTitle;
    /**
     * These six lists run in parallel: each load adds one entry to every list for each food, so
     * index i in all of them belongs to the same food, and the lists are handed to the adapters
     * together.
     */
    List<ParseObject> foods;
    List<ParseObject> takhfifs;
    List<ParseObject> coupons;
    List<ParseObject> pics;
    List<ParseObject> maps;
    List<ParseObject> checklists;
    /**
     * Holds the food most recently added by loadFirstPage or loadNextPage.
     */
    private ParseObject currentFood;
    //-----------------------------------------------
    private ParseObject coupon;
    /**
     * Together with coupon above and the three fields below, these are scratch slots. The load
     * loops overwrite them for each food with its included takhfif, coupon, pic, checklist and map
     * objects before appending them to the lists.
     */
    private ParseObject discount;
    private ParseObject pic;
    private ParseObject checklist;
    private ParseObject map;
    /**
     * Supplies the language and city that every Foods query filters on; onCreateView creates it
     * before the first loads start.
     */
    private ContextHelper settings;
    /**
     * loadFirstPage and searchFoods read this to choose a two-column grid or a linear layout
     * manager; the view toggle sets it.
     */
    private boolean gridLayout;

    private boolean gridSelected;
    private boolean loading = false;
    private final int maxResults = 200;
    // number of foods already loaded, used as the skip offset of the next page
    private int skip = 0;
    /**
     * This is true after a non-empty page and false after an empty one; loadFirstPage applies skip
     * only when it is true.
     */
    private boolean hasMore = false;
    /**
     * Set by newInstance and again from the host activity in onCreateView, so a fragment the
     * system recreates without newInstance has it too. Every dialog, adapter and layout manager
     * here is built from it.
     */
    Activity activity;
    private FoodRecyclerAdapter foodAdapter;
    private FoodListRecyclerAdapter searchAdapter;

    private SharedPreferences preferences;
    /**
     * Holds one StatusFlag per name from loadFilterItems; these are the rows of the filter dialog
     * and carry its checked state.
     */
    private List<StatusFlag> filterItems = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    /**
     * The names ticked in the filter dialog, which loadFilteredFoods matches against.
     */
    ArrayList<String> selectedNames = new ArrayList<>();
    private Dialog dialog;
    boolean filterDialogOpen;
    /**
     * The Parse class that loadFilterItems reads; its lowercased form is the Foods column that
     * loadFilteredFoods filters on.
     */
    private String category = "";
    /**
     * The Foods tag value that every paged and filtered query must equal; it is also sent to the
     * map screen.
     */
    private String type = "";
    private String title = "";
    //------------EventBus-----------
    private String lastEventValue;

    /**
     * onCreateView reads these keys back with getString, and the title key is spelled "titel" in
     * both places, so the two must stay in step. onCreateView also replaces the activity set here
     * with getActivity().
     */
    public static FrgFood newInstance(Activity act, String category, String type, String title) {
        FrgFood fragment = new FrgFood();
        fragment.activity = act;
        Bundle bundle = new Bundle();

        bundle.putSerializable("type", type);
        bundle.putSerializable("titel", title);
        bundle.putSerializable("category", category);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void showFilterDialog() {
        // The flag is cleared when the dialog is cancelled, confirmed with nothing ticked, or a
        // filtered load ends. Until then, further taps on the sort icon do nothing.
        if (!filterDialogOpen) {
            filterDialogOpen = true;
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The rtl locale group gets its own layout. Both layouts must contain the listview and
            // yes ids used below, or findViewById returns null.
            if (App.getLocaleGroup(settings.getLanguage())
                    .equals("rtl")) {
                dialog.setContentView(R.layout.dklg_categoryfilter);
            } else {
                dialog.setContentView(R.layout.dklg_categoryfilteren);
            }
            // The dialog sits at the bottom at full width with a height that fits its content, and
            // the transparent window background lets only the layout's own drawing show.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;
            dialog.getWindow()
                    .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            ListView listView = dialog.findViewById(R.id.listview);


            // The adapter shows filterItems as it stands at this moment. loadFilterItems later
            // replaces the field with a new list, so this dialog never sees entries that arrive
            // after it opens, and before the first load finishes the list is empty.
            CheckBoxListAdapter checkAdapter = new CheckBoxListAdapter(activity, filterItems);
            checkAdapter.notifyDataSetChanged();
            listView.setAdapter(checkAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    StatusFlag part = (StatusFlag) adapterView.getAdapter().getItem(i);
                    CheckBox cb = view.findViewById(R.id.list_view_item_checkbox);

                    // A tap toggles both the flag and the name's membership in selectedNames,
                    // keeping the two in step. The name is the value later sent to the
                    // query.
                    if (part.isChecked()) {
                        selectedNames.remove(part.getName());

                        cb.setChecked(false); // set the checkbox false
                        part.setChecked(false);
                    } else {
                        selectedNames.add(part.getName());
                        cb.setChecked(true); // set the checkbox true
                        part.setChecked(true);
                    }
                }
            });

            // With any name ticked, the filtered query runs and resets the flag when it ends; with
            // none ticked, the unfiltered first page reloads from row 0 at once. Either way
            // dismiss closes the dialog without firing the cancel listener.
            dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedNames.size() > 0) {
                        loadFilteredFoods();
                    } else {
                        skip = 0;
                        filterDialogOpen = false;
                        loadFirstPage();
                    }
                    dialog.dismiss();
                }
            });


            // Cancelling keeps the ticked names, because selectedNames is a field that this code
            // path does not touch.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    filterDialogOpen = false;

                }
            });
            dialog.show();
        }
    }

    /**
     * loadFirstPage hands this fragment to InfiniteScrollHelper as its DataReadyCallback, and this
     * method is how the helper reaches loadNextPage.
     */
    @Override
    public void loadMore() {
        loadNextPage();
    }

    /**
     * Runs a case-insensitive substring search on the food name within the user's language and
     * city; unlike the paged loads, it sets no tag filter, limit or order. An empty string instead
     * clears everything and reloads the first page.
     */
    public void searchFoods(String name) {
        refreshLayout.setRefreshing(true);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        if (name.length() == 0) {
            foods.clear();
            takhfifs.clear();
            coupons.clear();
            checklists.clear();
            maps.clear();
            pics.clear();
            foodAdapter.clearItems();
            skip = 0;
            loadFirstPage();
        } else {

            // Pattern.quote makes the typed text match literally, so typing a.b finds names
            // containing "a.b" and not "axb"; the "i" option ignores case.
            query.whereMatches("name", Pattern.quote(name), "i");
            query.whereEqualTo("active", true);
            query.whereEqualTo("language", settings.getLanguage());
            query.whereEqualTo("city", settings.getCity());

            query.include("coupon");
            query.include("takhfif");
            query.include("pic");
            query.include("checklist");
            query.include("map");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(final List<ParseObject> foodList, ParseException e) {
                    if (e == null) {
                        refreshLayout.setRefreshing(false);
                        dialog = new Dialog(activity);
                        // A search with no hits leaves the current rows and adapter as they were
                        // and only stops the spinner.
                        if (foodList.size() > 0) {
                            foods.clear();
                            takhfifs.clear();
                            coupons.clear();
                            checklists.clear();
                            maps.clear();
                            pics.clear();
                            foodAdapter.clearItems();
                            for (ParseObject food : foodList) {

                                coupon = food.getParseObject("coupon");
                                discount = food.getParseObject("takhfif");
                                pic = food.getParseObject("pic");
                                checklist = food.getParseObject("checklist");
                                map = food.getParseObject("map");
                                foods.add(food);
                                pics.add(pic);
                                coupons.add(coupon);

                                takhfifs.add(discount);
                                maps.add(map);
                                checklists.add(checklist);
                            }
                            // Results go to searchAdapter, which onTextChanged creates just before
                            // each call. The recycler shows it in place of foodAdapter until a
                            // first-page load installs a new foodAdapter.
                            searchAdapter.setFoodData(foods, takhfifs, coupons, pics,maps,
                                    checklists);
                            if (gridLayout) {
                                recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

                            } else {
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                            }
                            recyclerView.setAdapter(searchAdapter);

                        }

                    } else {
                        refreshLayout.setRefreshing(false);
                        // On failure the exception's message is shown as a toast, and the lists
                        // are not touched.
                        Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Keeps only the foods whose column, named by the lowercased category, holds one of
     * selectedNames; for example, category "Color" filters the "color" column. It uses the same
     * tag, active, language, city filters and order as the paged loads, but sets no skip or limit.
     */
    public void loadFilteredFoods() {
        refreshLayout.setRefreshing(true);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.whereContainedIn(category.toLowerCase(), selectedNames);
        query.addAscendingOrder("sort");
        query.addDescendingOrder("createdAt");
        query.whereEqualTo("tag", type);
        query.whereEqualTo("active", true);
        query.whereEqualTo("language", settings.getLanguage());
        query.whereEqualTo("city", settings.getCity());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(final List<ParseObject> foodList, ParseException e) {
                if (e == null) {
                    refreshLayout.setRefreshing(false);
                    // Besides cancelling the dialog or confirming it with nothing ticked, this and
                    // the failure branch below are where the dialog flag is reset.
                    filterDialogOpen = false;
                    foods.clear();
                    takhfifs.clear();
                    coupons.clear();
                    checklists.clear();
                    maps.clear();
                    pics.clear();
                    for (ParseObject food : foodList) {

                        coupon = food.getParseObject("coupon");
                        discount = food.getParseObject("takhfif");
                        pic = food.getParseObject("pic");
                        checklist = food.getParseObject("checklist");
                        map = food.getParseObject("map");
                        foods.add(food);
                        pics.add(pic);
                        coupons.add(coupon);
                        takhfifs.add(discount);
                        maps.add(map);
                        checklists.add(checklist);
                    }
                    // The filtered rows come unpaged: no next page of the unfiltered list may join
                    // them. loadFirstPage attaches the scroll helper again.
                    recyclerView.clearOnScrollListeners();
                    // This updates foodAdapter in place, and the recycler keeps whatever layout
                    // manager and adapter it already has.
                    foodAdapter.setFoodData(foods, takhfifs, coupons, pics, maps,
                            checklists);
                } else {
                    refreshLayout.setRefreshing(false);
                    filterDialogOpen = false;
                    Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * Replaces the lists with the first 12 rows, then installs a new FoodRecyclerAdapter, a layout
     * manager chosen by gridLayout and a new scroll helper. Every caller in this class sets skip
     * to 0 first, so even when hasMore is true the page starts at row 0.
     */
    public void loadFirstPage() {

        refreshLayout.setRefreshing(true);

        // The filters and order must match loadNextPage, because paging by skip lines up only when
        // both queries return rows in the same order. Rows are sorted by sort ascending, with ties
        // broken by newest createdAt first.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.addAscendingOrder("sort");
        query.addDescendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("tag", type);
        query.whereEqualTo("language", settings.getLanguage());
        query.whereEqualTo("city", settings.getCity());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");
        // Both branches fetch 12 rows, which is the page size; they differ only in whether skip is
        // applied.
        if (hasMore) {
            query.setSkip(skip);
            query.setLimit(12);
        } else {
            query.setLimit(12);
        }
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(final List<ParseObject> foodList, ParseException e) {
                // A failure leaves the lists, adapter, skip and hasMore as they were.
                if (e != null) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // The first page replaces the lists, so skip becomes its size, also when two
                // first-page loads overlap. loadNextPage grows it by each later page, so the next
                // query starts past the rows held. hasMore turns false once an empty page comes back.
                skip = foodList.size();
                refreshLayout.setRefreshing(false);
                if (foodList.size() == 0) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                foods.clear();
                takhfifs.clear();
                coupons.clear();
                checklists.clear();
                maps.clear();
                pics.clear();
                for (ParseObject food : foodList) {

                    coupon = food.getParseObject("coupon");
                    discount = food.getParseObject("takhfif");
                    pic = food.getParseObject("pic");
                    checklist = food.getParseObject("checklist");
                    map = food.getParseObject("map");
                    currentFood = food;
                    foods.add(currentFood);
                    pics.add(pic);
                    coupons.add(coupon);
                    takhfifs.add(discount);
                    maps.add(map);
                    checklists.add(checklist);
                }
                // A new adapter is built on every first-page load, replacing the one made in
                // onCreateView or by an earlier load.
                foodAdapter = new FoodRecyclerAdapter(activity);
                foodAdapter.setFoodData(foods, takhfifs, coupons, pics, maps,
                        checklists);
                if (gridLayout) {
                    recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                }
                recyclerView.setAdapter(foodAdapter);
                // Passes this fragment to the helper as its DataReadyCallback, which is the path
                // by which loadMore, and so loadNextPage, gets called.
                new InfiniteScrollHelper().attach(recyclerView, FrgFood.this);
            }
        });
    }

    /**
     * Appends the next 12 rows after the skip rows already held, then grows skip by the number
     * received. For example, after a first page of 12, skip is 12; pages of 12 and then 5 take it
     * to 24 and then 29; an empty page leaves it at 29 and sets hasMore false.
     */
    public void loadNextPage() {
        progressBar.setVisibility(View.VISIBLE);
        // hasMore is set true just before the check below, so this query always applies skip.
        hasMore = true;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");

        query.addAscendingOrder("sort");
        query.addDescendingOrder("createdAt");
        query.whereEqualTo("active", true);
        query.whereEqualTo("tag", type);
        query.whereEqualTo("language", settings.getLanguage());
        query.whereEqualTo("city", settings.getCity());
        query.include("coupon");
        query.include("takhfif");
        query.include("pic");
        query.include("checklist");
        query.include("map");

        if (hasMore) {
            query.setSkip(skip);
            query.setLimit(12);
        } else {
            query.setLimit(12);
        }
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> foodList, ParseException e) {
                progressBar.setVisibility(View.GONE);
                // A failed page leaves skip unchanged, so the next loadMore asks for the same rows
                // again.
                if (e != null) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                skip = skip + foodList.size();
                if (foodList.size() == 0) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                for (ParseObject food : foodList) {

                    coupon = food.getParseObject("coupon");
                    discount = food.getParseObject("takhfif");
                    pic = food.getParseObject("pic");
                    checklist = food.getParseObject("checklist");
                    map = food.getParseObject("map");
                    currentFood = food;
                    foods.add(currentFood);
                    pics.add(pic);
                    coupons.add(coupon);
                    takhfifs.add(discount);
                    maps.add(map);
                    checklists.add(checklist);
                }

                // The whole grown lists are passed to foodAdapter, not just the new rows.
                foodAdapter.setFoodData(foods, takhfifs, coupons, pics,maps,
                        checklists);
            }
        });
    }

    /**
     * Reads every row of the Parse class named by category whose language equals the user's
     * language in lower case, and turns each row's "name" into an unchecked StatusFlag.
     * filterItems and names get new lists, while selectedNames is emptied in place.
     */
    public void loadFilterItems() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(category);
        query.whereEqualTo("language", settings.getLanguage().toLowerCase());
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> categoryList, ParseException e) {
                if (e == null) {
                    names = new ArrayList<>();
                    for (ParseObject po : categoryList) {
                        names.add(po.getString("name"));
                    }
                    // Rebuilt from scratch with every entry unchecked, and selectedNames emptied
                    // to match.
                    filterItems = new ArrayList<StatusFlag>();
                    selectedNames.clear();
                    for (int i = 0; i < names.size(); i++) {
                        String name = names.get(i);
                        StatusFlag locations = new StatusFlag();
                        locations.setChecked(false);
                        locations.setName(name);
                        filterItems.add(locations);
                    }
                } else {
                    // On failure, filterItems and selectedNames keep whatever they held before.
                    Log.d("score", "Error: " + e.getMessage());
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.frg_food, container, false);
        ButterKnife.bind(this, view);

        // settings must exist before loadFirstPage and loadFilterItems below, because both read
        // language and city from it.
        settings = new ContextHelper(view.getContext());
        // The check is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // getArguments is used without a null check, so the fragment must be created with
        // arguments, as newInstance does.
        category = getArguments().getString("category");
        type = getArguments().getString("type");
        title = getArguments().getString("titel");
        toolbarTitle.setText(title);

        // Fresh lists are created each time the view is built, and every load and listener below
        // relies on them being non-null.
        foods = new ArrayList<>();
        coupons = new ArrayList<>();
        takhfifs = new ArrayList<>();
        pics = new ArrayList<>();
        maps = new ArrayList<>();
        checklists = new ArrayList<>();
        activity = getActivity();
        // Search, refresh and the view toggle clear it before the first page has arrived.
        foodAdapter = new FoodRecyclerAdapter(activity);
        dialog = new Dialog(activity);
        setUserVisibleHint(true);

        //-------------------drawer menu ------------------
        imgMenu.setOnClickListener(new View.OnClickListener() {
            // The host activity must be a DrawerActivity, or this click throws ClassCastException.
            @Override
            public void onClick(View v) {
                ((DrawerActivity) activity).toggleDrawer();
            }
        });
        // Keeps the soft keyboard from opening when the screen appears, even though the layout has
        // a search box.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Empties the lists and detaches the adapter, so no stale rows show while the first page
        // reloads from row 0.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                foods.clear();
                takhfifs.clear();
                coupons.clear();
                checklists.clear();
                maps.clear();
                pics.clear();
                foodAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(null);

                skip = 0;
                loadFirstPage();

            }
        });


        // Two independent background loads. The filter dialog shows whatever filterItems holds at
        // the moment it is opened. A rebuilt view starts again from row 0.
        skip = 0;
        loadFirstPage();
        loadFilterItems();

        // Opens the map screen with this list's tag as the "cat" extra.
        gotomap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ActMap.class);
                intent.putExtra("cat", type);
                startActivity(intent);

            }
        });

        imgSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });

        editeserches.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke builds a fresh searchAdapter and clears foodAdapter, then queries
                // with the whole current text of the box.
                searchAdapter = new FoodListRecyclerAdapter(activity);
                searchAdapter.clearItems();
                foodAdapter.clearItems();
                searchFoods(editeserches.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        changview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to grid only swaps the layout manager over the current rows. Switching
                // back to list empties the lists and reloads from row 0, and loadFirstPage then
                // picks the linear manager because gridLayout is false.
                if (changview.isChecked()) {


                    changview.setImageResource(R.drawable.ic_list_view);
                    gridSelected = true;
                    gridLayout = true;
                    recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));


                } else {
                    gridSelected = false;
                    gridLayout = false;
                    changview.setImageResource(R.drawable.ic_action_name);

                    foods.clear();
                    takhfifs.clear();
                    coupons.clear();
                    checklists.clear();
                    maps.clear();
                    pics.clear();
                    foodAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(null);
                    skip = 0;
                    loadFirstPage();

                }

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }

    //-----------------EventBus------------------
    @Subscribe
    public void onEvent(Tag lastEvent) {
        // Stores the text of any Tag posted on the default EventBus while this fragment is
        // registered, which is from onCreateView until onDestroyView.
        lastEventValue = lastEvent.getText();
    }

}
