/*
 * Lets the user pick a city and a display language from two spinners filled by CityLoader, and
 * stores the choices through ContextHelper and the default shared preferences. onCreate binds the
 * views with ButterKnife and creates the settings and prefs objects that the spinner listeners use
 * before it fills the spinners. Tapping done marks the app configured and applies the chosen
 * language through App.changeLanguage.
 */
package app.eltadex.royalvas.activity;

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

public class ActLanguage extends BaseActivity {
    List<CityObject> languageItems = new ArrayList<>();
    private ContextHelper settings;
    private CityObject selectedItem = null;
    private SharedPreferences prefs;
    String[] languageNames = {"English","Farsi","\u0627\u0644\u0639\u0631\u0628\u06cc\u0629","\u4e2d\u6587","\u0440\u0443\u0441\u0441\u043a\u0438\u0439","Deutsche","\u092d\u093e\u0930\u0924\u0940\u092f","\u067e\u069a\u062a\u0648","Filipino","\u09ac\u09be\u0982\u09b2\u09be","\u09b8\u09bf\u0982\u09b9\u09b2\u09c0","\u0928\u0947\u092a\u093e\u0932"};

    @BindView(R.id.btnSet)
    Button btnSet;

    @BindView(R.id.cardView)
    CardView cardView;

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.img_Menu)
    ImageView img_Menu;

    @BindView(R.id.language)
    Spinner language;

    @BindView(R.id.citys)
    Spinner citys;

    @BindView(R.id.done)
    FloatingActionButton done;



    /**
     * Items come from CityLoader's "Cities" list. Each selection saves the item's text as the city
     * at once, so the last shown choice is kept even if done is never tapped.
     */
    public void loadCities() {
        CityLoader loader = new CityLoader(activity);
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, loader.getList("Cities"));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        citys.setAdapter(dataAdapter);
        citys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String city = citys.getSelectedItem().toString();

                settings.setCity(city);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Items come from CityLoader's "Language" list. Each selection stores a language name in
     * settings and the selected position in shared preferences.
     */
    public void loadLanguages() {
        CityLoader loader = new CityLoader(activity);
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, loader.getList("Language"));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        language.setAdapter(dataAdapter);
        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String languageName = language.getSelectedItem().toString();
                // The two escaped names are stored as "Arabic" and "Farsi"; any other item is
                // stored by its displayed text.
                if (languageName.equals("\u0627\u0644\u0639\u0631\u0628\u06cc\u0629")){ languageName = "Arabic";
                    settings.setLanguage(languageName);
                }else if (languageName.equals("\u067e\u0627\u0631\u0633\u06cc")){ languageName = "Farsi";
                    settings.setLanguage(languageName);
                }else {
                    settings.setLanguage(languageName);
                }

                // The position is saved as a decimal string under "lang" (the third item gives
                // "2"). commit writes synchronously before the listener returns.
                SharedPreferences.Editor editor = prefs.edit();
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

        ButterKnife.bind(ActLanguage.this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        settings = new ContextHelper(ActLanguage.this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());

        // settings and prefs must already exist here, because a spinner reports its initial
        // selection through these listeners once it has an adapter.
        loadCities();
        loadLanguages();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setConfigured(true);
                new App();
                // Passes the spinner's displayed text, not the normalized name saved in settings.
                App.changeLanguage(activity,ActLanguage.this.language.getSelectedItem().toString());
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The fade is applied only when the activity is leaving for good, matching the transition
        // set in onCreate.
        if(isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
