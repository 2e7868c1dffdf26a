/*
 * Shows the splash screen. When the device reports a connection and the server check URL answers,
 * it runs a chain of three Parse queries after a one second delay: languages, then cities, then
 * countries, each saved through CityLoader before the next starts. Only a successful countries
 * query calls proceedToMain, which picks the next screen once per activity instance. Separately,
 * onCreate revalidates any cached Parse user in the background and logs it out when its stored
 * token field differs from its session token. A failed query or check leaves the splash open with
 * a toast.
 */
package app.eltadex.royalvas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.model2.CountryObject;
import app.eltadex.royalvas.util.CityLoader;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.tools.NetworkUtil;

import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActSplash extends AppCompatActivity {

    /**
     * Holds the stored language read by proceedToMain. It is created in onCreate before any query
     * can finish.
     */
    ContextHelper session;

    /**
     * Set before the language check in proceedToMain, so later calls return at once even if the
     * first call opened nothing.
     */
    Boolean navigated = false;

    boolean isFirstLaunch = true;
    boolean serverChecked = false;
    boolean hasStartFlow = true;

    boolean connectionAlerted = false;


    /**
     * Only a stored language of one character or less opens ActConfig and finishes the splash.
     * Otherwise it applies the stored language, and opens ActMain itself if that opened nothing.
     */
    private void proceedToMain() {



        if (!navigated) {
            navigated = true;

                if (session.getLanguage().length()>1) {
                    App.applyStoredLanguage(this);
                    if (!isFinishing()) {
                        startActivity(new Intent(this, ActMain.class));
                        finish();
                    }
                } else if (session.getLanguage().length()>1) {
                    App.applyStoredLanguage(this);
                } else {
                    startActivity(new Intent(this, ActConfig.class));
                    finish();
                }

        }
    }

    /**
     * Step 1 of the chain. Languages sorted by "sort" are saved under "Language", and then cities
     * load. On error the chain stops and a toast shows the error.
     */
    public void fetchLanguages() {


        // Each step builds its own CityLoader and saves under its own key: Language here, then
        // Cities and Country in the next steps.
        final CityLoader loader = new CityLoader(this);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Language");

        query.orderByAscending("sort");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> languages, ParseException e) {
                if (e == null) {
                    ArrayList<String> languageNames = new ArrayList<>();
                    for (ParseObject object : languages) {
                        // Rows whose lan is exactly Farsi are stored under a fixed native-script
                        // name. All other rows keep the raw lan value, in sort order.
                        if (object.getString("lan").equals("Farsi"))
                            languageNames.add("پارسی");
                        else
                            languageNames.add(object.getString("lan"));

                    }
                    loader.saveList("Language", languageNames);
                    // The next step starts only from this success branch, so the steps never
                    // overlap.
                    fetchCities();
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                    Toast.makeText(ActSplash.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    public void fetchCities() {


        final CityLoader loader = new CityLoader(this);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Settings");


        // Only Settings rows whose key is ROYALCLUBCITY are read. With no matching row an empty
        // list is saved and the chain still continues.
        query.whereEqualTo("key", "ROYALCLUBCITY");


        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> rows, ParseException e) {
                if (e == null) {
                    ArrayList<String> cityNames = new ArrayList<>();
                    for (ParseObject object : rows) {
                        // Each row's value is a comma-separated list. String.split drops trailing
                        // empty entries and keeps spaces, so "A, B," yields "A" and " B". Cities
                        // from several rows are appended in query order.
                        String[] cities = object.getString("value").split(",");

                        for (String city : Arrays.asList(cities)) {
                            cityNames.add(city);
                        }

                    }
                    loader.saveList("Cities", cityNames);
                    fetchCountries();
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                    Toast.makeText(ActSplash.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });



    }

    public void fetchCountries() {


        final CityLoader loader = new CityLoader(this);
        // Queries by the CountryObject class, sorted by sort, and keeps only getName of each row.
        ParseQuery<CountryObject> query = ParseQuery.getQuery(CountryObject.class);

        query.orderByAscending("sort");
        query.findInBackground(new FindCallback<CountryObject>() {
            public void done(List<CountryObject> countries, ParseException e) {
                if (e == null) {

                    ArrayList<String> countryNames = new ArrayList<>();
                    for (CountryObject object : countries) {
                        countryNames.add(object.getName());
                    }
                    loader.saveList("Country", countryNames);
                    // Only the last step reaches proceedToMain, so any earlier failure means this
                    // activity never opens the next screen.
                    proceedToMain();
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                    Toast.makeText(ActSplash.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        session = new ContextHelper(this);
        ButterKnife.bind(this);


        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);



        // Checking if user's current session is alive!
        if (ParseUser.getCurrentUser() != null) {
            // Runs asynchronously and is not waited on; the fetch chain below may start before
            // this callback returns.
            ParseUser.becomeInBackground(ParseUser.getCurrentUser().getSessionToken(), new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException e) {
                    if (user != null) {


                        // The user stays logged in only when its token field is set and equals its
                        // current session token. A missing field, a mismatch or a null user logs
                        // out.
                        if (user.getString("token")!=null){

                            if (!user.getString("token").equals(user.getSessionToken())) {
                                ParseUser.logOut();
                            }
                        }
                        else{
                            ParseUser.logOut();
                        }


                    } else {
                        ParseUser.logOut();
                    }
                }
            });
        }


        // The status text must match NetworkUtil's disconnected string exactly; any other status
        // counts as connected.
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet")) {
            if (App.isUrlReachable(getString(R.string.server_check_url))) {
                // The Handler posts to the thread running onCreate, so fetchLanguages starts on
                // the main thread after about 1000 ms.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                fetchLanguages();
                            }
                        },
                        1000);

            } else {
                Toast.makeText(this, "The connection to the server is disconnected", Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_LONG).show();
        }


    }
}
