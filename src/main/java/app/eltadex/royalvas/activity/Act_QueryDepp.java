/*
 * Opens a food from a link. It reads the id query parameter from the launching intent's data Uri
 * and fetches that Foods object, with its related objects, in one Parse query. The results go to
 * the full food screen, and which screen is used depends on whether the saved language is in the
 * rtl locale group. A failed query sends the user to ActMain instead, and this activity finishes
 * in either case.
 */
package app.eltadex.royalvas.activity;

import android.content.Intent;
import android.net.Uri;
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

public class Act_QueryDepp extends BaseActivity {
    List<ParseObject> foods,coupons,discounts,pictures,checklists,maps;
    String foodId;
    private ContextHelper settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a launch that carries a data Uri does anything; otherwise onCreate ends without a
        // query.
        if (getIntent().getData()!=null){
            Uri data = getIntent().getData();
            if (getIntent()!=null){
                // A link without an id parameter gives null here.
                foodId = data.getQueryParameter("id");
            }
            settings=new ContextHelper(activity);

            foods=new ArrayList<>();
            coupons=new ArrayList<>();
            discounts=new ArrayList<>();
            pictures=new ArrayList<>();
            maps=new ArrayList<>();
            checklists=new ArrayList<>();


            ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
            query.whereEqualTo("objectId", foodId);
            // include fetches these pointer targets along with the food, so getParseObject below
            // returns loaded objects rather than bare pointers.
            query.include("coupon");
            query.include("takhfif");
            query.include("pic");
            query.include("checklist");
            query.include("map");

            // The query runs in the background, and Parse calls done back on the main thread,
            // where starting activities is allowed.
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    // Parse reports a first-result query with no match as an error, so an unknown
                    // id also goes to ActMain.
                    if (e == null) {
                        if (object != null) {

                            // Each list holds a single object at index 0, and that object is what
                            // gets passed on below. A food without a coupon or discount holds null
                            // there, and its id extra is null.
                            foods.add(object);
                            pictures.add(object.getParseObject("pic"));
                            coupons.add(object.getParseObject("coupon"));
                            discounts.add(object.getParseObject("takhfif"));
                            maps.add(object.getParseObject("map"));
                            checklists.add(object.getParseObject("checklist"));

                            // Right-to-left languages open Act_FullFoodNew and all others open
                            // Act_FullFoodNewEn; both receive the same extras.
                            if (App.getLocaleGroup(settings.getLanguage()).equals("rtl")) {
                                Intent intent = new Intent(activity, Act_FullFoodNew.class);
                                intent.putExtra("food", new ObjectWrapper(foods.get(0)));
                                intent.putExtra("id", foods.get(0).getObjectId());
                                intent.putExtra("coponid", coupons.get(0) != null ? coupons.get(0).getObjectId() : null);
                                intent.putExtra("takhfifid", discounts.get(0) != null ? discounts.get(0).getObjectId() : null);

                                // ObjectWrapper lets each ParseObject be passed as an intent
                                // extra; a missing coupon or discount is wrapped as null.
                                intent.putExtra("takhfif", new ObjectWrapper(discounts.get(0)));
                                intent.putExtra("coupon", new ObjectWrapper(coupons.get(0)));
                                intent.putExtra("photo", new ObjectWrapper(pictures.get(0)));
                                intent.putExtra("maps", new ObjectWrapper(maps.get(0)));
                                intent.putExtra("checklists", new ObjectWrapper(checklists.get(0)));

                                startActivity(intent);
                                // Finishing removes this routing screen from the back stack, so
                                // Back from the food screen does not return here.
                                finish();
                            } else {

                                Intent intent = new Intent(activity, Act_FullFoodNewEn.class);
                                intent.putExtra("food", new ObjectWrapper(foods.get(0)));
                                intent.putExtra("id", foods.get(0).getObjectId());
                                intent.putExtra("coponid", coupons.get(0) != null ? coupons.get(0).getObjectId() : null);
                                intent.putExtra("takhfifid", discounts.get(0) != null ? discounts.get(0).getObjectId() : null);

                                intent.putExtra("takhfif", new ObjectWrapper(discounts.get(0)));
                                intent.putExtra("coupon", new ObjectWrapper(coupons.get(0)));
                                intent.putExtra("photo", new ObjectWrapper(pictures.get(0)));
                                intent.putExtra("maps", new ObjectWrapper(maps.get(0)));
                                intent.putExtra("checklists", new ObjectWrapper(checklists.get(0)));

                                startActivity(intent);
                                finish();
                            }

                        }


                    } else {

                        // ActMain is started without extras as the fallback.
                        Intent intent = new Intent(activity,ActMain.class);

                        startActivity(intent);
                        finish();

                    }
                }
            });


        }
    }

}
