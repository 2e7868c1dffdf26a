/*
 * Routes a tapped notification to a food's detail screen. onCreate reads the food id and language
 * from the intent extras. When the language matches the app's current setting, it queries the
 * Foods table for that row and its linked records, fills six one-item lists in the callback, and
 * starts the right-to-left or left-to-right detail activity with them as extras. On a language
 * mismatch or a query error it opens ActMain instead, and each path that starts a screen finishes
 * this one.
 */
package app.eltadex.royalvas.activity;

import android.content.Intent;
import android.os.Bundle;

import app.eltadex.royalvas.Act_FullFoodNew;
import app.eltadex.royalvas.Act_FullFoodNewEn;
import app.eltadex.royalvas.App;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.tools.ObjectWrapper;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class Act_QueryNotify extends BaseActivity {

	/**
	 * These are fields rather than locals so the anonymous callback can fill them; onCreate
	 * creates them fresh before the query runs.
	 */
	List<ParseObject> foods, coupons, takhfifs, photos, checklists, maps;
	private ContextHelper settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "message" extra carries the objectId of the Foods row, and "language" carries a
		// locale code that is compared against the mapped app language below.
		String id = getIntent().getStringExtra("message");
		String lang = getIntent().getStringExtra("language");
		settings = new ContextHelper(activity);
		foods = new ArrayList<ParseObject>();
		coupons = new ArrayList<ParseObject>();
		takhfifs = new ArrayList<ParseObject>();
		photos = new ArrayList<ParseObject>();
		maps = new ArrayList<ParseObject>();
		checklists = new ArrayList<ParseObject>();
		// Only open the food if the notification matches the current app language
		if (lang.equals(App.mapLocaleCode(settings.getLanguage()))) {
			// include() makes the server return the coupon, takhfif, pic, checklist and map rows
			// along with the food, so getParseObject below yields fetched data without further
			// queries.
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
			query.whereEqualTo("objectId", id);
			query.include("coupon");
			query.include("takhfif");
			query.include("pic");
			query.include("checklist");
			query.include("map");
			// The callback runs after the network round trip; until then this activity stays open.
			query.getFirstInBackground(new GetCallback<ParseObject>() {

				@Override
				public void done(ParseObject object, ParseException e) {
					if (e == null) {
						if (object != null) {
							// Each list holds only this one fetched row, so get(0) below always
							// refers to it. A food without a coupon or discount holds null there,
							// and its id extra is null.
							foods.add(object);
							photos.add(object.getParseObject("pic"));
							coupons.add(object.getParseObject("coupon"));
							takhfifs.add(object.getParseObject("takhfif"));
							maps.add(object.getParseObject("map"));
							checklists.add(object.getParseObject("checklist"));

							// Both branches put the same nine extras and differ only in the target
							// class, so a change to any extra must be made in both.
							if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
								Intent it = new Intent(activity, Act_FullFoodNew.class);
								it.putExtra("food", new ObjectWrapper(foods
										.get(0)));
								it.putExtra("id",
										foods.get(0).getObjectId());
								it.putExtra("coponid", coupons.get(0) != null ? coupons.get(0)
										.getObjectId() : null);
								it.putExtra("takhfifid", takhfifs.get(0) != null ? takhfifs.get(0)
										.getObjectId() : null);
								it.putExtra("takhfif", new ObjectWrapper(takhfifs
										.get(0)));
								it.putExtra("coupon", new ObjectWrapper(coupons
										.get(0)));
								it.putExtra("photo", new ObjectWrapper(photos
										.get(0)));
								it.putExtra("maps", new ObjectWrapper(maps
										.get(0)));
								it.putExtra("checklists", new ObjectWrapper(checklists
										.get(0)));
								startActivity(it);
								// finish() removes this routing screen so that Back from the
								// detail screen does not return to it.
								finish();
							} else {
								Intent it = new Intent(activity, Act_FullFoodNewEn.class);
								it.putExtra("food", new ObjectWrapper(foods
										.get(0)));
								it.putExtra("id",
										foods.get(0).getObjectId());
								it.putExtra("coponid", coupons.get(0) != null ? coupons.get(0)
										.getObjectId() : null);
								it.putExtra("takhfifid", takhfifs.get(0) != null ? takhfifs.get(0)
										.getObjectId() : null);
								it.putExtra("takhfif", new ObjectWrapper(takhfifs
										.get(0)));
								it.putExtra("coupon", new ObjectWrapper(coupons
										.get(0)));
								it.putExtra("photo", new ObjectWrapper(photos
										.get(0)));
								it.putExtra("maps", new ObjectWrapper(maps
										.get(0)));
								it.putExtra("checklists", new ObjectWrapper(checklists
										.get(0)));
								startActivity(it);
								finish();
							}
						}
					} else {
						// A query error sends the user to the main screen instead of leaving this
						// screen open.
						Intent it = new Intent(activity, ActMain.class);
						startActivity(it);
						finish();
					}
				}
			});
		} else {
			startActivity(new Intent(activity, ActMain.class));
			finish();
		}
	}

}
