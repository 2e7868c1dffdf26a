/*
 * Screen that either signs up a new Parse account or edits the current user's profile, depending
 * on an "edit" string passed in the launching intent. onCreate picks the layout, binds views, and
 * in edit mode pre-fills the form from the current user. It also wires the avatar picker, the
 * password-reveal buttons and the submit button. A chosen photo travels through permission checks,
 * a camera or gallery activity and onActivityResult into the avatarFile field. Submit then reads
 * that field to decide whether to upload a ParseFile before saving or signing up. Sign-up chains
 * signUpAndLogin into loginUser, which stores the session token and moves on to the main screen.
 */
package app.eltadex.royalvas.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.model.Flags;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.widget.CheckableImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.rilixtech.CountryCodePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Single activity for both sign-up and profile editing. The shared fields user, avatarFile,
 * editMode and profileChanged carry state between onCreate, the result callback and the
 * asynchronous Parse callbacks.
 */
public class ActRegister extends BaseActivity
{
    /**
     * Holds the account being built or edited. It starts as a fresh ParseUser for sign-up and is
     * replaced by the current user in edit mode. After a successful post-sign-up login it is
     * replaced again by the logged-in user.
     */
    ParseUser user;
    @BindView(R.id.checkin)
    RelativeLayout checkin;
    @BindView(R.id.name)
    AppCompatEditText editename ;
    @BindView(R.id.email)
    AppCompatEditText editeuseremail;
    @BindView(R.id.username)
    AppCompatEditText editeusername;
    @BindView(R.id.password)
    AppCompatEditText editeuserpassword;
    @BindView(R.id.ivitedid)
    AppCompatEditText ivitedid;
    @BindView(R.id.passwordd)
    AppCompatEditText passwordRepeat;
    @BindView(R.id.txtEmail)
    EditText txtEmail;
    @BindView(R.id.txtUsername)
    EditText txtUsername;
    @BindView(R.id.mobilenomber)
    AppCompatEditText mobilenomber;
    @BindView(R.id.mobile)
    AppCompatEditText mobile;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.txtPassword)
    EditText txtPassword;
    @BindView(R.id.txtRPass)
    EditText txtRPass;
    @BindView(R.id.txtName)
    EditText txtName;
    @BindView(R.id.txtMobile)
    EditText txtMobile;
    @BindView(R.id.textbutton)
    TextView textbutton;
    @BindView(R.id.checkboxhint)
    TextView checkboxhint;
    /**
     * Local JPEG of the picked avatar. It stays null when no photo was chosen, and the submit
     * handler uses that null to skip the file upload.
     */
    private File avatarFile;
    @BindView(R.id.fabAddAvatar)
    ImageView fabAddAvatar;
    @BindView(R.id.hintcodedavat)
    TextView hintcodedavat;
    /**
     * Helper built in onCreate. It supplies the language used to choose the layout and the base
     * file name for saved avatar images.
     */
    ContextHelper settings;
    @BindView(R.id.btn_register)
    FloatingActionButton btn_register;
    @BindView(R.id.crlUserAvatar)
    CardView crlUserAvatar;
    @BindView(R.id.lblTitle)
    TextView lblTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_cancel_register)
    ImageView imgCancelRegister;
    @BindView(R.id.img_ok_register)
    ImageView imgOkRegister;
    @BindView(R.id.lnrName)
    LinearLayout lnrName;
    @BindView(R.id.lnrEmail)
    LinearLayout lnrEmail;
    @BindView(R.id.lnrPresenter)
    LinearLayout lnrPresenter;
    @BindView(R.id.lnrMobile)
    LinearLayout lnrMobile;
    @BindView(R.id.lnrPoint)
    LinearLayout lnrPoint;
    @BindView(R.id.imageView11)
    ImageView imgNameIcon;
    @BindView(R.id.imageView12)
    ImageView imgPasswordIcon;
    @BindView(R.id.imageView15)
    ImageView imgRPassIcon;
    @BindView(R.id.imageView17)
    ImageView imgMobileIcon;
    @BindView(R.id.imageView18)
    ImageView imgEmailIcon;
    @BindView(R.id.imageView19)
    ImageView imgPresenterIcon;
    @BindView(R.id.imageView20)
    ImageView imgPointIcon;
    @BindView(R.id.txtPresenter)
    EditText txtPresenter;
    @BindView(R.id.showpass)
    ImageView showpass;
    @BindView(R.id.showpasss)
    ImageView showpassRepeat;

    @BindView(R.id.lnrRPass)
    LinearLayout lnrRPass;
    @BindView(R.id.lnrPassword)
    LinearLayout lnrPassword;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.my_SwipeRefresh_view)
    NestedScrollView mySwipeRefreshView;
    @BindView(R.id.rltToolbarLoginAct)
    RelativeLayout rltToolbarLoginAct;
    @BindView(R.id.countrycode)
    CountryCodePicker countrycode;
    private boolean flag = false;
    /**
     * Set by the edit-mode submit handler when name, email or reagent code differ from the stored
     * values. The save callback reads it to choose between the splash screen and the main screen.
     */
    private boolean profileChanged;

    @BindView(R.id.rtl_register)
    RelativeLayout rtlRegister;
    @BindView(R.id.copy)
    CheckableImageView copy;

    /**
     * Wraps the base context with Calligraphy so its custom fonts are applied to every view this
     * activity inflates.
     */
    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Receives the camera (request 0) and gallery (request 1) results started from
     * pickImageSource. It scales the image, shows it on the avatar view and saves it as the file
     * later uploaded on submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Clears any earlier pick first. A cancelled or failed pick therefore leaves no avatar,
        // and submit takes the no-upload path.
        avatarFile = null;
        // Only request codes 0 and 1 are handled. Any other code falls through the switch and
        // leaves avatarFile null.
        if (resultCode != RESULT_CANCELED)
        {
            // request code 0: camera capture, 1: gallery pick
            switch (requestCode)
            {
                case 0:
                    if (resultCode == RESULT_OK && data != null)
                    {
                        // ACTION_IMAGE_CAPTURE without an output URI returns the photo as a bitmap
                        // under the "data" extra, and that bitmap is read here.
                        Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
                        // The image is stretched to exactly 800x600 whatever its original aspect
                        // ratio. For example, a 300x300 capture becomes 800x600, so the width
                        // scales by about 2.67 and the height by 2.
                        Bitmap postedImage = Bitmap.createScaledBitmap(myBitmap, 800, 600, true);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        postedImage.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                        fabAddAvatar.setImageBitmap(postedImage);
                        // The file is written to the root of external storage, named from the
                        // helper's file name plus ".jpg". Each new pick therefore writes over the
                        // same path when that name does not change.
                        avatarFile = saveBitmap(postedImage, android.os.Environment.getExternalStorageDirectory() + "/" + settings.getFileName() + ".jpg");
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK && data != null)
                    {
                        Bitmap bitmap = null;
                        Uri uri = data.getData();
                        // The gallery URI is resolved to a filesystem path through the MediaStore
                        // DATA column, because BitmapFactory.decodeFile needs a path rather than a
                        // content URI.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        if (uri != null)
                        {
                            // A null cursor or a null decoded bitmap leaves avatarFile null and
                            // the avatar view unchanged.
                            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                            if (cursor != null)
                            {
                                cursor.moveToFirst();
                                // The cursor is moved to its first row, and the path is read from
                                // the column index found by name. decodeFile returns null for an
                                // unreadable file, and the check below handles that case.
                                bitmap = BitmapFactory.decodeFile((cursor.getString(cursor.getColumnIndex(filePathColumn[0]))));
                                if (bitmap != null)
                                {
                                    Bitmap postedImage = Bitmap.createScaledBitmap(bitmap, 800, 600, true);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    postedImage.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                                    avatarFile = saveBitmap(postedImage, android.os.Environment.getExternalStorageDirectory() + "/" + settings.getFileName() + ".jpg");

                                    fabAddAvatar.setImageBitmap(postedImage);
                                }

                                cursor.close();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 65 to the given path and returns a File for that
     * path. It returns null only when the bitmap is null.
     */
    private File saveBitmap(Bitmap bitmap, String filePath)
    {
        File imagePath = null;
        if (bitmap != null)
        {
            // The File object is created before the write is attempted. The same path is therefore
            // returned even if opening or writing the stream throws, since the exception is only
            // printed.
            imagePath = new File(filePath);
            FileOutputStream fos = null;
            try
            {

                fos = new FileOutputStream(filePath);
                // This is the compression that actually reaches disk. The quality values used on
                // the in-memory streams in onActivityResult do not affect the saved file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fos);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (fos != null)
                    {
                        fos.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // The stream is closed in the finally block whether or not compression succeeded. A
        // failure on close is also only printed.
        return imagePath;
    }

    /**
     * Back simply finishes the activity, with no confirmation and no save of the form.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * The fade is applied only when the activity is really finishing, so it plays on exit and not
     * when another activity, such as the camera, covers this one.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        // isFinishing is true after finish(), for example from onBackPressed or after a successful
        // edit.
        if (isFinishing())
        {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    }

    /**
     * Defaults to a single space so the equals("edit") checks are false when no extra is given,
     * and the screen runs in sign-up mode.
     */
    String editMode = " ";

    /**
     * Builds the screen in a fixed order. The layout is set before ButterKnife.bind, because
     * binding looks views up in the inflated content and would fail otherwise. In edit mode the
     * form is then pre-filled from the current user, and the click and touch listeners are
     * attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        settings = new ContextHelper(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        profileChanged = false;
        // Edit mode is entered only when the extras contain a non-null "edit" entry. Its string
        // value must then be exactly "edit" for the later checks to pass.
        if (bundle != null &&
                bundle.get("edit") != null)
            editMode = bundle.getString("edit");

        new App();
        // Two layouts exist: act_register for locales grouped as "rtl", and act_registeren for all
        // others. Both must declare every id bound above.
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl"))
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_register, null));
        else
            setContentView(LayoutInflater.from(this).inflate(R.layout.act_registeren, null));
        ButterKnife.bind(this);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Bundle extras = getIntent().getExtras();
        final ContextHelper contextHelper = new ContextHelper(this);


        // Sign-up starts from an empty ParseUser. The submit handler fills its fields and
        // signUpAndLogin sends it to the server.
        user = new ParseUser();

        // Edit mode hides the username, password, password-reveal and country-code controls. It
        // shows the email, invite and referral hint views, then fills them from the logged-in
        // user.
        if (editMode.equals("edit"))
        {
            user = ParseUser.getCurrentUser();
            hintcodedavat.setVisibility(View.VISIBLE);
            editeuseremail.setVisibility(View.VISIBLE);
            ivitedid.setVisibility(View.VISIBLE);
            editeusername.setVisibility(View.GONE);
            checkin.setVisibility(View.GONE);
            mobilenomber.setVisibility(View.GONE);
            showpass.setVisibility(View.GONE);
            showpassRepeat.setVisibility(View.GONE);
            txtUsername.setHint(getString(R.string.label_email));
            txtName.setHint(getString(R.string.label_name));
            copy.setVisibility(View.GONE);
            editeuserpassword.setVisibility(View.GONE);
            passwordRepeat.setVisibility(View.GONE);
            countrycode.setVisibility(View.GONE);
            editename.setText(user.getString("name"));
            editeuseremail.setText((user.getEmail()));

            // The mobile number is shown only when the field exists and is non-empty. Sign-up
            // stores it with a "00" and country-code prefix, so it appears here in that full form.
            if (user.get("mobile") != null)
            {
                if (user.getString("mobile").length() > 0)
                {
                    mobile.setText(user.getString("mobile"));
                }
            }
            // The referral hint appears only for a stored referral id longer than 4 characters. A
            // shorter value, even a non-empty one, hides the hint.
            if (user.get("refferid") != null)
            {
                if (user.getString("refferid").length() > 4)
                {
                    String referralId = user.getString("refferid");
                    hintcodedavat.setText(getString(R.string.codedavat) + " " + referralId);
                }
                else
                {
                    hintcodedavat.setVisibility(View.GONE);
                }

            }
            // An existing reagent code is shown and the field is made non-focusable so it cannot
            // be edited. Without one, the field shows only a hint and can be filled in.
            if (user.get("reagentCode") != null)
            {
                ivitedid.setText(user.getString("reagentCode"));
                ivitedid.setFocusable(false);
            }
            else
            {
                ivitedid.setHint(getString(R.string.label_Presenter));
            }
            // Sign-up without a photo stores the literal text "null", which has 4 characters. The
            // length check above 5 therefore skips Glide for such accounts, and the default avatar
            // image stays.
            if (!TextUtils.isEmpty(user.getString("userAvatar")))
            {
                if (user.getString("userAvatar").length() > 5)
                {
                    String avatarUrl = user.getString("userAvatar");
                    Glide.with(activity)
                            .load(avatarUrl)
                            .into(fabAddAvatar);
                }
            }

        }
        else
        {
            hintcodedavat.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
        }

        // Tapping the avatar asks for storage read and write first. The camera permission is
        // requested later inside pickImageSource, so both must be granted before the source dialog
        // appears.
        fabAddAvatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onSameThread makes Dexter deliver the listener callbacks on the calling thread,
                // which here is the UI thread, so the dialog can be built directly in them.
                Dexter.withActivity(activity)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener()
                        {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report)
                            {
                                // Both checks run independently. With all permissions granted the
                                // picker opens. With any permission permanently denied only a
                                // toast is shown, because the system will not prompt again.
                                if (report.areAllPermissionsGranted())
                                {

                                    pickImageSource(activity);
                                }
                                if (report.isAnyPermissionPermanentlyDenied())
                                {
                                    Toast.makeText(activity, "Please Allow Permission For Update App", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                            {
                                // Continues the request at once, with no rationale screen, so the
                                // system dialog appears straight away.
                                token.continuePermissionRequest();
                            }
                        }).onSameThread()
                        .check();
            }
        });

        // Submit has two paths. In edit mode it updates the stored user, uploading a new avatar
        // first when one was picked. Otherwise it validates the form and then signs up a new
        // account.
        btn_register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The edit path does no length or format validation. Empty name, email or invite
                // values are saved as they are.
                if (editMode.equals("edit"))
                {

                    final String name = editename.getText().toString();
                    final String email = editeuseremail.getText().toString();
                    final String invitedId = ivitedid.getText().toString();

                    // The else-if chain stops at the first difference, but any single change sets
                    // the flag. For example, a new email with the same name gives true, and three
                    // unchanged values give false.
                    if (!name.equals(user.getString("name")))
                    {
                        profileChanged = true;
                    }
                    else if (!email.equals(user.getString("email")))
                    {
                        profileChanged = true;
                    }
                    else if (!invitedId.equals(user.getString("reagentCode")))
                    {
                        profileChanged = true;
                    }
                    else
                    {
                        profileChanged = false;
                    }


                    // Without a new avatar the user is re-fetched by object id and only the three
                    // text fields are written. This avoids the file upload step.
                    if (avatarFile == null)
                    {
                        DialogHelper.showProgress(activity, "");

                        // Fetching by id returns a fresh server copy, and that copy is the one
                        // updated and saved. The callback parameter shadows the activity's user
                        // field, so the field itself stays as it was.
                        ParseUser.getQuery().getInBackground(ParseUser.getCurrentUser().getObjectId(), new GetCallback<ParseUser>()
                        {
                            @Override
                            public void done(final ParseUser user, ParseException e)
                            {
                                if (e == null)
                                {
                                    user.put("name", name);
                                    user.put("email", email);
                                    user.put("reagentCode", invitedId);
                                    user.saveInBackground(new SaveCallback()
                                    {
                                        @Override
                                        public void done(ParseException e)
                                        {
                                            if (e == null)
                                            {
                                                DialogHelper.hideProgress();
                                                // A changed profile sends the user through the
                                                // splash screen after a message. An unchanged one
                                                // goes straight to the main screen and closes this
                                                // activity.
                                                if (profileChanged)
                                                {
                                                    Intent intent = new Intent(activity, ActSplash.class);
                                                    DialogHelper.showMessageAndStart(activity, getString(R.string.doneupdateuser), intent);


                                                }
                                                else
                                                {
                                                    Intent intent = new Intent(activity, ActMain.class);

                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                            else
                                            {
                                                DialogHelper.hideProgress();
                                                System.out.println("devlogggggggggggggggggg" + e.getMessage());
                                                DialogHelper.showMessage(ActRegister.this, e.getMessage());
                                            }

                                        }
                                    });
                                }
                                else
                                {
                                    DialogHelper.hideProgress();
                                    DialogHelper.showMessage(ActRegister.this, e.getMessage());
                                }
                            }
                        });
                    }
                    else
                    {
                        // With a new avatar the image is uploaded first. Only after the upload
                        // succeeds is the user fetched and saved with the file URL, so a failed
                        // upload changes nothing on the server.
                        DialogHelper.showProgress(activity, "");
                        final ParseFile file = new ParseFile(avatarFile, "image");
                        file.saveInBackground(new SaveCallback()
                        {
                            @Override
                            public void done(ParseException e)
                            {
                                if (e == null)
                                {
                                    final String url = file.getUrl();

                                    // The form values are read inside this callback, after the
                                    // upload finished, so any edits made while uploading are
                                    // included.
                                    ParseUser.getQuery().getInBackground(ParseUser.getCurrentUser().getObjectId(), new GetCallback<ParseUser>()
                                    {
                                        @Override
                                        public void done(final ParseUser user, ParseException e)
                                        {
                                            if (e == null)
                                            {
                                                user.put("userAvatar", url);

                                                // Unlike the no-avatar path, profileChanged is not
                                                // consulted here. A successful save with a new
                                                // avatar always leads to the splash screen.
                                                final String name = editename.getText().toString();
                                                final String email = editeuseremail.getText().toString();
                                                final String invitedId = ivitedid.getText().toString();
                                                user.put("name", name);
                                                user.put("email", email);
                                                user.put("reagentCode", invitedId);

                                                user.saveInBackground(new SaveCallback()
                                                {
                                                    @Override
                                                    public void done(ParseException e)
                                                    {
                                                        if (e == null)
                                                        {
                                                            // The progress dialog is not hidden on this success
                                                            // branch, and the message helper starts the splash
                                                            // intent.
                                                            Intent intent = new Intent(activity, ActSplash.class);
                                                            DialogHelper.showMessageAndStart(activity, getString(R.string.doneupdateuser), intent);
                                                        }
                                                        else
                                                        {
                                                            System.out.println("devlogggggggggggggggggg" + e.getMessage());
                                                            DialogHelper.hideProgress();
                                                            DialogHelper.showMessage(ActRegister.this, e.getMessage());
                                                        }

                                                    }
                                                });
                                            }
                                            else
                                            {
                                                DialogHelper.hideProgress();
                                                DialogHelper.showMessage(ActRegister.this, e.getMessage());
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    DialogHelper.hideProgress();
                                    DialogHelper.showMessage(ActRegister.this, e.getMessage());
                                }
                            }
                        });
                    }

                }
                else
                {

                    String name = editename.getText().toString();
                    final String username = editeusername.getText().toString();
                    final String email = editeuseremail.getText().toString();
                    final String password = editeuserpassword.getText().toString();
                    final String repeatPassword = passwordRepeat.getText().toString();
                    final String invitedId = ivitedid.getText().toString();
                    final String mobileNumber = mobilenomber.getText().toString();

                    // Checks run in this order and only the first failure is reported. The order
                    // is: name under 3 characters, the username field not matching isValidEmail,
                    // password under 6 characters, passwords not equal, terms box unchecked,
                    // mobile under 8 digits, and mobile starting with "0". For example, "09123456"
                    // has 8 characters but is rejected by the last check.
                    if (name.length() < 3)
                    {
                        DialogHelper.showMessage(ActRegister.this, getString(R.string.nameshomabaiadbishazsekalame));
                    }
                    else if (!isValidEmail(username))
                    {
                        DialogHelper.showMessage(ActRegister.this, getString(R.string.email_format_was_wrong));
                    }
                    else if (password.length() < 6)
                    {
                        DialogHelper.showMessage(ActRegister.this, getString(R.string.passwordsssss));
                    }
                    else if (!(password.equals(repeatPassword)))
                    {
                        DialogHelper.showMessage(ActRegister.this, getString(R.string.notfixpassword));
                    }
                    else if (!(checkbox.isChecked()))
                    {
                        DialogHelper.showMessage(ActRegister.this, getString(R.string.confirmprovision));
                    }
                    else if (mobileNumber.length() < 8)
                    {
                        DialogHelper.showMessage(ActRegister.this, getString(R.string.validmobile));
                    }
                    else if (mobileNumber.substring(0, 1).equals("0"))
                    {
                        DialogHelper.showMessage(ActRegister.this, getString(R.string.validmobile));
                    }
                    else
                    {
                        // When an avatar was picked, its file is uploaded before any user fields
                        // are set. The sign-up then carries the file URL in userAvatar.
                        if (avatarFile != null)
                        {
                            DialogHelper.showProgress(activity, "");

                            final ParseFile file = new ParseFile(avatarFile, "image");
                            file.saveInBackground(new SaveCallback()
                            {
                                @Override
                                public void done(ParseException e)
                                {
                                    if (e == null)
                                    {
                                        final String url = file.getUrl();
                                        // The value typed in the username field is used as both
                                        // the email and the username. The separate email field is
                                        // not read on this path.
                                        user.setEmail(username);
                                        user.setPassword(password);
                                        // The stored mobile joins "00", the picker's country code
                                        // and the typed number. For example, code "98" and number
                                        // "9123456789" give "00989123456789".
                                        user.put("mobile", "00" + countrycode.getSelectedCountryCode() + mobileNumber);
                                        user.put("name", name);
                                        user.setUsername(username);
                                        user.put("userAvatar", url);
                                        // Each new account gets a referral id from the helper. The
                                        // edit screen later shows it as the invite code when it is
                                        // longer than 4 characters.
                                        user.put("refferid", contextHelper.generateReferralId(activity));
                                        user.put("invited", invitedId);
                                        user.put("type", "user");
                                        user.put("userAvatar", url);
                                        user.put("emailVerified", false);
                                        user.put("cityName", "");
                                        user.put("followersCount", 0);
                                        user.put("followingCount", 0);
                                        // This branch stores the token as returned, even null,
                                        // while the no-avatar branch below adds the field only
                                        // when a token exists.
                                        user.put("gcmtoken", FirebaseInstanceId.getInstance().getToken());
                                        user.put("score", 0);
                                        user.put("walletCredit", 0);
                                        user.put("Application", "eltadex");
                                        user.put("ResponseAccess",0);
                                        // The upload dialog is closed here because signUpAndLogin
                                        // opens its own progress dialog before signing up.
                                        DialogHelper.hideProgress();
                                        signUpAndLogin(username, password);

                                    }
                                    else
                                    {
                                        DialogHelper.hideProgress();
                                        DialogHelper.showMessage(ActRegister.this, e.getMessage().toString());
                                    }
                                }
                            });

                        }
                        else
                        {
                            // The same field set as the avatar path, except userAvatar is the text
                            // "null". The edit screen recognises that value by its length and
                            // shows no remote image.
                            user.setEmail(username);
                            user.setPassword(password);
                            user.put("mobile", "00" + countrycode.getSelectedCountryCode() + mobileNumber);
                            user.put("name", name);
                            user.setUsername(username);
                            user.put("refferid", contextHelper.generateReferralId(ActRegister.this));
                            user.put("invited", invitedId);
                            user.put("type", "user");
                            user.put("userAvatar", "null");
                            user.put("emailVerified", false);
                            user.put("cityName", "");
                            user.put("followersCount", 0);
                            user.put("followingCount", 0);
                            // The token is fetched twice. The field is written only if it was
                            // non-null at the first call.
                            if (FirebaseInstanceId.getInstance().getToken() != null)
                            {

                                user.put("gcmtoken",FirebaseInstanceId.getInstance().getToken());

                            }

                            user.put("score", 0);
                            user.put("walletCredit", 0);
                            user.put("Application", "eltadex");
                            user.put("ResponseAccess",0);

                            signUpAndLogin(username, password);
                        }

                    }
                }
            }
        });

        // Press-and-hold reveal: pressing shows the password as plain text and releasing restores
        // password masking. The field is changed only when it contains text.
        showpass.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the down and up actions are handled. Other actions, such as ACTION_CANCEL
                // when the finger slides off, leave the current input type unchanged.
                switch (event.getAction())
                {

                    case MotionEvent.ACTION_DOWN:


                        // Setting plain TYPE_CLASS_TEXT drops the password variation, so the
                        // characters become visible.
                        if (editeuserpassword.getText().length() > 0)
                            editeuserpassword.setInputType(InputType.TYPE_CLASS_TEXT);


                        break;
                    case MotionEvent.ACTION_UP:

                        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD is the
                        // standard masked password input type.
                        if (editeuserpassword.getText().length() > 0)

                            editeuserpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                // Returning true consumes the event. This is what makes the view keep receiving
                // the rest of the gesture, including the ACTION_UP that masks the field again.
                return true;
            }
        });

        // Same press-and-hold reveal as the password field, applied to the repeat-password field.
        showpassRepeat.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                switch (event.getAction())
                {

                    case MotionEvent.ACTION_DOWN:


                        if (passwordRepeat.getText().length() > 0)
                            passwordRepeat.setInputType(InputType.TYPE_CLASS_TEXT);


                        break;
                    case MotionEvent.ACTION_UP:

                        if (passwordRepeat.getText().length() > 0)

                            passwordRepeat.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                return true;
            }
        })

        ;

        // Underlines the terms hint so it looks like a link. Tapping it opens the terms page in an
        // external browser through ACTION_VIEW.
        checkboxhint.setPaintFlags(checkboxhint.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkboxhint.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-portal.example/terms-of-service/"));
                startActivity(browserIntent);
            }
        });



    }

    /**
     * Called only after both storage permissions are granted. It then requests the camera
     * permission and, once granted, offers a two-item chooser that starts the camera or gallery
     * with request codes 0 and 1.
     */
    private void pickImageSource(final Context context)
    {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener()
                {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response)
                    {

                        // Item labels come from resources. The click handler below compares
                        // against the same strings to tell which one was chosen, so both labels
                        // must stay distinct.
                        final CharSequence[] items = {activity.getString(R.string.lbl_camera), activity.getString(R.string.filmvatasavir)};

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setTitle(activity.getResources().getString(R.string.selectmedia));
                        builder.setItems(items, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int item)
                            {

                                // Camera capture uses request code 0, which onActivityResult reads
                                // as a bitmap in the "data" extra.
                                if (items[item].equals(activity.getString(R.string.lbl_camera)))
                                {
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(cameraIntent, 0);

                                }
                                else if (items[item].equals(activity.getString(R.string.filmvatasavir)))
                                {
                                    // Gallery pick uses request code 1, which onActivityResult
                                    // resolves from a URI to a file path. Multiple selection is
                                    // turned off so a single URI comes back in getData.
                                    Intent pickImage = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    pickImage.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);
                                    startActivityForResult(pickImage, 1);
                                }
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response)
                    {
                        Toast.makeText(activity, activity.getString(R.string.confirmpermision), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token)
                    {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Sends the prepared user to the server, and on success logs in with the same credentials. A
     * non-admin account is then handed to loginUser, which completes the flow.
     */
    private void signUpAndLogin(final String username, final String password)
    {
        DialogHelper.showProgress(activity, "");

        // Sign-up runs against the user field, which the submit handler has already filled.
        // Calling this before those puts would create an account without them.
        user.signUpInBackground(new SignUpCallback()
        {
            public void done(ParseException e)
            {
                if (e == null)
                {
                    // A successful sign-up is followed by an explicit login. The returned user is
                    // used to read its type before the session is finished off in loginUser.
                    ParseUser.logInInBackground(username, password, new LogInCallback()
                    {
                        @Override
                        public void done(ParseUser user, ParseException e)
                        {

                            if (user != null)
                            {
                                // Only accounts whose type is not "admin" continue. For an admin
                                // account a fixed message is shown and no further screen is
                                // started.
                                if (!(user.get("type").equals("admin")))
                                {
                                    // Replaces the field with the logged-in user before the second
                                    // login in loginUser.
                                    ActRegister.this.user = user;
                                    loginUser(username, password);
                                }
                                else
                                {
                                    DialogHelper.showMessage(ActRegister.this.activity, "\u0634\u0645\u0627  \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f  \u0627\u0632 \u0627\u06cc\u0646 \u0627\u067e \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f");
                                }
                            }
                            else
                            {
                                DialogHelper.hideProgress();
                                DialogHelper.showMessage(activity, e.getMessage().toString());
                            }

                        }
                    });
                }
                else
                {
                    DialogHelper.hideProgress();
                    DialogHelper.showMessage(activity, e.getMessage().toString());
                }
            }
        });


    }

    /**
     * Logs in with the given credentials and copies the session token into a "token" column on the
     * user. It then posts a Flags event and shows the user's email before starting the main
     * screen.
     */
    void loginUser(final String username, final String password)
    {


        ParseUser.logInInBackground(username, password, new LogInCallback()
        {
            @Override
            public void done(final ParseUser user, ParseException e)
            {

                if (e != null)
                {
                    DialogHelper.hideProgress();
                    DialogHelper.showMessage(activity, e.getMessage());
                    return;
                }
                // The session token is available only after a successful login, which is why this
                // put happens inside the callback and after the error check.
                user.put("token", user.getSessionToken());

                // saveEventually queues the save to be retried later if the network is
                // unavailable. The callback runs once the save completes, and its exception
                // argument is ignored, so navigation happens either way.
                user.saveEventually(new SaveCallback()
                {
                    @Override
                    public void done(ParseException e)
                    {
                        DialogHelper.hideProgress();
                        Intent intent = new Intent(getApplicationContext(), ActMain.class);

                        // The Flags event is posted on the default EventBus before the main screen
                        // starts, for any subscribers registered at that moment.
                        EventBus.getDefault().post(new Flags());
                        DialogHelper.showMessageAndStart(activity,user.getEmail(), intent);


                    }
                });


            }
        });
    }


    /**
     * Returns true only when the whole string matches the pattern: a local part, a single "@", a
     * domain, and a final label of at least two letters. Null input is not handled.
     */
    public boolean isValidEmail(String email)
    {

        boolean isValid = false;
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "^[_A-Za-z0-9-]+" +
                        "(\\.[_A-Za-z0-9-]+)*@" +
                        "[A-Za-z0-9]+" +
                        "(\\.[A-Za-z0-9]+)*" +
                        "(\\.[A-Za-z]{2,})$"
        );
        // matches() tests the whole input, so leading or trailing spaces make the check fail.
        if (EMAIL_ADDRESS_PATTERN.matcher(email).matches())
        {
            isValid = true;
        }
        return isValid;
    }


}
