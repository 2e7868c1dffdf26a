/*
 * Sets up app-wide services when the app starts, and switches the UI language while it runs. On
 * creation it publishes itself and the application context through static fields, registers the
 * Parse model subclasses, and initializes Parse, the Facebook SDK and Adjust. It then picks a
 * Calligraphy default font based on the stored language. The static language methods map a code to
 * a locale and a font, apply the locale to an activity's resources, and relaunch ActMain so a
 * fresh activity inflates with the new settings. The other static helpers translate locale codes
 * through fixed StringLookup entries and probe a URL over HTTP.
 */
package app.eltadex.royalvas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.CountryObject;
import app.eltadex.royalvas.model2.CouponObject;
import app.eltadex.royalvas.model2.DialogTextObject;
import app.eltadex.royalvas.model2.DiscountCardObject;
import app.eltadex.royalvas.model2.FoodObject;
import app.eltadex.royalvas.model2.MerchantLogObject;
import app.eltadex.royalvas.model2.SettingsObject;
import app.eltadex.royalvas.model2.SkuObject;
import app.eltadex.royalvas.model2.TakhfifObject;
import app.eltadex.royalvas.model2.CityObject;
import app.eltadex.royalvas.tools.DateCalculator;

import com.facebook.FacebookSdk;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseFacebookUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Timer;

import strings.table.lookup.StringLookup;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application subclass built on MultiDexApplication, so the system creates it before any activity.
 * Its onCreate is the one place where the static references below are filled in.
 */
public class App extends MultiDexApplication {


    /**
     * Assigned in onCreate to the same object as instance, and stays null until that runs.
     */
    private static App sharedInstance;

    /**
     * Static handle to the running application, set in onCreate; code reading it before onCreate
     * has run sees null.
     */
    public static App instance;

    /**
     * Settings wrapper built on the application context in onCreate; onCreate reads the stored
     * language from it to choose the startup font.
     */
    private ContextHelper settings;

    /**
     * Application context captured in onCreate, usable where no activity context is at hand; it is
     * null before onCreate.
     */
    public static Context appContext;

    private Handler handler;

    private Timer timer;


