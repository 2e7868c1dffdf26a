/*
 * Lets a user attach one photo or one video, with a caption, to an item and upload it to Parse as
 * an inactive media record. The two select buttons set isPhotoMode and launch a camera, gallery or
 * video picker. onActivityResult turns the result into a JPEG scaled to 800x600 on external
 * storage: photoFile in photo mode, or thumbFile beside the copied videoFile in video mode. The
 * done button reads the same mode flag and file fields, saves the files as ParseFiles one after
 * another, then stores a record that points at their URLs. The record goes to the food or the
 * travel class, as chosen by the launching intent's extras; on success the local files are deleted
 * and the fields cleared.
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
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.helper.ContextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Expects a "food" boolean extra and an "id" string extra; the view fields are filled by
 * ButterKnife in onCreate and stay null until then.
 */
public class ActUpload extends BaseActivity {
    @BindView(R.id.screen)
    ImageView screen;
    @BindView(R.id.done)
    FloatingActionButton done;
    @BindView(R.id.selectimage)
    TextView selectimage;
    @BindView(R.id.selectvideo)
    TextView selectvideo;
    @BindView(R.id.titel)
    EditText titel;
    @BindView(R.id.img_back)
    ImageView img_back;
    /**
     * Set by onActivityResult in photo mode; non-null means a picture is ready for done, and a
     * successful upload deletes the file and resets this to null.
     */
    File photoFile;
    /**
     * Local copy of the picked video, made by FileUtils.fromUri; done uploads it only together
     * with thumbFile.
     */
    File videoFile;
    /**
     * JPEG thumbnail of videoFile; it is uploaded before the video and its URL becomes the
     * record's cover.
     */
    File thumbFile;
    /**
     * Written into the caption field after a successful photo upload to clear it.
     */
    String emptyString = "";
    private File cachedFile = null;
    private String cachedName = null;
    /**
     * These request codes must differ from each other and from the literal 0 used for the camera,
     * since onActivityResult dispatches on them; being final with constant values is what lets
     * them serve as switch case labels.
     */
    private final int galleryRequestCode = 1;
    private final int videoRequestCode = 2;
    private ContextHelper settings;
    /**
     * Follows the last select button tapped, before any result arrives; onActivityResult and done
     * both branch on it, so a result or an upload is handled in whichever mode that tap chose.
     */
    boolean isPhotoMode = true;
    /**
     * From the "food" extra: true writes to Media with a foodid field, false writes to
     * MediaTravell with a travellid field.
     */
    boolean isFood;
    /**
     * Id of the target item, from the "id" extra, stored as a plain string in foodid or travellid.
     */
    String itemId;

