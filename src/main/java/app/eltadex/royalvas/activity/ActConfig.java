/*
 * Handles first-run configuration. onCreate sets the session to a default city, marks it
 * configured, applies English, and fills the city and language spinners from CityLoader lists. If
 * the session then reports itself configured, it opens ActMain and finishes. Spinner selections
 * write straight to the session; the language spinner also saves the chosen position under the
 * preference key "lang". The done button marks the session configured again and applies the
 * selected language.
 */
package app.eltadex.royalvas.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.util.CityLoader;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.CityObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class ActConfig extends BaseActivity {

    @BindView(R.id.done)
    FloatingActionButton done;

    @BindView(R.id.citys)
    Spinner citys;

    @BindView(R.id.language)
    Spinner language;

    @BindView(R.id.img_Menu)
    ImageView img_Menu;

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.cardView)
    CardView cardView;

    @BindView(R.id.btnSet)
    Button btnSet;

    private ContextHelper session;
    private SharedPreferences prefs;
    /**
     * Supplies the string lists for both spinners by name, "Cities" and "Language". It is created
     * in onCreate before either spinner is set up.
     */
    private CityLoader loader;

    // cityOptions
    List<CityObject> cityOptions = new ArrayList<>();

    private CityObject selectedOption = null;

    /**
     * Each selection stores the chosen label text as the session's city, replacing the default set
     * in onCreate.
     */
    public void setupCitySpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, loader.getList("Cities"));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citys.setAdapter(adapter);
        citys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                String city = citys.getSelectedItem().toString();
                session.setCity(city);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Labels are turned into session language names. Two escaped labels map to "Arabic" and
     * "Farsi", and any other label is stored unchanged, so a label "English" would be stored as
     * "English".
     */
    public void setupLanguageSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, loader.getList("Language"));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language.setAdapter(adapter);
        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                String languageName = language.getSelectedItem().toString();
                if (languageName.equals("\u0627\u0644\u0639\u0631\u0628\u06cc\u0629")) {
                    session.setLanguage("Arabic");
                } else if (languageName.equals("\u067e\u0627\u0631\u0633\u06cc")) {
                    session.setLanguage("Farsi");
                } else {
                    session.setLanguage(languageName);
                }

                // Update our shared preference to the index of the
                // current language selected.
                SharedPreferences.Editor editor = prefs.edit();
                // The index is saved as text, so position 2 is stored as "2". commit writes
                // synchronously before it returns.
                editor.putString("lang", language.getSelectedItemPosition() + "");
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_config);
        ButterKnife.bind(this);
        // The loader must exist before the spinner setup calls below, which read their lists from
        // it.
        loader = new CityLoader(activity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        session = new ContextHelper(this);
       session.setCity("Dubai");
        session.setConfigured(true);
        App app = new App();
        app.changeLanguage(activity, "English");
        // prefs must be assigned before setupLanguageSpinner, because that method's listener
        // writes to it.
        prefs = PreferenceManager.getDefaultSharedPreferences
                (getApplication());
        setupCitySpinner();
        setupLanguageSpinner();
        if (session.isConfigured()) {
            Intent intent = new Intent(activity, ActMain.class);
            startActivity(intent);
            activity.finish();
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.setConfigured(true);
                App app = new App();
                // The spinner label is passed exactly as shown, not the mapped name that the
                // language listener stores in the session.
                app.changeLanguage(activity, language.getSelectedItem().toString());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only when the activity is finishing does the fade pair replace the default exit
        // animation, matching the fade used on entry in onCreate.
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