    /**
     * Reapplies the language already saved in settings: it compares the stored value against
     * twelve table entries, in order, and the first match decides the font and locale. For
     * example, a stored value equal to entry 60 selects the default font and the locale built from
     * entry 61. If nothing matches, the method returns without touching the locale or restarting
     * anything.
     */
    public static void applyStoredLanguage(Activity a){
        // A throwaway App instance, used only to reach the instance font methods; those change
        // Calligraphy's static default, so the effect is app-wide and not tied to this object.
        App app=new App();
        ContextHelper settings=new ContextHelper(a);

        // Entries 52 and 53 both lead to the same alternate font and the locale from entry 54.
        // Only this branch and those for 57/58 and 68 use the alternate font; every other branch
        // uses the default font.
        if (settings.getLanguage().equals(StringLookup.get(52)) ||
                settings.getLanguage().equals(StringLookup.get(53))){

            // The font must be set before ActMain is started below, because only views inflated
            // after this call pick up the new Calligraphy default.
            app.useAlternateFont();
            Locale locale = new Locale(StringLookup.get(54));
            // Sets the JVM default locale as well as the resource locale, so locale-sensitive
            // formatting that uses Locale.getDefault follows the choice too.
            Locale.setDefault(locale);
            // A fresh Configuration is used, so only its locale is set deliberately; every other
            // field keeps its constructor default when it is handed to updateConfiguration.
            Configuration config = new Configuration();
            config.locale = locale;
            // Updates the shared Resources of this activity's context in place. The activity
            // started next resolves its strings against this locale.
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            // Together these flags clear the whole task, so ActMain becomes the only activity in
            // the back stack after the language is applied.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            // Finishes the calling activity so the user does not come back to a screen inflated
            // with the old locale and font.
            a.finish();

        }else if(settings.getLanguage().equals(StringLookup.get(55))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(56));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(57)) ||
                settings.getLanguage().equals(StringLookup.get(58))){

            // Like the first branch, these two entries share one outcome: the alternate font and
            // the locale from entry 59.
            app.useAlternateFont();

            Locale locale = new Locale(StringLookup.get(59));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }
        else if (settings.getLanguage().equals(StringLookup.get(60))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(61));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if(settings.getLanguage().equals(StringLookup.get(62))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(63));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(64))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(65));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(66))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(67));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(68))){

            // A single-value branch that still uses the alternate font, unlike the neighbouring
            // single-value branches.
            app.useAlternateFont();

            Locale locale = new Locale(StringLookup.get(69));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(70))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(71));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(72))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(73));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(74))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(75));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }else if (settings.getLanguage().equals(StringLookup.get(76))){

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(77));
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            a.getResources().updateConfiguration(config, a.getResources().getDisplayMetrics());
            Intent intent = new Intent(a, ActMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();

        }
    }

    /**
     * Applies a language chosen by the user. It first saves the matching language value through
     * settings, so applyStoredLanguage and onCreate see it later, then sets the font and locale
     * and relaunches ActMain. Twelve branches are checked in order; a code that matches none saves
     * nothing and leaves the activity open. A null localeCode throws NullPointerException at the
     * first equals.
     */
    public static void changeLanguage(final Activity a,String localeCode){
        // As in applyStoredLanguage, this instance exists only to call the font methods, which
        // change a static default.
        App app=new App();
        ContextHelper settings=new ContextHelper(a);
        // Entries 15 and 16 both store entry 17, use the alternate font and build the locale from
        // entry 18. The alternate font is also used for entries 22 and 37; every other branch uses
        // the default font.
        if(localeCode.equals(StringLookup.get(15)) ||
                localeCode.equals(StringLookup.get(16))) {
            // The stored value comes from its own table entry and is not the incoming code, so the
            // saved language can differ in form from localeCode.
            settings.setLanguage(StringLookup.get(17));

            app.useAlternateFont();

            Locale locale = new Locale(StringLookup.get(18));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Unlike applyStoredLanguage, this edits the Configuration object that the resources
            // already hold, keeping every other current setting, and it does not change
            // Locale.setDefault.
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            // Pushes the edited configuration back, so strings resolved through these resources
            // from now on use the new locale.
            resources.updateConfiguration(configuration, displayMetrics);
            // No task flags are added here, so earlier activities stay in the back stack beneath
            // the new ActMain; only the calling activity is finished.
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(19))){
            settings.setLanguage(StringLookup.get(20));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(21));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(22))){
            settings.setLanguage(StringLookup.get(23));

            app.useAlternateFont();

            Locale locale = new Locale(StringLookup.get(24));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(25))){
            settings.setLanguage(StringLookup.get(26));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(27));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(28))){
            settings.setLanguage(StringLookup.get(29));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(30));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(31))){
            settings.setLanguage(StringLookup.get(32));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(33));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(34))){
            settings.setLanguage(StringLookup.get(35));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(36));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(37))){
            settings.setLanguage(StringLookup.get(38));

            // Third and last branch of changeLanguage that switches to the alternate font.
            app.useAlternateFont();

            Locale locale = new Locale(StringLookup.get(39));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(40))){
            settings.setLanguage(StringLookup.get(41));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(42));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(43))){
            settings.setLanguage(StringLookup.get(44));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(45));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(46))){
            settings.setLanguage(StringLookup.get(47));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(48));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
        else if(localeCode.equals(StringLookup.get(49))){
            settings.setLanguage(StringLookup.get(50));

            app.useDefaultFont();

            Locale locale = new Locale(StringLookup.get(51));
            Resources resources = a.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            Intent intent=new Intent(a, ActMain.class);
            a.startActivity(intent);
            a.finish();
        }
    }

    /**
     * Reports whether a GET to url answers with HTTP 200. A malformed URL gives false at once. An
     * IOException while reading the status leaves the code at -1, which also gives false. Any
     * other status, such as a redirect or a 404, gives false as well.
     */
    public static boolean isUrlReachable(String url){

        // lets the request run on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The permissive policy stays in force on the calling thread after this method returns;
        // the request itself is still blocking.
        StrictMode.setThreadPolicy(policy);

        URL urlServer;
        try{
            urlServer= new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        URLConnection urlConn;
        try{
            // On failure urlConn is set to null and execution continues to the timeout call below.
            urlConn = urlServer.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            urlConn = null;
        }
        // Bounds only the connect phase, at 20 s (20*1000 ms); no read timeout is set here.
        urlConn.setConnectTimeout(20*1000);
        // The cast assumes an http or https URL, since only those yield an HttpURLConnection.
        HttpURLConnection httpURLConnection=(HttpURLConnection)urlConn;
        // -1 is never a real HTTP status, so it marks the case where no response code was
        // obtained.
        int responseCode=-1;
        try {
            // This call performs the actual request: it connects if needed and reads the status
            // line.
            responseCode = httpURLConnection.getResponseCode();
        } catch (Exception e) {
            try {
                // Rethrowing here uses precise rethrow: an IOException is caught and printed just
                // below, leaving responseCode at -1, while unchecked exceptions propagate to the
                // caller.
                throw e;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // Only exactly 200 counts as reachable; for example, a 204 or a 301 takes the else branch.
        if(responseCode==HttpURLConnection.HTTP_OK){
            return true;
        }
        else {
            // The connection is disconnected only on this path; after a 200 it is left as is.
            httpURLConnection.disconnect();
            return false;
        }

    }

    /**
     * Sorts a locale code into one of two groups: four specific entries (78 to 81) give entry 82,
     * and every other code, including unknown ones, gives entry 83. A null input throws
     * NullPointerException.
     */
    public static String getLocaleGroup(String localeCode){

        String code;

        if(localeCode.equals(StringLookup.get(78)) ||
                localeCode.equals(StringLookup.get(79)) ||
                localeCode.equals(StringLookup.get(80)) ||
                localeCode.equals(StringLookup.get(81))) {
            code=StringLookup.get(82);
        }
        else {
            code=StringLookup.get(83);
        }

        // The result is never null, because both branches assign code.
        return code;

    }


    /**
     * Translates a locale code through twelve fixed pairs: the entry at an even index from 84 to
     * 106 maps to the entry just after it. For example, an input equal to entry 92 returns entry
     * 93.
     */
    public static String mapLocaleCode(String localeCode){

        // Starts as null, so a code matching none of the twelve entries is returned as null and
        // callers must check for that.
        String code=null;

        // Branches are tested in order, and the first equal entry wins.
        if(localeCode.equals(StringLookup.get(84))){
            code=StringLookup.get(85);
        }
        else if(localeCode.equals(StringLookup.get(86))){
            code=StringLookup.get(87);
        }
        else if(localeCode.equals(StringLookup.get(88))){
            code=StringLookup.get(89);
        }
        else if(localeCode.equals(StringLookup.get(90))){
            code=StringLookup.get(91);
        }
        else if(localeCode.equals(StringLookup.get(92))){
            code=StringLookup.get(93);
        }
        else if(localeCode.equals(StringLookup.get(94))){
            code=StringLookup.get(95);
        }
        else if(localeCode.equals(StringLookup.get(96))){
            code=StringLookup.get(97);
        }
        else if(localeCode.equals(StringLookup.get(98))){
            code=StringLookup.get(99);
        }
        else if(localeCode.equals(StringLookup.get(100))){
            code=StringLookup.get(101);
        }
        else if(localeCode.equals(StringLookup.get(102))){
            code=StringLookup.get(103);
        }
        else if(localeCode.equals(StringLookup.get(104))){
            code=StringLookup.get(105);
        }
        else if(localeCode.equals(StringLookup.get(106))){
            code=StringLookup.get(107);
        }

        return code;

    }

    /**
     * Replaces Calligraphy's process-wide default configuration with the font path from entry 13.
     * Views that were inflated earlier keep their font.
     */
    public void useDefaultFont(){

        // Setting fontPath as the attribute id lets a layout override the default font on a single
        // view.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(StringLookup.get(13))
                .setFontAttrId(R.attr.fontPath)
                .build());

    }

    /**
     * Same as useDefaultFont, but the default font path comes from entry 14; the language methods
     * call it for their alternate-font branches.
     */
    public void useAlternateFont(){

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(StringLookup.get(14))
                .setFontAttrId(R.attr.fontPath)
                .build());

    }

    /**
     * Runs for the instance the system creates, and again for each throwaway instance made in
     * applyStoredLanguage and changeLanguage. Each run creates its own Timer and Handler.
     */
    public App() {
        super();
        this.timer = new Timer();
        this.handler = new Handler();
    }




    /**
     * Runs once per process before any activity is created. The order matters: the static
     * references come first, then Parse setup, then the SDKs that depend on Parse, then the font
     * choice.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references point to this system-created instance from here on.
        sharedInstance = this;
        instance = this;
        appContext = getApplicationContext();
        // Built on the application context rather than an activity, so it can safely outlive any
        // screen.
        this.settings=new ContextHelper(appContext);
        // Subclasses are registered before Parse.initialize, as the Parse SDK requires, so queries
        // return these typed objects instead of plain ParseObject.
        ParseObject.registerSubclass(FoodObject.class);
        ParseObject.registerSubclass(CityObject.class);
        ParseObject.registerSubclass(SettingsObject.class);
        ParseObject.registerSubclass(DiscountCardObject.class);
        ParseObject.registerSubclass(SkuObject.class);
        ParseObject.registerSubclass(DialogTextObject.class);
        ParseObject.registerSubclass(MerchantLogObject.class);
        ParseObject.registerSubclass(TakhfifObject.class);
        ParseObject.registerSubclass(CouponObject.class);
        ParseObject.registerSubclass(CountryObject.class);
        // Local datastore has to be enabled before initialize; once initialize has run, it can no
        // longer be turned on.
        Parse.enableLocalDatastore(this);
        // Application id, client key and server address come from table entries 0, 1 and 2.
        Parse.initialize(new Parse.Configuration.Builder(appContext)
                .applicationId(StringLookup.get(0))
                .clientKey(StringLookup.get(1))
                .server(StringLookup.get(2))
                .build()
        );
        // The Facebook SDK is initialized before ParseFacebookUtils, which builds on it and on the
        // Parse setup above.
        FacebookSdk.sdkInitialize(getApplicationContext());
        ParseFacebookUtils.initialize(this);
        // Starts Facebook app-event logging for the whole application.
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        String environment = StringLookup.get(3);
        // Adjust is configured with the token in DateCalculator.ADJUST_TOKEN and the environment
        // name from entry 3.
        com.adjust.sdk.AdjustConfig config = new com.adjust.sdk.AdjustConfig(this, DateCalculator.ADJUST_TOKEN,environment);
        com.adjust.sdk.Adjust.onCreate(config);
        // Registered once, so every activity's resume and pause is forwarded to Adjust without any
        // per-activity code.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // Saves this device's installation record asynchronously; startup does not wait for the
        // result.
        ParseInstallation.getCurrentInstallation().saveInBackground();

        // The stored language picks one of four specific font paths (entries 5, 7, 9 and 11); any
        // other value, including an unrecognized one, falls through to entry 12. These paths are
        // separate entries from those used by useDefaultFont and useAlternateFont.
        if (settings.getLanguage().equals(StringLookup.get(4))) {

            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(StringLookup.get(5))
                    .setFontAttrId(R.attr.fontPath)
                    .build());

        } else if (settings.getLanguage().equals(StringLookup.get(6))) {

            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(StringLookup.get(7))
                    .setFontAttrId(R.attr.fontPath)
                    .build());

        } else if (settings.getLanguage().equals(StringLookup.get(8))) {

            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(StringLookup.get(9))
                    .setFontAttrId(R.attr.fontPath)
                    .build());

        } else if (settings.getLanguage().equals(StringLookup.get(10))) {

            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(StringLookup.get(11))
                    .setFontAttrId(R.attr.fontPath)
                    .build());

        } else {

            // Fallback font, so a Calligraphy default is always installed before the first
            // activity inflates.
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(StringLookup.get(12))
                    .setFontAttrId(R.attr.fontPath)
                    .build());

        }
    }


    /**
     * Forwards activity lifecycle events to Adjust, which uses resume and pause to track sessions;
     * no per-activity state is kept.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Each resumed activity marks the start of foreground time for Adjust.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            com.adjust.sdk.Adjust.onResume();
        }

        /**
         * Each paused activity marks the end of foreground time for Adjust.
         */
        @Override
        public void onActivityPaused(Activity activity) {
            com.adjust.sdk.Adjust.onPause();
        }

        /**
         * The remaining lifecycle events have nothing to report to Adjust, so they are left empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }


}
