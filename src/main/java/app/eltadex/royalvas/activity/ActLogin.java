/*
 * Runs a two-step phone sign-in screen. The user picks a country code, types a number and accepts
 * the terms, then enters the code the server returned. Pressing login builds phoneNumber and
 * username, gets a code from either an HTTP endpoint (code "98") or a Parse cloud function, swaps
 * the send panel for the verification panel and starts a two-minute countdown. In the same step a
 * Parse query looks up the username and signs the account up when none exists. Pressing confirm
 * compares the typed pin with verificationCode and, on a match, hands off to loginUser, which
 * stores the session token and opens the next screen.
 */
package app.eltadex.royalvas.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.model.Flags;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.parse.ParseFacebookUtils;
import com.rilixtech.CountryCodePicker;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The flow's state lives in plain fields, so the confirm button depends on the login button having
 * run first in the same activity instance; until then username and verificationCode are null.
 */
public class ActLogin extends BaseActivity {

    /**
     * Panel where the code is typed; onCreate hides it, a received code shows it in place of
     * sendsms, and the timer's end hides it again.
     */
    @BindView(R.id.checkverification)
    LinearLayout checkverification;
    /**
     * Panel holding the number entry and login button; visible at start and again whenever the
     * countdown ends.
     */
    @BindView(R.id.sendsms)
    LinearLayout sendsms;
    @BindView(R.id.countrycode)
    CountryCodePicker countrycode;
    @BindView(R.id.mobilenomber)
    AppCompatEditText mobilenomber;
    @BindView(R.id.txtPinCode)
    EditText txtPinCode;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.btn_login)
    RelativeLayout btn_login;
    @BindView(R.id.btn_confirm)
    RelativeLayout btn_confirm;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.checkboxhint)
    TextView checkboxhint;

    /**
     * Country code followed by the typed digits with no "00" prefix, e.g. "98" + "9121234567" =
     * "989121234567"; also stored as refferid on sign-up and passed to the confirmation dialog.
     */
    String phoneNumber;

    ContextHelper sessionManager;
    /**
     * Code from the last request, set in either branch of the login click and compared as text
     * with the typed pin.
     */
    String verificationCode;

    /**
     * "00" followed by phoneNumber, e.g. "00989121234567"; used as the Parse username and as the
     * password in every sign-up and login call here.
     */
    String username;

    /**
     * Rejects only values made entirely of letters, so digits mixed with letters pass; the length
     * must be 6 to 13 inclusive and is counted on the full value with country code, e.g.
     * "989121234567" is 12 and passes.
     */
    private boolean isValidMobile(String number) {
        int length = number.length();
        return !Pattern.matches("[a-zA-Z]+", number) && length >= 6 && length <= 13;
    }

    // The account's password is its username
    void signUpUser(final String username, final String pass) {
        // Every custom column gets an empty or zero default; the empty "name" is what later sends
        // loginUser to ActRegister.
        final ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setPassword(username);
        user.put("mobile", username);
        user.put("name", "");
        user.put("refferid", phoneNumber);
        user.put("type", "user");
        user.put("userAvatar", "null");
        user.put("invited", "");
        user.put("cityName", "");
        user.put("followersCount", 0);
        user.put("followingCount", 0);
        user.put("gcmtoken", FirebaseInstanceId.getInstance().getToken());
        user.put("presenter", "");
        user.put("score", 0);
        user.put("walletCredit", 0);
        user.put("emailVerified", false);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    System.out.println("tracerrrrrr" + "   user sakhte shod");
                }

                // Runs whether or not sign-up failed, so a failed sign-up still leads to a login
                // attempt whose result is only logged.
                ParseUser.logInInBackground(username, pass, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        System.out.println("tracerrrrrr" + "   login");

                    }
                });
            }
        });
    }

    // Two-minute wait before another code can be requested
    private CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole minutes and leftover seconds, e.g. 95000 ms gives 95000 / 60000 = 1 and
            // 95 % 60 = 35, displayed as "01:35".
            timer.setText(String.format(Locale.US, "%02d:%02d", millisUntilFinished / 60000, (millisUntilFinished / 1000) % 60));
        }

        @Override
        public void onFinish() {
            // When the wait ends the send panel comes back so a new code can be requested, and the
            // typed pin is cleared.
            timer.setText("00:00");
            sendsms.setVisibility(View.VISIBLE);
            checkverification.setVisibility(View.GONE);
            txtPinCode.setText("");
        }

    };

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Expects the pin to have been checked already; pass is the password, and the caller passes
     * username for both arguments.
     */
    void loginUser(String username, final String pass)
    {

        // The progress dialog stays up until the error branch or the save callback below hides it.
        DialogHelper.showProgress(activity, "");
        ParseUser.logInInBackground(username, pass, new LogInCallback() {
            @Override
            public void done(final ParseUser user, ParseException e) {

                // On a failed login the dialog closes and the Parse error message is shown; no
                // screen change happens.
                if (e != null) {
                    System.out.println("tracerrrrrr" + e.getMessage());
                    DialogHelper.hideProgress();
                    DialogHelper.showMessage(activity, e.getMessage());

                } else {

                    // The session token is copied into a "token" column and into ContextHelper
                    // before the CheckLogin service starts.
                    user.put("token", user.getSessionToken());
                    sessionManager.setToken(user.getSessionToken());
                    startService(new Intent(activity, app.eltadex.royalvas.tools.CheckLogin.class));

                    // saveEventually may defer the save; the callback moves on without checking e,
                    // so navigation happens even if the save failed.
                    user.saveEventually(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            DialogHelper.hideProgress();
                            // A name longer than one character counts as a finished profile; a new
                            // account has "" from signUpUser and goes to ActRegister with the
                            // "edit" extra.
                            if (user.getString("name").length() > 1) {

                                Intent in = new Intent(activity,
                                        ActMain.class);
                                // A Flags event is posted on the default EventBus before the next
                                // screen is started.
                                EventBus.getDefault().post(new Flags());

                                DialogHelper.showMessageAndStart(activity, phoneNumber, in);
                            } else {
                                Intent in = new Intent(activity,
                                        ActRegister.class);
                                in.putExtra("edit", "edit");

                                EventBus.getDefault().post(new Flags());

                                DialogHelper.showMessageAndStart(activity, phoneNumber, in);
                            }

                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to ParseFacebookUtils so a Facebook login started through Parse can
        // complete.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_signupmobile);
        ButterKnife.bind(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        sessionManager = new ContextHelper(activity);

        // Starts on the send step; the verification panel appears only after a code arrives.
        sendsms.setVisibility(View.VISIBLE);
        checkverification.setVisibility(View.GONE);

        mobilenomber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // A leading zero is not allowed
                if (arg0.toString().length() == 1 && arg0.toString().startsWith("0")) {
                    // Only a one-character value is checked, so a zero typed as the first digit is
                    // removed, while a longer value pasted with a leading zero is kept.
                    arg0.clear();
                }

            }
        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both strings are rebuilt on every press, so changing the country or number
                // before confirming changes the account used.
                phoneNumber = countrycode.getSelectedCountryCode() + mobilenomber.getText().toString();
                username = "00" + countrycode.getSelectedCountryCode() + mobilenomber.getText().toString();
                // When either check fails the else branch reports one reason, with the terms
                // message taking priority when both fail.
                if (isValidMobile(phoneNumber) && checkbox.isChecked()) {

                    // Country code "98" gets its code from the HTTP endpoint below; every other
                    // code goes through the "sendverificationcode" cloud function.
                    if (countrycode.getSelectedCountryCode().equals("98")) {

                        DialogHelper.showProgress(activity, "");
                        RequestQueue requestQueue = Volley.newRequestQueue(ActLogin.this);

                        // Only the local number, URL-encoded, is sent, without the country code.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                getString(R.string.sms_server_url) + "/sendVerificationSmsiran?mobile=" + Uri.encode(mobilenomber.getText().toString()),
                                null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    DialogHelper.hideProgress();
                                    System.out.println("tracerrr" + phoneNumber + "---");

                                    // The reply holds a "Response" array whose first element is a
                                    // string of JSON, so it is parsed a second time to read
                                    // "verificationcode"; a reply of another shape throws
                                    // JSONException and leaves the send panel in place.
                                    JSONArray rows = response.getJSONArray("Response");
                                    JSONObject jsonObject = new JSONObject(rows.getString(0));
                                    verificationCode = jsonObject.getString("verificationcode");
                                    sendsms.setVisibility(View.GONE);
                                    checkverification.setVisibility(View.VISIBLE);
                                    countDownTimer.start();
                                    // The lookup decides whether to sign up: an existing account
                                    // is only logged, and no match calls signUpUser with username
                                    // as both arguments.
                                    ParseQuery<ParseUser> query = ParseUser.getQuery();
                                    query.whereEqualTo("username", username);

                                    query.findInBackground(new FindCallback<ParseUser>() {
                                        @Override
                                        public void done(List<ParseUser> list, ParseException e) {


                                            if (e != null) {
                                                // A query failure is shown as a toast and no account
                                                // is created.
                                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                                            } else if (list.size() > 0) {
                                                System.out.println("tracerrrrrr" + "----" + list.size() + "-" + username);
                                            } else {
                                                signUpUser(username, username);
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network failure or timeout the dialog is hidden and the
                                // error only logged; the send panel stays visible.
                                DialogHelper.hideProgress();
                                System.out.println("tracerrrrrr" + error.toString());

                            }
                        });

                        // 30-second initial timeout with one retry.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
                        requestQueue.add(jsonObjectRequest);

                    } else {


                        DialogHelper.showProgress(activity, "");
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("number", phoneNumber);
                        // The cloud function's integer result is the code itself.
                        ParseCloud.callFunctionInBackground("sendverificationcode", params, new FunctionCallback<Integer>() {
                            @Override
                            public void done(Integer integer, ParseException e) {

                                DialogHelper.hideProgress();

                                if (e == null) {

                                    if (e != null)
                                        System.out.println("tracerrrrrr" + "----" + e.getMessage().toString());
                                    else
                                        System.out.println("tracerrrrrr" + "----");

                                    // The integer becomes its decimal text so it can be compared
                                    // with the typed pin.
                                    verificationCode = String.valueOf(integer);
                                    sendsms.setVisibility(View.GONE);
                                    checkverification.setVisibility(View.VISIBLE);
                                    countDownTimer.start();
                                    ParseQuery<ParseUser> query = ParseUser.getQuery();
                                    // Gives the same value as the one built at the top of the
                                    // click handler.
                                    username = "00" + phoneNumber;
                                    query.whereEqualTo("username", username);

                                    query.findInBackground(new FindCallback<ParseUser>() {
                                        @Override
                                        public void done(List<ParseUser> list, ParseException e) {


                                            if (e != null) {
                                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                                            } else if (list.size() > 0) {
                                                System.out.println("tracerrrrrr" + "----" + list.size() + "-" + username);
                                            } else {
                                                signUpUser(username, username);
                                            }
                                        }
                                    });


                                } else {

                                    // A failed cloud call leaves the send panel visible so login
                                    // can be pressed again.
                                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();

                                }
                            }
                        });


                    }

                } else {
                    if (!checkbox.isChecked())
                        DialogHelper.showMessage(activity, activity.getString(R.string.confirmprovision));
                    else
                        DialogHelper.showMessage(activity, activity.getString(R.string.validmobile));
                }
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // verificationCode is null until a code arrives, so pressing confirm first always
                // shows the invalid-pin message.
                if (txtPinCode.getText().toString().equals(verificationCode)) {


                    // This login only checks the credentials; on success loginUser logs in again
                    // with the progress dialog and handles the token and navigation.
                    ParseUser.logInInBackground(username, username,
                            new LogInCallback() {
                                @Override
                                public void done(final ParseUser user, ParseException e) {

                                    if (user != null) {

                                        loginUser(username, username);

                                    } else {
                                        System.out.println("tracerrr = userpass eshtebah");
                                        // Shows the Parse error message when no user came back.
                                        DialogHelper.showMessage(activity, e.getMessage().toString());

                                    }
                                }
                            });

                } else {
                    DialogHelper.showMessage(activity, activity.getString(R.string.valipin));
                }

            }
        });

        // Underlines the terms hint so it reads as a link.
        checkboxhint.setPaintFlags(checkboxhint.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        checkboxhint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the terms page in whatever app handles a view intent.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://terms-site.example/terms-of-service/"));
                startActivity(i);

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Fades only when the activity is finishing, so leaving this screen looks like entering
        // it.
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

}
