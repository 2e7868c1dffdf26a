/*
 * Wraps every child screen in a navigation drawer and runs the drawer's account, sharing and
 * redeem-code features. onCreate inflates the drawer layout, binds its views, and shows or wires
 * menu entries by whether a Parse user is logged in; the overridden setContentView then places
 * each child screen's layout into the drawer's content stub. A redeem code goes from onClick1 to
 * showPinDialog, which looks the code up and, if it is valid, calls recordPurchase (which also
 * calls recordHistory), registers a subscription, then calls activateRedeem for MONTHLY codes or
 * logPublicRedeem for PUBLIC ones. The EventBus registration made in onCreate is undone in
 * onDestroy, and while it is active a Marker event hides the buy entry. shareApp copies the
 * installed package into the cache and sends it through a chooser.
 */
package app.eltadex.royalvas.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.AdGooglePlay;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.model.Marker;
import app.eltadex.royalvas.model.Spare;
import app.eltadex.royalvas.tools.DateCalculator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DrawerActivity extends BaseActivity {


    @BindView(R.id.content_frame) FrameLayout contentFrame;
    @BindView(R.id.drawerLayout) DrawerLayout drawerLayout;
    @BindView(R.id.lnr_Buy) LinearLayout lnr_Buy;
    @BindView(R.id.lnr_chat) LinearLayout lnr_chat;
    @BindView(R.id.Lbl_Version) TextView LblVersion;
    @BindView(R.id.lnr_HelpApp) LinearLayout lnrHelpApp;
    @BindView(R.id.lnr_Pricing) LinearLayout lnrPricing;
    @BindView(R.id.lnr_BuyCredit) LinearLayout lnrBuyCredit;
    @BindView(R.id.lblWalletCredit) TextView lblWalletCredit;
    @BindView(R.id.lnr_laghv) LinearLayout laghv;
    @BindView(R.id.imgv_Exit) ImageView imgvExit;
    @BindView(R.id.wallet) LinearLayout wallet;
    @BindView(R.id.lnr_FollowMain) LinearLayout lnrFollowMain;
    @BindView(R.id.lnr_following) LinearLayout lnrFollowing;
    @BindView(R.id.lnr_followers) LinearLayout lnrFollowers;
    @BindView(R.id.lbl_followersCount) TextView lblFollowersCount;
    @BindView(R.id.lbl_followingCount) TextView lblFollowingCount;
    @BindView(R.id.lbl_LoginRegister) TextView lblLoginRegister;
    @BindView(R.id.lnr_LoginRegister) LinearLayout lnrLoginRegister;
    @BindView(R.id.btn_royal_info) RelativeLayout btnRoyalInfo;
    @BindView(R.id.lbl_welcome) TextView lblWelcome;
    @BindView(R.id.textView4) TextView lblAppName;
    @BindView(R.id.relativeDrawer) RelativeLayout relativeDrawer;
    @BindView(R.id.navimenu) LinearLayout navimenu;
    @BindView(R.id.lnr_favorite) LinearLayout lnr_favorite;
    @BindView(R.id.lnr_select) LinearLayout lnr_select;
    @BindView(R.id.lnr_language) LinearLayout lnr_language;
    @BindView(R.id.lnr_edit) LinearLayout lnr_edit;
    @BindView(R.id.imgvAvatar) ImageView imgvAvatar;
    @BindView(R.id.lnr_shareapp) LinearLayout lnr_shareapp;
    @BindView(R.id.imgvAddState) ImageView imgvAddState;
    /**
     * Same object as this, assigned first thing in onCreate; the anonymous listeners and Parse
     * callbacks use it as their Context and Activity.
     */
    Activity activity2;
    /**
     * Cached only in the logged-in branch of onCreate, and read later by the exit listener when it
     * is tapped.
     */
    private ParseUser currentUser;
    private String pendingCode = "";
    private String pendingType = "";
    Boolean flagSet = false;
    String[] languageNames = { "English", "Farsi", "\u0627\u0644\u0639\u0631\u0628\u06cc\u0629", "\u4e2d\u6587",
            "\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "Deutsche", "\u092d\u093e\u0930\u0924\u0940\u092f",
            "\u067e\u069a\u062a\u0648", "Filipino", "\u09ac\u09be\u0982\u09b2\u09be",
            "\u09b8\u09bf\u0982\u09b9\u09b2\u09c0", "\u0928\u0947\u092a\u093e\u0932" };
    /**
     * Supplies the stored city that showPinDialog compares with a code's City field.
     */
    private ContextHelper cityStore;
    /**
     * Placeholder inside the drawer layout that receives the child layout; assigned in onCreate,
     * so a subclass must call super.onCreate before its own setContentView.
     */
    private ViewStub contentStub;
    private SharedPreferences prefs;
    private boolean drawerShown;


    // Child activities inflate their layout into the drawer's content stub
    @Override
    public void setContentView(int layoutResID) {
        // A ViewStub can be inflated only once, because it removes itself from its parent; a
        // second setContentView call from the same child throws IllegalStateException.
        contentStub.setLayoutResource(layoutResID);
        contentStub.inflate();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already set for everything that follows,
        // including DialogHelper.init.
        activity2=this;
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the override above would inflate into
        // contentStub, which does not exist until this drawer layout is in place.
        super.setContentView(R.layout.activity_drawer);
        cityStore = new ContextHelper(this);
        // Must come after the drawer layout is set, since binding looks the annotated ids up in
        // the current view hierarchy.
        ButterKnife.bind(this);
        contentStub = findViewById(R.id.content);
        DialogHelper.init(activity2);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());

        // permitAll turns off StrictMode thread checks for the main thread, so blocking work done
        // there, such as the file copy in shareApp, is not flagged.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD){
            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Lets the @Subscribe onEvent methods receive posted events; this is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        lnr_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the drawer before the language screen opens, so the drawer is closed when
                // the user comes back.
                drawerLayout.closeDrawer(Gravity.START);
                openLanguageSelect();
            }
        });

        laghv.setVisibility(View.GONE);
        // The label text is a fixed literal and is not read from the package info.
        LblVersion.setText(" Version: 0.0.3.0.0");
        LblVersion.setTypeface(null);

        lnr_Buy.setVisibility(View.VISIBLE);


        // With no logged-in user the whole block is skipped, so the edit, chat, pricing, favorite
        // and exit entries keep whatever visibility the layout gives them.
        if (ParseUser.getCurrentUser() != null) {

            // When ResponseAccess is absent the chat entry keeps its layout visibility; a value of
            // 1 shows it, and any other number hides it.
            if (ParseUser.getCurrentUser().get("ResponseAccess") != null) {
                if (ParseUser.getCurrentUser().getInt("ResponseAccess")==1) {
                    lnr_chat.setVisibility(View.VISIBLE);
                }else {
                    lnr_chat.setVisibility(View.GONE);
                }
            }

            lnr_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(activity2,ActAdminChat.class));
                }
            });

            lnr_edit.setVisibility(View.VISIBLE);
            lnr_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity2, ActRegister.class);
                    intent.putExtra("edit", "edit");
                    startActivity(intent);

                }
            });
            lnrPricing.setVisibility(View.VISIBLE);
            lnr_favorite.setVisibility(View.VISIBLE);

            lblLoginRegister.setVisibility(View.GONE);
            currentUser = ParseUser.getCurrentUser();

            imgvExit.setVisibility(View.VISIBLE);

            // Logout clears the stored token and saves the user; the logout and the restart at the
            // splash screen happen in the save callback, which ignores e, so the user is logged
            // out whether or not the save succeeded.
            imgvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentUser.put("token","");
                    currentUser.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            ParseUser.logOut();
                            Intent intent=new Intent(activity2,ActSplash.class);
                            activity2.startActivity(intent);
                            activity2.finish();
                        }
                    });
                }
            });

            lnrLoginRegister.setVisibility(View.GONE);
            // A name longer than two characters is shown as it is; otherwise the label is built
            // from the mobile field.
            if (currentUser.get("name")!= null) {
                if (currentUser.getString("name").length()>2) {
                    lblWelcome.setText(currentUser.get("name").toString());
                } else {
                    String cNumber = currentUser.getString("mobile");
                    // Keeps characters 4 through 13 and puts a "0" in front, so the mobile string
                    // needs at least 14 characters; for example "abcd1234567890" becomes
                    // "01234567890".
                    cNumber = "0" + cNumber.substring(4, 14);
                    lblWelcome.setText(cNumber);
                }
            }

            if (currentUser.get("userAvatar")!=null) {
                String avatarUrl=currentUser.get("userAvatar").toString();
                // URLs of five characters or fewer are treated as empty, and the avatar view keeps
                // its default image.
                if (avatarUrl.length()>5) {
                    Glide.with(this).load(avatarUrl).into(imgvAvatar);
                }
            }
        }


        // This listener is attached for every user, but the favorite entry is made visible only in
        // the logged-in branch above.
        lnr_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity2, ActFavorite.class));
            }
        });

        lnr_shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests both storage permissions, which the copy in shareApp needs; the share
                // runs only when every permission is granted, and otherwise nothing happens.
                Dexter.withActivity(activity2)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            shareApp();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt instead of showing an
                        // explanation first; onSameThread below delivers these callbacks on the
                        // calling thread.
                        token.continuePermissionRequest();

                    }
                }).onSameThread().check();
            }
        });

    }

    /**
     * Shares the installed package file by copying it to an external cache directory and sending
     * that copy with ACTION_SEND through a chooser. Any failure to create the directory or file,
     * or any IOException during the copy, returns without showing the chooser.
     */
    private void shareApp() {
        ApplicationInfo app = getApplicationContext().getApplicationInfo();
        // sourceDir is the path of the installed package file, which the app can read but another
        // app cannot be handed directly.
        String filePath = app.sourceDir;

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("*/*");

        // Append file and send Intent
        File originalApk = new File(filePath);

        try {
            //Make new directory in new location
            File tempFile = new File(getExternalCacheDir() + "/ExtractedApk");
            //If directory doesn't exists create new
            if (!tempFile.isDirectory())
                if (!tempFile.mkdirs())
                    return;
            //Get application's name and convert to lowercase
            tempFile = new File(tempFile.getPath() + "/" + getString(app.labelRes).replace(" ", "").toLowerCase() + ".apk");
            //If file doesn't exists create new
            if (!tempFile.exists()) {
                // createNewFile returning false here means the file could not be created, since
                // the exists check above has already ruled out an existing file.
                if (!tempFile.createNewFile()) {
                    // The output name comes from the app label with spaces removed and in lower
                    // case; for example a label "My App" gives myapp.apk. An existing copy is
                    // truncated and rewritten by FileOutputStream.
                    return;
                }
            }
            //Copy file to new location
            InputStream in = new FileInputStream(originalApk);
            OutputStream out = new FileOutputStream(tempFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the > 0 test ends the loop; each pass writes
            // only the len bytes actually read into the 1024-byte buffer.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

            // From Android N on, a file: Uri may not leave the app: the file provider hands it on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string has to match a provider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException; the read flag lets the receiving
                // app open the content Uri.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(DrawerActivity.this, "app.eltadex.royalvas.provider", tempFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
            }

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Only reached when the copy and the EXTRA_STREAM setup both succeeded.
        startActivity(Intent.createChooser(intent, "Share app via"));
    }


    private void openLanguageSelect() {
        Intent language = new Intent(this, ActLanguage.class);
        // ActLanguage receives "1" under the key "type".
        language.putExtra("type", "1");
        startActivity(language);
    }

    /**
     * Consumes a MONTHLY code. It first fetches the server time through the getTime cloud
     * function, then reloads the Redeem row by its id, sets UsedBy to the current user and
     * UsedTime to that time, and sets Active to false. After this the row no longer matches the
     * Active == true query in showPinDialog, so the code cannot be redeemed again. On success a
     * message is shown and then ActMain is started; on each failure the error text is shown as a
     * toast.
     */
    public void activateRedeem(final ParseObject o) {
        ParseCloud.callFunctionInBackground("getTime", new HashMap<String, Object>(), new FunctionCallback<String>() {
            @Override
            public void done(final String object, ParseException error) {
                if (error == null) {
                    final String objectId = o.getObjectId();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Redeem");
                    query.getInBackground(objectId, new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject object2, ParseException e2) {
                            if (e2 == null) {
                                // Builds a pointer to the _User row from its id alone, without
                                // fetching that user.
                                object2.put("UsedBy", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                                object2.put("UsedTime", object);
                                object2.put("Active", false);
                                object2.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            Intent intent=new Intent(activity2,ActMain.class);
                                            DialogHelper.showMessageAndStart(activity2,getResources().getString(R.string.activesubscribe),intent);
                                        } else {
                                            Toast.makeText(activity2, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else Toast.makeText(activity2, e2.getMessage().toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else Toast.makeText(activity2, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Records a PUBLIC code use as a new RedeemPublicLog row that points to the Redeem row and
     * stores the user, the server time and the application tag. The Redeem row itself is not
     * changed, so it stays Active with UsedBy null, and the same code passes the checks in
     * showPinDialog again for any user.
     */
    public void logPublicRedeem(final ParseObject o) {
        final String redeemId = o.getObjectId();
        ParseCloud.callFunctionInBackground("getTime", new HashMap<String, Object>(), new FunctionCallback<String>() {
            @Override
            public void done(final String object, ParseException error) {
                if (error == null) {
                    final ParseObject redeemLog = new ParseObject("RedeemPublicLog");
                    redeemLog.put("UsedBy", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                    redeemLog.put("UsedTime", object);
                    redeemLog.put("Application", "eltadex");
                    redeemLog.put("ActiveCode", ParseObject.createWithoutData("Redeem", redeemId));
                    redeemLog.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Intent intent=new Intent(activity2,ActMain.class);
                                DialogHelper.showMessageAndStart(activity2,getResources().getString(R.string.activesubscribe),intent);
                            } else {
                                Toast.makeText(activity2, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else Toast.makeText(activity2, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Writes the two subscription records for a redeemed code, once the server time from getTime
     * is known. recordHistory writes the UserHistory row, and this method then writes a
     * UserInAppPurchesHistory row with price 0 and refID "Redeem " plus the type; for example type
     * MONTHLY gives "Redeem MONTHLY". value is the code's numeric Value as a string, so
     * Integer.parseInt succeeds on it.
     */
    private void recordPurchase(final String value, final String city, final String type) {
        ParseCloud.callFunctionInBackground("getTime", new HashMap<String, Object>(), new FunctionCallback<String>() {
            @Override
            public void done(String object, ParseException e) {
                if (e == null) {
                    // recordHistory runs before the purchase row is built and catches its own date
                    // errors, so the history row can be saved even when the purchase row below is
                    // dropped.
                    recordHistory(object, city, value);
                    try {
                        DateCalculator dc = new DateCalculator(activity2);
                        ParseUser user = ParseUser.getCurrentUser();
                        ParseObject userPurchaseHistory = new ParseObject("UserInAppPurchesHistory");
                        userPurchaseHistory.put("city", city);
                        userPurchaseHistory.put("price", 0);
                        userPurchaseHistory.put("refID", "Redeem " + type);
                        userPurchaseHistory.put("Userid", user.getObjectId());
                        userPurchaseHistory.put("StartSubscribe", String.format(object, Locale.US));
                        // The end date comes from DateCalculator, using the server start time and
                        // the code's Value as an int; if it throws java.text.ParseException, the
                        // purchase row is not saved.
                        userPurchaseHistory.put("EndSubscribe", String.format(dc.calculateEndDate(object, Integer.parseInt(value)), Locale.US));
                        userPurchaseHistory.put("Application", "eltadex");
                        userPurchaseHistory.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    DialogHelper.showMessage(activity2,e.getMessage());
                                }
                            }
                        });
                    } catch (java.text.ParseException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity2, e.getMessage(), Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * Saves one UserHistory row for the current user, with the city, the server start time and the
     * end date computed by DateCalculator. A java.text.ParseException from the end-date
     * calculation is only printed, so no row is saved in that case. A save error is shown in a
     * dialog.
     */
    private void recordHistory(String object, String city, String value) {
        DateCalculator dc = new DateCalculator(activity2);
        try {
            ParseUser user = ParseUser.getCurrentUser();
            ParseObject userHistory = new ParseObject("UserHistory");
            userHistory.put("city", city);
            userHistory.put("Userid", user.getObjectId());
            userHistory.put("StartSubscribe", String.format(object, Locale.US));
            userHistory.put("EndSubscribe", String.format(dc.calculateEndDate(object, Integer.parseInt(value)), Locale.US));
            userHistory.put("Application", "eltadex");
            userHistory.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        DialogHelper.showMessage(activity2,e.getMessage());
                    }
                }
            });
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Works on the START edge, the same edge that the other closeDrawer calls in this class use.
     */
    public void toggleDrawer()
    {

        // Opens Or Closes The Drawer (If Opened Closes And If Closed Opens)
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        } else
        {
            drawerLayout.openDrawer(Gravity.START);
        }

        if (!drawerShown)
        {
            Runnable r = new Runnable() {
                public void run()
                {
                }
            };
            drawerLayout.postDelayed(r, 500);
        }

    }

    /**
     * Shows the redeem dialog at the bottom of the screen, at full width with a transparent
     * background. It fills a three-column grid from the Sku rows and checks a typed code against
     * active Redeem rows. The dialog is shown at once, and the grid is attached only when the Sku
     * query returns.
     */
    public void showPinDialog() {
        final ArrayList<ParseObject> items = new ArrayList<>();
        // activity2 is null only when onCreate has not run yet.
        if (activity2 == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_googleplay);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.laypin);
        final RecyclerView recycler = (RecyclerView) dialog.findViewById(R.id.recycler_video);
        final AdGooglePlay adapter = new AdGooglePlay(activity2);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Sku");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // items is cleared before filling, so a repeated callback does not add the same
                // rows twice.
                items.clear();
                for (Iterator it = objects.iterator(); it.hasNext();) {
                    ParseObject object = (ParseObject)it.next();
                    items.add(object);
                }
                adapter.setItems(items);
                // The layout manager and adapter are attached only after the data has arrived,
                // with three columns per row.
                GridLayoutManager layoutManager = new GridLayoutManager(activity2, 3);
                recycler.setLayoutManager(layoutManager);
                recycler.setAdapter(adapter);
            }
        });

        final EditText pinField = (EditText) dialog.findViewById(R.id.coponpin);
        dialog.findViewById(R.id.checkpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showProgress(activity2,activity2.getResources().getString(R.string.plasewait));
                String pin = pinField.getText().toString();
                // Codes shorter than six characters are rejected locally, without a server query.
                if (pin.length() < 6) {
                    DialogHelper.hideProgress();
                    DialogHelper.showMessage(activity2,getResources().getString(R.string.valipin));
                } else {
                    // Only active rows with exactly this code and the application tag match; a
                    // code that activateRedeem has consumed is inactive and so falls into the
                    // no-match branch.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Redeem");
                    query.whereEqualTo("Active", true);
                    query.whereEqualTo("ActiveCode", pin);
                    query.whereEqualTo("Application", "eltadex");
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objects, ParseException e) {
                            // The progress dialog is hidden before any branch runs, so every
                            // outcome below replaces it with a message or the activation flow.
                            DialogHelper.hideProgress();
                            // Only the first match is used. The checks run in order: UsedBy must
                            // be empty (else the already-used message), Type must be MONTHLY or
                            // PUBLIC (else the invalid-pin message), and City must equal the
                            // stored city or be "All" (else the wrong-pin message).
                            if (objects.size() > 0) {
                                if (objects.get(0).get("UsedBy") == null) {
                                    if (objects.get(0).getString("Type").equals("MONTHLY")) {
                                        if (objects.get(0).getString("City").equals(cityStore.getCity())) {
                                            layout.setVisibility(View.GONE);
                                            dialog.dismiss();
                                            // For example, a row with Type MONTHLY, City All and
                                            // Value 30 leads to recordPurchase("30", "All",
                                            // "MONTHLY"), then the subscription registration, then
                                            // activateRedeem.
                                            recordPurchase(String.valueOf(objects.get(0).getInt("Value")), objects.get(0).getString("City"), objects.get(0).getString("Type"));
                                            DialogHelper dialogHelper = new DialogHelper();
                                            dialogHelper.registerSubscription(ParseUser.getCurrentUser(), activity2, objects.get(0).getString("PackageName"), objects.get(0).getString("ActiveCode"));
                                            // Marking the code used comes last, after the purchase
                                            // records and the subscription registration have been
                                            // started.
                                            activateRedeem(objects.get(0));
                                        } else if (objects.get(0).getString("City").equals("All")) {
                                            layout.setVisibility(View.GONE);
                                            dialog.dismiss();
                                            recordPurchase(String.valueOf(objects.get(0).getInt("Value")), objects.get(0).getString("City"), objects.get(0).getString("Type"));
                                            DialogHelper dialogHelper2 = new DialogHelper();
                                            dialogHelper2.registerSubscription(ParseUser.getCurrentUser(), activity2, objects.get(0).getString("PackageName"), objects.get(0).getString("ActiveCode"));
                                            activateRedeem(objects.get(0));
                                        } else {
                                            DialogHelper.showMessage(activity2,getResources().getString(R.string.pincodewrong));
                                        }
                                    } else {
                                        if (objects.get(0).getString("Type").equals("PUBLIC")) {
                                            if (objects.get(0).getString("City").equals(cityStore.getCity())) {
                                                layout.setVisibility(View.GONE);
                                                dialog.dismiss();
                                                recordPurchase(String.valueOf(objects.get(0).getInt("Value")), objects.get(0).getString("City"), objects.get(0).getString("Type"));
                                                DialogHelper dialogHelper3 = new DialogHelper();
                                                dialogHelper3.registerSubscription(ParseUser.getCurrentUser(), activity2, objects.get(0).getString("PackageName"), objects.get(0).getString("ActiveCode"));
                                                // PUBLIC codes are logged instead of consumed, so
                                                // the Redeem row stays reusable.
                                                logPublicRedeem(objects.get(0));
                                            } else if (objects.get(0).getString("City").equals("All")) {
                                                layout.setVisibility(View.GONE);
                                                dialog.dismiss();
                                                recordPurchase(String.valueOf(objects.get(0).getInt("Value")), objects.get(0).getString("City"), objects.get(0).getString("Type"));
                                                DialogHelper dialogHelper4 = new DialogHelper();
                                                dialogHelper4.registerSubscription(ParseUser.getCurrentUser(), activity2, objects.get(0).getString("PackageName"), objects.get(0).getString("ActiveCode"));
                                                logPublicRedeem(objects.get(0));
                                            } else {
                                                DialogHelper.showMessage(activity2,getResources().getString(R.string.pincodewrong));

                                            }
                                        } else {
                                            DialogHelper.showMessage(activity2,getResources().getString(R.string.valipin));

                                        }
                                    }
                                } else {
                                    DialogHelper.showMessage(activity2,getResources().getString(R.string.pincodeallready));

                                }
                            } else {
                                DialogHelper.showMessage(activity2,getResources().getString(R.string.valipin));
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }
    /**
     * Runs the drawer actions for the clicked view's id; ids that are not listed do nothing.
     */
    public void onClick1(View view) {
        switch (view.getId()) {
            case R.id.lnr_LoginRegister:
                startActivity(new Intent(activity2, ActLogin.class));
                break;
            case R.id.lnr_Pricing:
                startActivity(new Intent(activity2, ActBuyLog.class));
                break;
            case R.id.lnr_BuyCredit:
                startActivity(new Intent(activity2,ActContactUs.class));
                break;
            case R.id.lnr_map:
                startActivity(new Intent(activity2,ActMap.class));
                break;
            case R.id.lnr_Buy:
                // The redeem dialog needs a logged-in user, because every record it writes refers
                // to ParseUser.getCurrentUser(); without one, a dialog offers the login screen
                // instead.
                if (ParseUser.getCurrentUser() != null) {
                    drawerLayout.closeDrawer(Gravity.START);
                    showPinDialog();
                } else {
                    Intent intent=new Intent(activity2, ActLogin.class);
                    DialogHelper.showDialog(activity2,activity2.getResources().getString(R.string.need_register),intent);
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate, so the bus stops calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe
    public void onEvent(Marker marker){
        lnr_Buy.setVisibility(View.GONE);
    }
    @Subscribe
    public void onEvent(Spare spare){
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
}
