/*
 * Checks, under Robolectric against a live Parse server, the place lists of the main screen's
 * category tabs, the travel tab's trip list and the trip planner. The fixture stores English as
 * the app's language and a new city name, then creates Foods and Travell rows in that city that
 * point at one shared Pictures row. The helpers open ActMain lazily, switch its pager, and wait
 * until a page has a view, a list has an exact row count or a row is bound. Some tests take "find"
 * permission away from a class with findable() and give it back in a finally block, so later tests
 * can still query it.
 */
package app.eltadex.royalvas;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.eltadex.royalvas.activity.ActFullTravellen;
import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.activity.ActMap;
import app.eltadex.royalvas.activity.ActPlanSearch;
import app.eltadex.royalvas.adapter.FoodListRecyclerAdapter;
import app.eltadex.royalvas.adapter.FoodRecyclerAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelItem;
import app.eltadex.royalvas.util.CityLoader;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The place lists of the category tabs (search, filter, grid, map, drawer), the travel tab and the trip planner. */
public class ListJobsTest extends AppTest {
    /**
     * A city name unique to this test instance; place() stores it as the app's city, and every
     * food and trip row created here carries it.
     */
    private final String city = "City" + System.nanoTime();
    private ActMain main;
    /**
     * Object id of the Pictures row made in place(); every food and trip row points at it.
     */
    private String pictures;

    @Before
    public void place() throws Exception {
        // the detail screens skip photo links that read "null"
        StringBuilder links = new StringBuilder("{\"linkpic1\":\"null\"");
        // Adds linkpic2 through linkpic10, so the row has ten photo links that all read "null".
        for (int i = 2; i <= 10; i++) links.append(",\"linkpic").append(i).append("\":\"null\"");
        // The id that create returns is the one ptr later uses as the pointer's objectId.
        pictures = create("Pictures", links + "}");
        ContextHelper settings = new ContextHelper(RuntimeEnvironment.getApplication());
        settings.setLanguage("English");
        settings.setCity(city);
    }

    /**
     * Builds Parse's REST pointer form, an object with __type "Pointer", the class name and the
     * objectId, for use as the value of a field in the JSON that create sends.
     */
    private static String ptr(String className, String id) {
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + id + "\"}";
    }

    /**
     * Uses the fixed discount and coupon rows takhfif1 and coupon1; the other overload takes the
     * ids of rows that a test makes itself.
     */
    private void food(String name, String tag, int sort, String categoryfood) throws Exception {
        food(name, tag, sort, categoryfood, "takhfif1", "coupon1");
    }

    /**
     * Active English row in this test's city, sorted by sort; its location reads "At " plus the
     * name, its logos are empty, and it points at the shared pictures, checklist1 and mapDubai.
     */
    private void food(String name, String tag, int sort, String categoryfood, String takhfif, String coupon) throws Exception {
        create("Foods", "{\"active\":true,\"name\":\"" + name + "\",\"language\":\"English\",\"city\":\"" + city
                + "\",\"tag\":\"" + tag + "\",\"sort\":" + sort + ",\"location\":\"At " + name
                + "\",\"logo\":\"\",\"mrchantlogo\":\"\",\"categoryfood\":\"" + categoryfood
                + "\",\"takhfif\":" + ptr("Takhfif", takhfif) + ",\"coupon\":" + ptr("Coupon", coupon)
                + ",\"pic\":" + ptr("Pictures", pictures) + ",\"checklist\":" + ptr("Checklist", "checklist1")
                + ",\"map\":" + ptr("Map", "mapDubai") + "}");
    }

    /**
     * A trip row with a fixed cost and the shared pictures; tripCity lets the planner test put a
     * trip in a city other than the chosen one.
     */
    private void trip(String name, String tripCity) throws Exception {
        create("Travell", "{\"active\":true,\"language\":\"English\",\"city\":\"" + tripCity + "\",\"name\":\"" + name
                + "\",\"location\":\"At " + name + "\",\"cost\":\"100 AED\",\"logo\":\"\",\"pic\":" + ptr("Pictures", pictures) + "}");
    }