    // Writes the bitmap as a JPEG to the given path and returns the file (null when there is no bitmap)
    private File saveBitmap(Bitmap bitmap, String path) {
        File file = null;
        if (bitmap != null) {
            file = new File(path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                // Quality 65 on the 0 to 100 scale; the finally block closes the stream whether or
                // not compress succeeds.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
    /**
     * Offers camera or gallery and matches the tapped label back by its string, so the two
     * resource strings must differ for the branches to be told apart. The camera reports with
     * request code 0 and the gallery with galleryRequestCode.
     */
    private void showMediaChooser(final Context context) {
        final CharSequence[] options = {activity.getString(R.string.lbl_camera), activity.getString(R.string.filmvatasavir)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(activity.getResources().getString(R.string.selectmedia));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(activity.getString(R.string.lbl_camera))) {
                    // With no EXTRA_OUTPUT given, the camera app returns only a small bitmap in
                    // the "data" extra, which onActivityResult reads.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePictureIntent, 0);
                } else if (options[item].equals(activity.getString(R.string.filmvatasavir))) {
                    // ACTION_PICK on the images content URI returns a content Uri for one image.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    startActivityForResult(intent, galleryRequestCode);

                }
            }
        });
        builder.show();
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isPhotoMode) {
            // A cancelled pick leaves the earlier selection and preview in place.
            if (resultCode != RESULT_CANCELED) {
                switch (requestCode) {
                    case 0:
                        if (resultCode == RESULT_OK) {
                            if (data != null) {
                                // The camera's preview bitmap is used only to make the scaled copy
                                // b, which is what gets shown and saved.
                                Bitmap selectedImage = (Bitmap) data.getExtras().get("data");
                                // createScaledBitmap stretches to exactly 800x600 whatever the
                                // source shape: a 160x120 preview is enlarged five times, while a
                                // 120x160 one is also distorted.
                                Bitmap b = Bitmap.createScaledBitmap(selectedImage, 800, 600, true);
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                b.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                                screen.setImageBitmap(b);

                                // The photo lands in the external storage root, and this
                                // assignment replaces any earlier photoFile reference.
                                photoFile = saveBitmap(b, Environment.getExternalStorageDirectory() + "/" + settings.getFileName() + ".jpg");

                            }
                        }
                        break;
                    case galleryRequestCode:
                        if (resultCode == RESULT_OK) {
                            if (data != null) {
                                Uri selectedImage = data.getData();
                                // The DATA column gives a file system path, which BitmapFactory
                                // can decode directly.
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                if (selectedImage != null) {
                                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                    if (cursor != null) {
                                        // Only the first row is read; a single pick yields one
                                        // row.
                                        cursor.moveToFirst();

                                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                        String picturePath = cursor.getString(columnIndex);
                                        // decodeFile loads the full-resolution image before it is
                                        // scaled down to 800x600.
                                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                        // A path that decodes to nothing leaves b null, so
                                        // saveBitmap gives no photoFile and done asks for a pick.
                                        Bitmap b = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 800, 600, true);
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        if (b != null) b.compress(Bitmap.CompressFormat.JPEG, 60, bos);

                                        photoFile = saveBitmap(b, Environment.getExternalStorageDirectory() + "/" + settings.getFileName() + ".jpg");

                                        screen.setImageBitmap(b);
                                        cursor.close();
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        } else {
            // A cancelled video pick is not RESULT_OK, so nothing changes here.
            if (resultCode == RESULT_OK) {
                isPhotoMode = false;

                switch (requestCode) {
                    case videoRequestCode:
                        // The content Uri from ACTION_GET_CONTENT is copied to a File, so
                        // ThumbnailUtils can read the video by path.
                        Uri selectedImage = data.getData();
                        try {
                            videoFile = app.eltadex.royalvas.tools.FileUtils.fromUri(activity, selectedImage);
                            // MINI_KIND asks for the platform's mid-sized thumbnail, which is then
                            // stretched to 800x600 like the photos.
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                            // No thumbnail leaves b null, so saveBitmap gives no thumbFile and
                            // done asks for another pick.
                            Bitmap b = thumb == null ? null : Bitmap.createScaledBitmap(thumb, 800, 600, true);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            if (b != null) b.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                            // The thumbnail, not the video, is what screen previews.
                            screen.setImageBitmap(b);
                            thumbFile = saveBitmap(b, Environment.getExternalStorageDirectory() + "/" + settings.getFileName() + ".jpg");

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload);
        ButterKnife.bind(this);
        // Fades in on entry; onPause applies the same fade when the activity finishes.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        settings=new ContextHelper(this);
        Bundle b=getIntent().getExtras();
        // Without extras the activity finishes, but finish() does not return, so the listeners
        // below are still wired.
        if (b!=null){
            isFood=b.getBoolean("food");
            itemId=b.getString("id");
        }else {
            finish();
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        selectimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before the permission check, so any result that follows is read
                // as a photo.
                isPhotoMode = true;
                // Dexter asks for CAMERA on each tap; only a grant opens the chooser, which also
                // holds the gallery option.
                Dexter.withActivity(activity).withPermission(Manifest.permission.CAMERA)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                isPhotoMode = true;
                                showMediaChooser(activity);

                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Toast.makeText(activity, "Camera Permission error", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                            }
                        }).check();
                }
        });
        selectvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video mode has a single option, yet it still goes through a dialog like the
                // photo chooser.
                isPhotoMode = false;
                final CharSequence[] options = {activity.getString(R.string.filmvatasavir)};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.selectmedia));
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals(activity.getString(R.string.filmvatasavir))) {
                            isPhotoMode = false;

                            Intent intent = new Intent();
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                            startActivityForResult(intent, videoRequestCode);
                        }
                    }
                }); builder.show();
            }
        });
        // Each branch nests its callbacks, so a step starts only after the previous save succeeds;
        // the files go first because the record needs their URLs.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPhotoMode) {
                    if (photoFile != null) {
                        if (isFood){
                            // The progress dialog covers only the file save; it is hidden as soon
                            // as that save returns, so the record save runs without it.
                            DialogHelper.showProgress(activity, activity.getString(R.string.loadinghint));
                            final ParseFile photoParse = new ParseFile(photoFile,"image");
                            photoParse.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {


                                    DialogHelper.hideProgress();
                                    if (e != null) {
                                        DialogHelper.showError(activity, e.getMessage());
                                        // Food uploads close the activity on any error; the travel
                                        // branch below stays open instead.
                                        finish();
                                        return;
                                    }
                                    // Media is the food class; its foodid field takes the item id
                                    // as a plain string rather than a pointer.
                                    final ParseObject pObject=ParseObject.create("Media");
                                    // Records are saved inactive, and a photo has no cover, so the
                                    // literal string "null" is stored.
                                    pObject.put("active",false);
                                    pObject.put("mediaurl",photoParse.getUrl());
                                    // The user pointer is built from the current user's objectId
                                    // without fetching that user.
                                    pObject.put("user",ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                                    pObject.put("cover","null");
                                    pObject.put("type","IMAGE");
                                    // The caption is read when this callback runs, so edits made
                                    // during the file upload are included.
                                    pObject.put("tag",titel.getText().toString());
                                    pObject.put("foodid",itemId);
                                    pObject.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e==null){

                                                DialogHelper.showSuccess(activity, activity.getString(R.string.axshomabadazbarresinazer));
                                                titel.setText(emptyString);
                                                // Once the record is saved, the local JPEG is
                                                // removed and photoFile cleared, so a second tap on
                                                // done shows the select prompt instead of uploading
                                                // again.
                                                photoFile.delete();

                                                photoFile=null;


                                            }else {


                                                DialogHelper.showError(activity,e.getMessage().toString());

                                                finish();

                                            }
                                        }
                                    });
                                }
                            });
                        }
                        else {
                            DialogHelper.showProgress(activity, activity.getString(R.string.loadinghint));
                            // Same steps as the food branch but writing MediaTravell with
                            // travellid; errors here leave the activity open for another try.
                            final ParseFile photoParse = new ParseFile(photoFile,"image");
                            photoParse.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {


                                    DialogHelper.hideProgress();
                                    if (e != null) {
                                        DialogHelper.showError(activity, e.getMessage());
                                        return;
                                    }
                                    final ParseObject pObject=ParseObject.create("MediaTravell");
                                    pObject.put("active",false);
                                    pObject.put("mediaurl",photoParse.getUrl());
                                    pObject.put("user",ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                                    pObject.put("cover","null");
                                    pObject.put("type","IMAGE");
                                    pObject.put("tag",titel.getText().toString());
                                    pObject.put("travellid",itemId);
                                    pObject.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e==null){

                                                DialogHelper.showSuccess(activity, activity.getString(R.string.axshomabadazbarresinazer));
                                                titel.setText(emptyString);
                                                photoFile.delete();

                                                photoFile=null;


                                            }else {


                                                DialogHelper.showError(activity,e.getMessage().toString());



                                            }
                                        }
                                    });
                                }
                            });

                        }

                        }
                    else {
                        // Reached when photo mode has no photoFile, for example before any pick or
                        // after a successful upload.
                        DialogHelper.showError(activity, activity.getString(R.string.plaseselectimageorvideo));
                    }

                } else {
                    if (!isPhotoMode) {
                        // A video record needs both the video and its thumbnail file.
                        if (videoFile != null&&thumbFile!=null) {
                            if (isFood){
                                DialogHelper.showProgress(activity, activity.getString(R.string.loadinghint));
                                final ParseFile thumbParse = new ParseFile(thumbFile,"image");
                                final ParseFile videoParse = new ParseFile(videoFile,"video");
                                // The thumbnail goes first, then the video, then the record, so
                                // the record can hold both URLs; a failure at any step hides
                                // progress and stops the chain.
                                thumbParse.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e != null) {
                                            DialogHelper.hideProgress();
                                            DialogHelper.showError(activity, e.getMessage());
                                            finish();
                                            return;
                                        }

                                        // The video upload starts only once the thumbnail is
                                        // stored.
                                        videoParse.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    DialogHelper.hideProgress();
                                                    DialogHelper.showError(activity, e.getMessage());
                                                    finish();
                                                    return;
                                                }
                                                final ParseObject pObject=ParseObject.create("Media");
                                                pObject.put("active",false);
                                                pObject.put("mediaurl",videoParse.getUrl());
                                                pObject.put("user",ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                                                // The thumbnail URL fills the cover field that the
                                                // photo branches set to "null".
                                                pObject.put("cover",thumbParse.getUrl());
                                                pObject.put("type","VIDEO");
                                                pObject.put("tag",titel.getText().toString());
                                                pObject.put("foodid",itemId);
                                                pObject.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        // A failed save keeps the files for another try;
                                                        // as with photos, a food upload closes after the error.
                                                        if (e != null) {
                                                            DialogHelper.hideProgress();
                                                            DialogHelper.showError(activity, e.getMessage());
                                                            finish();
                                                            return;
                                                        }
                                                        // Once saved, the local files are deleted, all three
                                                        // references are cleared and success is shown.
                                                        thumbFile.delete();
                                                        videoFile.delete();

                                                        thumbFile=null;
                                                        videoFile=null;
                                                        // photoFile is cleared too, so an earlier photo pick
                                                        // cannot be uploaded after a video.
                                                        photoFile=null;

                                                        DialogHelper.hideProgress();
                                                        DialogHelper.showSuccess(activity, activity.getString(R.string.axshomabadazbarresinazer));

                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                            else {
                                // Travel version of the video chain above; errors keep the
                                // activity, and the files, in place.
                                DialogHelper.showProgress(activity, activity.getString(R.string.loadinghint));
                                final ParseFile thumbParse = new ParseFile(thumbFile,"image");
                                final ParseFile videoParse = new ParseFile(videoFile,"video");
                                thumbParse.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e != null) {
                                            DialogHelper.hideProgress();
                                            DialogHelper.showError(activity, e.getMessage());
                                            return;
                                        }

                                        videoParse.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    DialogHelper.hideProgress();
                                                    DialogHelper.showError(activity, e.getMessage());
                                                    return;
                                                }
                                                final ParseObject pObject=ParseObject.create("MediaTravell");
                                                pObject.put("active",false);
                                                pObject.put("mediaurl",videoParse.getUrl());
                                                pObject.put("user",ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                                                pObject.put("cover",thumbParse.getUrl());
                                                pObject.put("type","VIDEO");
                                                pObject.put("tag",titel.getText().toString());
                                                pObject.put("travellid",itemId);
                                                pObject.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        if (e != null) {
                                                            DialogHelper.hideProgress();
                                                            DialogHelper.showError(activity, e.getMessage());
                                                            return;
                                                        }
                                                        thumbFile.delete();
                                                        videoFile.delete();

                                                        thumbFile=null;
                                                        videoFile=null;
                                                        photoFile=null;

                                                        DialogHelper.hideProgress();
                                                        DialogHelper.showSuccess(activity, activity.getString(R.string.axshomabadazbarresinazer));

                                                    }
                                                });
                                            }
                                        });
                                    }
                                });

                            }

                        }
                        else {
                            DialogHelper.showError( activity,activity.getString(R.string.plaseselectimageorvideo));
                        }
                    }

                }
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Applies the fade only when the activity is going away, matching the one set in onCreate.
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
