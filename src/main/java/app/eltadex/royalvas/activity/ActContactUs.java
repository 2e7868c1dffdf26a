/*
 * Contact screen: the user picks criticism or offer, types a message and sends it as a ContactUs
 * record. Two buttons look up a phone number and a chat link from the Settings rows keyed "TELL"
 * and "WHATSUPLINK". The layout is chosen by the language's locale group, and both layouts must
 * hold every bound view. Sending needs a signed-in user and a non-empty message, and the save
 * result is shown in a dialog. onResume and onPause switch the embedded chat fragment's visible
 * hint on and off with the screen.
 */
package app.eltadex.royalvas.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class ActContactUs extends BaseActivity {

    @BindView(R.id.lbl_Title_Toolbar)
    TextView lblTitleToolbar;
    @BindView(R.id.imgv_back)
    ImageView imgvBack;
    @BindView(R.id.send)
    FloatingActionButton send;
    @BindView(R.id.vote)
   AppCompatEditText messageText;
    @BindView(R.id.cat)
    Spinner cat;
    @BindView(R.id.call)
    FloatingActionButton calls;

    @BindView(R.id.whatsup)
    FloatingActionButton whatsup;
    List<String> categories = new ArrayList<>();

    /**
     * Created before setContentView because the choice of layout depends on the stored language.
     */
    ContextHelper session;

    App app;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new ContextHelper(activity);
        // Only the exact group "rtl" gets act_contact_us; any other value falls back to
        // act_contact_usen.
        if (App.getLocaleGroup(session.getLanguage()).equals("rtl"))
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_contact_us, null));
        else
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_contact_usen, null));
        ButterKnife.bind(this);
        calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Each tap fetches the number again. The value of the first Settings row with key
                 // TELL is dialled as "tel:" plus that text, so a value of 12345 opens the dialler
                 // with tel:12345.
                 ParseQuery<ParseObject> query = ParseQuery.getQuery("Settings");
                query.whereEqualTo("key", "TELL");
                query.getFirstInBackground(new GetCallback<ParseObject>() {
                    public void done(ParseObject object, ParseException e) {
                        // Failure is judged by a null object, not by e. Nothing is shown to the
                        // user apart from the log line.
                        if (object == null) {
                            Log.d("score", "The getFirst request failed.");
                        } else {

                            String call= object.getString("value");

                            // ACTION_DIAL only fills in the dialler, so no call permission is
                            // needed and the user still confirms the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:"+call));
                            activity.startActivity(intent);

                        }
                    }
                });
            }
        });
        whatsup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Settings");
                query.whereEqualTo("key", "WHATSUPLINK");
                query.getFirstInBackground(new GetCallback<ParseObject>() {
                    public void done(ParseObject object, ParseException e) {
                        if (object == null) {
                            Log.d("score", "The getFirst request failed.");
                        } else {

                            String url = object.getString("value");
                            // Tries Chrome first through its navigate scheme, with the stored
                            // value appended after "url=" without encoding.
                            Uri webpage = Uri.parse("googlechrome://navigate?url=" + url);

                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            if (intent.resolveActivity(activity.getPackageManager()) == null) {

                                // Chrome is probably not installed

                                // Try with the default browser
                                intent.setData(Uri.parse(url));
                            }
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        });

        // The spinner's two entries come from string resources, so send compares the selection
        // against the same resource text to choose the type.
        categories.add(getResources().getString(R.string.label_register_criticism));
        categories.add(getResources().getString(R.string.label_register_offer));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cat.setAdapter(dataAdapter);

        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ParseUser.getCurrentUser() != null) {
                    if (TextUtils.isEmpty(messageText.getText().toString())) {
                        DialogHelper.showWarning(activity, activity.getResources().getString(R.string.please_fill_message));
                    } else {
                        ParseObject obj = new ParseObject("ContactUs");
                        // Matching the criticism label gives type CRITICISM. Any other selection,
                        // which here can only be the offer label, gives OFFER.
                        if (cat.getSelectedItem().toString().equals(activity.getResources().getString(R.string.label_register_criticism))) {
                            obj.put("type", "CRITICISM");

                        } else {
                            obj.put("type", "OFFER");
                        }
                        obj.put("message", messageText.getText().toString());
                        // Links the message to the signed-in user checked above.
                        obj.put("user", ParseUser.getCurrentUser());
                        obj.saveInBackground(new SaveCallback() {
                            public void done(ParseException e) {
                                if (e == null) {
                                    DialogHelper.showSuccess(activity, activity.getResources().getString(R.string.messageContactUs));
                                } else {

                                    DialogHelper.showError(activity, e.getMessage());

                                }
                            }
                        });
                    }
                } else {
                    // Without a signed-in user nothing is saved; the dialog carries an intent that
                    // opens ActLogin.
                    DialogHelper.showDialog(activity, activity.getResources().getString(R.string.need_register), new Intent(activity, ActLogin.class));
                }
            }
        });
    }

    // The chat polls only while it has the visible hint, which no pager gives it here.
    @Override
    protected void onResume() {
        super.onResume();
        // findFragmentById returns null when the inflated layout has no fragment with id chat, so
        // both layout variants must declare it.
        getSupportFragmentManager().findFragmentById(R.id.chat).setUserVisibleHint(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the fragment loses its visible hint whenever this screen leaves
        // the foreground.
        getSupportFragmentManager().findFragmentById(R.id.chat).setUserVisibleHint(false);
    }
}