    /** Page index of a pager (ActMain's when null), once its view exists. */
    private Fragment page(ViewPager pager, int index) throws Exception {
        // ActMain starts on the first call only, so every later call in the same test drives the
        // same screen and its pager.
        if (main == null) main = launch(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        if (pager == null) pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        // The fragment the adapter gives for index is the one whose view the test then waits for
        // and searches.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Switching tabs builds the page's view later, in the idle loop; reading the view before
        // this wait would give null.
        idleUntil("page " + index, () -> page.getView() != null);
        return page;
    }

    private Fragment travelPage(int index) throws Exception {
        // The travel tab is main tab 4; its own pager holds exactly two pages, the trip list (0)
        // and the trip planner (1).
        ViewPager pager = page(null, 4).getView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        return page(pager, index);
    }

    /**
     * Waits until the adapter exists and holds exactly rows items, so each call both waits for a
     * load and checks its size; a list that stops at another count fails the wait.
     */
    private static RecyclerView list(Fragment page, int rows) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // The adapter may be replaced while loading, so the check reads list.getAdapter() again
        // each time.
        idleUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A view holder exists only after the RecyclerView has laid out that position, which
        // happens in the idle loop after a load or scroll.
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The category tabs are 0 entertainer, 1 food, 2 health and 3 shop, after the tag values set
     * here. The first page holds 12 rows, and scrolling to its last row loads the rest.
     */
    @Test
    public void eachCategoryTabPagesItsRowsRefreshesAndOpensTheDetail() throws Exception {
        // The chars 'A' + 1 through 'A' + 14 give the names Fun B to Fun O, with sort 1 to 14, so
        // Fun B comes first.
        for (int i = 1; i <= 14; i++) food("Fun " + (char) ('A' + i), "entertainer", i, "");
        food("Cafe place", "food", 1, "Cafe");
        food("Clinic", "health", 1, "");
        // a used-up discount and a coupon at 0%: the label is the coupon's restaurant text
        food("Mall of the Emirates and its many shops", "shop", 1, "",
                create("Takhfif", "{\"number\":0,\"discount\":\"10%\",\"currency\":\"AED\"}"),
                create("Coupon", "{\"number\":3,\"discount\":\"0%\",\"restaurant\":\"2 for 1\",\"currency\":\"AED\"}"));

        // Fourteen entertainer rows, and the first page shows 12 of them.
        Fragment fun = page(null, 0);
        // The next page is not loaded yet: only after the scroll at the next step does the count
        // reach 14.
        RecyclerView list = list(fun, 12);
        View first = row(list, 0);
        assertEquals("Fun B", text(first, R.id.name));
        assertEquals("At Fun B", text(first, R.id.location));
        // This label comes from the shared takhfif1 row that the default food() overload points
        // at.
        assertEquals("20%", text(first, R.id.discount));
        // Showing the last of the 12 rows triggers the next page, which brings in the remaining 2
        // rows.
        list.scrollToPosition(11);
        list(fun, 14);

        RecyclerView.Adapter before = list.getAdapter();
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling
        // onRefresh() directly stands for a pull gesture, with no touch events to send.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fun.getView().findViewById(R.id.refresh_layout))).onRefresh();
        // A refresh installs a new adapter holding only the first page again, 12 rows, so a
        // comparison with the old adapter tells the reload apart from the earlier list.
        idleUntil("a new first page", () -> list.getAdapter() != null && list.getAdapter() != before && list.getAdapter().getItemCount() == 12);

        // Long names are cut: the expected mall label is its first 34 characters, "Mall of the
        // Emirates and its many ", followed by " . . .".
        String[] names = {"Cafe place", "Clinic", "Mall of the Emirates and its many  . . ."};
        for (int i = 1; i <= 3; i++) assertEquals(names[i - 1], text(row(list(page(null, i), 1), 0), R.id.name));
        View mall = row(list(page(null, 3), 1), 0);
        assertEquals("2 for 1", text(mall, R.id.discount));
        // A click on a row starts Act_FullFoodNewEn with the whole row as the serializable "food"
        // extra; the full name survives in it, not the cut label.
        mall.performClick();
        Intent detail = nextStarted("the place's detail");
        assertEquals(Act_FullFoodNewEn.class.getName(), detail.getComponent().getClassName());
        assertEquals("Mall of the Emirates and its many shops", ((TourInfo) detail.getSerializableExtra("food")).getName());
        launch(detail);
        // the first tab's view went on the way: it left the bus, and its new view starts at row 0
        assertFalse(EventBus.getDefault().isRegistered(fun));
        // Returning to tab 0 shows a fresh first page of 12 rows, and the scroll after it shows
        // that the next-page loading still works on the new view.
        RecyclerView rebuilt = list(page(null, 0), 12);
        assertEquals("Fun B", text(row(rebuilt, 0), R.id.name));
        rebuilt.scrollToPosition(11);
        list(fun, 14);
    }

    /**
     * Each change of the search text runs a query. A hit list uses FoodListRecyclerAdapter, and
     * empty text goes back to the paged FoodRecyclerAdapter with all three rows.
     */
    @Test
    public void searchWhileTypingAndEmptyTextBringsTheFirstPageBack() throws Exception {
        food("Alpha grill", "food", 1, "");
        food("Beta bar", "food", 2, "");
        food("Alpha (bistro)", "food", 3, "");
        Fragment page = page(null, 1);
        RecyclerView list = list(page, 3);
        EditText search = page.getView().findViewById(R.id.editeserches);
        // Lower-case text with a bracket finds only "Alpha (bistro)", so the match ignores case
        // and takes the bracket as plain text.
        search.setText("alpha (");
        idleUntil("the hit", () -> list.getAdapter() instanceof FoodListRecyclerAdapter && list.getAdapter().getItemCount() == 1);
        assertEquals("Alpha (bistro)", text(row(list, 0), R.id.name));
        // Clearing the text is not an empty search: it brings back the normal first page.
        search.setText("");
        idleUntil("the first page", () -> list.getAdapter() instanceof FoodRecyclerAdapter && list.getAdapter().getItemCount() == 3);
    }

    /** Opens the filter dialog, ticks (or unticks) name and confirms. */
    private static void filter(Fragment page, String name) throws Exception {
        // The filter dialog opens from the view with id img_back. The dialog's list shows names
        // that load in the background, so the loop waits until it has items.
        page.getView().findViewById(R.id.img_back).performClick();
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        idleUntil("the names", () -> names.getAdapter().getCount() > 0);
        // Each click toggles a name, so a second call with the same name unticks it; a name
        // matching no item ("none") confirms the dialog with nothing changed.
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            View item = names.getAdapter().getView(i, null, names);
            if (text(item, R.id.list_view_item_text).equals(name)) names.performItemClick(item, i, i);
        }
        // The yes button applies the ticked names, and an empty selection brings back the
        // unfiltered list.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /**
     * A filtered list loads no next page, and clearing the filter brings back the paged list. A
     * filter does not outlive the page's view.
     */
    @Test
    public void filterByTheCategoryNamesWithoutNextPagesAndClearIt() throws Exception {
        for (int i = 1; i <= 12; i++) food("Steak house " + i, "food", i, "Restaurant");
        food("Corner cafe", "food", 13, "Cafe");
        Fragment page = page(null, 1);
        RecyclerView list = list(page, 12);
        // Twelve Restaurant rows fill the first page, so only a filtered query can show the single
        // Cafe row.
        filter(page, "Cafe");
        list(page, 1);
        assertEquals("Corner cafe", text(row(list, 0), R.id.name));
        View loading = page.getView().findViewById(R.id.ProgressBar);
        // The list has no next page: the progress bar stays hidden and the count stays at 1.
        idleUntil("no next page", () -> loading.getVisibility() != View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());

        // Unticks Cafe and confirms, which gives back the unfiltered first page of 12.
        filter(page, "Cafe");
        list(page, 12);
        // After a reset, getLatestDialog returns only a dialog shown since then, which proves that
        // the button still opens the filter.
        ShadowDialog.reset();
        page.getView().findViewById(R.id.img_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a rebuilt view shows no name ticked and applies none of the earlier ones
        filter(page, "Cafe");
        list(page, 1);
        // Moving two tabs away and then back makes the test wait for tab 1 to list 12 rows again
        // on its new view.
        page(null, 3);
        list(page(null, 1), 12);
        // Confirming with nothing ticked on the rebuilt view must reload the unfiltered list; the
        // refresh indicator going off marks the end of that load.
        filter(page, "none");
        SwipeRefreshLayout loads = page.getView().findViewById(R.id.refresh_layout);
        idleUntil("the unfiltered list", () -> !loads.isRefreshing());
        assertEquals(12, ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Lets anyone find rows of a class, or no one: the app's queries of it then fail. */
    private static void findable(String className, boolean yes) throws Exception {
        // Parse class-level permissions: an empty "find" object lets no one run queries, while
        // get, count, create, update, delete and addField stay open to everyone ("*").
        String all = "{\"*\":true}";
        rest("PUT", "schemas/" + className, "{\"classLevelPermissions\":{\"find\":" + (yes ? all : "{}")
                + ",\"get\":" + all + ",\"count\":" + all + ",\"create\":" + all + ",\"update\":" + all
                + ",\"delete\":" + all + ",\"addField\":" + all + ",\"protectedFields\":{\"*\":[]}}}");
    }

    /**
     * Same reflective call as in the category test: it invokes the refresh listener without a
     * touch gesture.
     */
    private static void pullToRefresh(Fragment page) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView().findViewById(R.id.refresh_layout))).onRefresh();
    }

    /**
     * Failed loads show a toast each and leave the tab usable: once permission is back, a pull to
     * refresh lists the row.
     */
    @Test
    public void failedFirstPageFilterNamesAndSearchLeaveTheTabToARefresh() throws Exception {
        food("Steak house", "food", 1, "Restaurant");
        // Both classes must be closed before the page opens, or its first loads would succeed.
        findable("Foods", false);
        findable("CategoryFood", false);
        Fragment page;
        try {
            page = page(null, 1);
            // the first pages of this tab and its two neighbours, and this tab's filter names
            idleUntil("four failures", () -> ShadowToast.shownToastCount() == 4);
            ((EditText) page.getView().findViewById(R.id.editeserches)).setText("steak");
            SwipeRefreshLayout loads = page.getView().findViewById(R.id.refresh_layout);
            idleUntil("the failed search", () -> ShadowToast.shownToastCount() == 5 && !loads.isRefreshing());
        } finally {
            // Restored in finally, so that a failed wait cannot leave these classes unqueryable
            // for later tests.
            findable("Foods", true);
            findable("CategoryFood", true);
        }
        // page is always assigned here, because a failure in the try block ends the test before
        // this line.
        pullToRefresh(page);
        assertEquals("Steak house", text(row(list(page, 1), 0), R.id.name));
    }

    /**
     * After a failed next page and a failed filter, the 12 loaded rows stay and the filter dialog
     * still opens.
     */
    @Test
    public void failedNextPageAndFilterKeepTheListAndTheFilter() throws Exception {
        for (int i = 1; i <= 13; i++) food("Steak house " + i, "food", i, "Restaurant");
        Fragment page = page(null, 1);
        RecyclerView list = list(page, 12);
        View loading = page.getView().findViewById(R.id.ProgressBar);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Waits until neighbour tabs 0 and 2 have finished their empty loads while finds still
        // work, so their queries cannot add toasts to the count below.
        for (int i : new int[]{0, 2}) list(((FragmentPagerAdapter) pager.getAdapter()).getItem(i), 0); // the empty neighbours
        // Closed only after the first page has loaded, so only the next page and the filter can
        // fail.
        findable("Foods", false);
        try {
            list.scrollToPosition(11);
            // Showing row 11 asks for the next page; one toast and a hidden progress bar mark its
            // failure.
            idleUntil("the failed next page", () -> ShadowToast.shownToastCount() == 1 && loading.getVisibility() != View.VISIBLE);
            filter(page, "Restaurant");
            idleUntil("the failed filter", () -> ShadowToast.shownToastCount() == 2);
        } finally {
            findable("Foods", true);
        }
        // The failures left the first 12 rows in place; the adapter was not emptied.
        assertEquals(12, list.getAdapter().getItemCount());
        // Same reset-then-click check as in the filter test: the dialog still opens after the
        // failed filter.
        ShadowDialog.reset();
        page.getView().findViewById(R.id.img_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A second ActMain does not take over the first one's drawer or trip list: the first screen's
     * menu buttons still open and close its own drawer.
     */
    @Test
    public void aSecondMainScreenLeavesTheFirstOnesMenusAndTripsToIt() throws Exception {
        trip("Desert safari", city);
        Fragment food = page(null, 1);
        ActMain first = main;
        // Opens the second main screen while the test keeps the first one in main and food.
        launch(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        DrawerLayout drawer = first.findViewById(R.id.drawerLayout);
        food.getView().findViewById(R.id.img_menu).performClick();
        // computeScroll() advances the drawer's settle animation one step at a time, so each check
        // can see the drawer finally open.
        idleUntil("the first one's open drawer", () -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.START); });
        // The trip row was built with the first screen as its context, not the second one.
        assertSame(first, row(list(travelPage(0), 1), 0).getContext());
        // The travel tab's menu button closes the first screen's drawer, which is already open.
        page(null, 4).getView().findViewById(R.id.img_menu).performClick();
        idleUntil("the first one's closed drawer", () -> { drawer.computeScroll(); return !drawer.isDrawerVisible(Gravity.START); });
    }

    /**
     * The toggle switches the shop list between a two-column grid and a plain list, and each
     * switch keeps the one row.
     */
    @Test
    public void gridListToggle() throws Exception {
        food("Toy shop", "shop", 1, "");
        Fragment page = page(null, 3);
        RecyclerView list = list(page, 1);
        View toggle = page.getView().findViewById(R.id.changeview);
        // The first click turns the list into a grid of two spans.
        toggle.performClick();
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getAdapter().getItemCount());
        // The second click returns to a list whose layout manager is not a GridLayoutManager, and
        // the list is shown again with its single row.
        toggle.performClick();
        list(page, 1);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
    }

    /**
     * Tab 2's map button starts ActMap for that tab's category, and its menu button opens and
     * closes the main screen's drawer.
     */
    @Test
    public void mapButtonOpensTheTabsCategoryAndMenuTogglesTheDrawer() throws Exception {
        View page = page(null, 2).getView();
        page.findViewById(R.id.gotomap).performClick();
        Intent map = nextStarted("the map");
        assertEquals(ActMap.class.getName(), map.getComponent().getClassName());
        // The "cat" extra is the tab's tag value; tab 2 is health.
        assertEquals("health", map.getStringExtra("cat"));
        launch(map);

        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        page.findViewById(R.id.img_menu).performClick();
        idleUntil("the open drawer", () -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.START); });
        page.findViewById(R.id.img_menu).performClick();
        idleUntil("the closed drawer", () -> { drawer.computeScroll(); return !drawer.isDrawerVisible(Gravity.START); });
    }

    /**
     * The trip list is a grid; a click on a row starts ActFullTravellen with that row as the
     * "travel" extra.
     */
    @Test
    public void travelTabListsTheCityTripsAndOpensOne() throws Exception {
        trip("Desert safari", city);
        trip("Old town walk", city);
        RecyclerView list = list(travelPage(0), 2);
        // Both trips are in this test's city, so both appear, in the order they were created.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        View second = row(list, 1);
        assertEquals("Old town walk", text(second, R.id.name));
        second.performClick();
        Intent detail = nextStarted("the trip's detail");
        assertEquals(ActFullTravellen.class.getName(), detail.getComponent().getClassName());
        assertEquals("Old town walk", ((TravelItem) detail.getSerializableExtra("travel")).getName());
        launch(detail);
    }

    /**
     * A trip load that fails stops the refresh indicator, and a pull to refresh after permission
     * is back lists the trip.
     */
    @Test
    public void failedTripLoadLeavesTheTravelTabToARefresh() throws Exception {
        trip("Desert safari", city);
        // Closed before the travel tab opens, so its first load fails.
        findable("Travell", false);
        Fragment trips;
        try {
            trips = travelPage(0);
            SwipeRefreshLayout loads = trips.getView().findViewById(R.id.refresh_layout);
            idleUntil("the failed load", () -> !loads.isRefreshing());
        } finally {
            // Reopened in finally, as in the other failure tests.
            findable("Travell", true);
        }
        pullToRefresh(trips);
        assertEquals("Desert safari", text(row(list(trips, 1), 0), R.id.name));
    }

    /**
     * The planner offers the saved cities and starts ActPlanSearch for the chosen city only after
     * a non-empty budget has been entered.
     */
    @Test
    public void tripPlannerSearchesTheChosenCity() throws Exception {
        String other = city + "B";
        // The city spinner reads its entries from the list saved under "Cities", here in the order
        // [city, other].
        new CityLoader(RuntimeEnvironment.getApplication()).saveList("Cities", new ArrayList<>(Arrays.asList(city, other)));
        // The only trip in the other city; the trip in the chosen city must not be found.
        trip("Harbour cruise", other);
        trip("Not this one", city);
        View form = travelPage(1).getView();
        Spinner cities = form.findViewById(R.id.city);
        assertEquals(2, cities.getAdapter().getCount());
        cities.setSelection(1);
        // Days start at 0: plus, plus, minus gives 0 + 1 + 1 − 1 = 1.
        for (int id : new int[]{R.id.plus, R.id.plus, R.id.minus}) form.findViewById(id).performClick();
        assertEquals("1", text(form, R.id.day));
        // Minus twice from 1 would give −1, but the count stops at 0.
        for (int id : new int[]{R.id.minus, R.id.minus}) form.findViewById(id).performClick();
        assertEquals("0", text(form, R.id.day));
        EditText budget = form.findViewById(R.id.bodje);
        // A budget of "0" is cleared at once, leaving the field empty.
        budget.setText("0");
        assertEquals("", budget.getText().toString());
        form.findViewById(R.id.gotosearch).performClick();
        // With an empty budget the search shows a SweetAlertDialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        // The budget field adds digit grouping as you type: 1234567 becomes "1,234,567".
        budget.setText("1234567");
        assertEquals("1,234,567", budget.getText().toString());

        // With a budget the search starts, and only the other city's trip matches.
        form.findViewById(R.id.gotosearch).performClick();
        Intent search = nextStarted("the trip search");
        assertEquals(ActPlanSearch.class.getName(), search.getComponent().getClassName());
        // The spinner's position 1 is the other city, so the other city's name is sent in the
        // "city" extra.
        assertEquals(other, search.getStringExtra("city"));
        RecyclerView list = ((ActPlanSearch) launch(search)).findViewById(R.id.recycler_plansearch);
        idleUntil("the city's trip", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent detail = nextStarted("the trip's detail");
        assertEquals("Harbour cruise", ((TravelItem) detail.getSerializableExtra("travel")).getName());
        launch(detail);
    }
}
