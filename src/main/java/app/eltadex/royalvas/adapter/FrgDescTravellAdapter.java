/*
 * Shows trip details from three lists that setData fills and that must line up by index: a
 * summary, a photo set and a record id per row. Binding fills the labelled text fields and the
 * justified description, and checks the favorite box from a background Parse query. It also wires
 * the call, share and favorite buttons. Those handlers work through the fields currentSummary,
 * currentDetail and currentFoodId, which each bind overwrites, so they see the row bound last.
 * Favorites are TravellFav records keyed by user id and trip id, and the call button also raises a
 * counter on the Travell record.
 */
package app.eltadex.royalvas.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.TravelItem;
import app.eltadex.royalvas.tools.DateCalculator;
import app.eltadex.royalvas.widget.CheckableImageView;
import app.eltadex.royalvas.widget.JustifiedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FrgDescTravellAdapter extends RecyclerView.Adapter<FrgDescTravellAdapter.PostViewHolder> {
    /**
     * Index i of summaries, details and foodIds belongs to row i. getItemCount counts only this
     * list, so the other two need at least as many entries.
     */
    private List<TravelItem> summaries = new ArrayList<>();
    private List<PhotoSet> details = new ArrayList<>();
    private List<String> foodIds = new ArrayList<>();
    private boolean enabled = false;
    private Activity activity;
    /**
     * These three are set by every onBindViewHolder call and read later by the click handlers, so
     * they describe the last bound row.
     */
    private TravelItem currentSummary;
    private PhotoSet currentDetail;
    private String currentFoodId;
    private DateCalculator dateCalculator;
    private String currentLocale;
    private ContextHelper localeHelper;
    ParseObject favoriteObject;
    ProgressDialog progressDialog;

    public FrgDescTravellAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Connects to the URL and decodes the response stream into a bitmap. An I/O failure returns
     * null, and BitmapFactory also yields null for bytes that are not an image; shareContent
     * checks for that null. The download blocks, which is why shareContent calls this from its own
     * thread.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public FrgDescTravellAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Right-to-left languages get the ad_frg_desctravell layout and others get
        // ad_frg_desctravellen. localeHelper is created here and read in onBindViewHolder, so a
        // holder has to exist before any bind.
        localeHelper = new ContextHelper(activity);
        new App();
        if (App.getLocaleGroup(localeHelper.getLanguage()).equals("rtl")) {
            return new FrgDescTravellAdapter.PostViewHolder(LayoutInflater.from(activity).inflate(R.layout.ad_frg_desctravell, parent, false));
        } else {
            return new FrgDescTravellAdapter.PostViewHolder(LayoutInflater.from(activity).inflate(R.layout.ad_frg_desctravellen, parent, false));

        }
    }

    /**
     * Works on currentDetail and currentSummary, which hold the row bound most recently, not the
     * row whose button was pressed. The image download runs on a thread of its own and the share
     * continues on the UI thread; an image that cannot be loaded is reported instead of shared.
     */
    void shareContent() {
        new Thread(new Runnable() {
            public void run() {
                final Bitmap downloaded = downloadBitmap(currentDetail.getPhoto1());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (downloaded == null) {
                            DialogHelper.showMessage(activity, activity.getString(R.string.darhahazeremkanpazirnist));
                            return;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(downloaded);
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("image/jpeg");

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Quality 100 is the highest JPEG setting. The whole image is held in
                        // memory and then written to one fixed file name, so each share overwrites
                        // the previous image.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                        try {
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(), "app.eltadex.royalvas.provider", f);

                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            share.putExtra(android.content.Intent.EXTRA_TEXT, currentSummary.getName() + " \n" + activity.getString(R.string.sharehintlink) + "\n" +
                                    "http://www.example-app.example/download");
                            share.putExtra(Intent.EXTRA_STREAM, photoURI);
                            activity.startActivity(Intent.createChooser(share, "Share"));

                        } else {
                            // This branch names the image by a literal /sdcard path rather than by
                            // f. It reaches the written file only where that path and the external
                            // storage directory are the same place.
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentSummary.getName() + " \n" + activity.getString(R.string.sharehintlink) + "\n" +
                                    "http://www.example-app.example/download");
                            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                            activity.startActivity(Intent.createChooser(emailIntent, "Share"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Needs a logged-in user. With one, the box's state at click time decides whether a TravellFav
     * record for currentFoodId is added or the matching ones removed. Without one, the box is
     * forced back to unchecked and a dialog offers the login screen.
     */
    public void toggleFavorite(PostViewHolder holder) {
        if (ParseUser.getCurrentUser() != null) {
            if (holder.dashfavorite.isChecked()) {
                // checked: save this trip as a favorite
                favoriteObject = new ParseObject("TravellFav");
                favoriteObject.put("userid", ParseUser.getCurrentUser().getObjectId());
                favoriteObject.put("foodobjectid", currentFoodId);
                favoriteObject.put("travell", ParseObject.createWithoutData("Travell", currentFoodId));
                // The callback does nothing with the error. After a failed save the box stays
                // checked, though no record exists, until the next refreshFavorite.
                favoriteObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                    }
                });


            } else if (!holder.dashfavorite.isChecked()) {
                // unchecked: remove it from the favorites
                removeFavorite(currentFoodId);
            }
        } else {
            holder.dashfavorite.setChecked(false);
            Intent i = new Intent(activity, ActLogin.class);
            DialogHelper.showDialog(activity, activity.getResources().getString(R.string.need_register), i);

        }
    }

    @Override
    public void onBindViewHolder(FrgDescTravellAdapter.PostViewHolder holder, int position) {
        // Reading all three lists by position throws IndexOutOfBoundsException if details or
        // foodIds is shorter than summaries.
        currentSummary = summaries.get(position);
        currentDetail = details.get(position);
        currentFoodId = foodIds.get(position);
        // A new DateCalculator, locale string and ProgressDialog are built on every bind. The
        // dialog is set up as non-cancelable but is not shown here.
        this.dateCalculator = new DateCalculator(activity);
        this.currentLocale = localeHelper.getLanguage();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.plasewait));
        progressDialog.setCancelable(false);
        // Without a logged-in user the box is not updated and keeps the state a recycled holder
        // left.
        if (ParseUser.getCurrentUser() != null) {
            refreshFavorite(currentFoodId, holder);
        }
        //set the content for text views
        holder.dek.setText(currentSummary.getDescription());
        holder.dek.setLineSpacing(20);
        // text direction depends on the current language
        if (App.getLocaleGroup(localeHelper.getLanguage()).equals("rtl")) {
            // right-align the description and use the Persian font
            holder.dek.setAlignment(Paint.Align.RIGHT);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "font/IRANYekanMobileRegular.ttf");
            holder.dek.setTypeFace(typeface);
            holder.dek.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            // left-align the description
            holder.dek.setAlignment(Paint.Align.LEFT);
            holder.dek.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        holder.dek.setTextColor(activity.getResources().getColor(R.color.tet));
        // Each label is the localized caption, then " : ", then the raw value; a cost of 500 shows
        // as the cost caption followed by " : 500".
        holder.price.setText(activity.getString(R.string.cost) + " : " + currentSummary.getCost());
        holder.koh.setText(activity.getString(R.string.Difficulty) + " : " + currentSummary.getDifficulty());
        holder.localtext.setText(activity.getString(R.string.Location) + " : " + currentSummary.getLocation());
        holder.taxitext.setText(activity.getString(R.string.Transport) + " : "  + currentSummary.getTransfer());
        holder.time1text.setText(activity.getString(R.string.Date) + " : " + currentSummary.getTime());
        holder.time2text.setText(activity.getString(R.string.StartingTime) + " : " + currentSummary.getHourStart());
        holder.dashcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The counter is raised before the dialer opens. Any exception from either
                    // step is swallowed, so a device with no dialer app shows nothing.
                    incrementCallCount(currentFoodId);
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only fills in the number and the user still presses call, so no
                    // call permission is needed.
                    callIntent.setData(Uri.parse("tel:" + currentSummary.getTelephone()));
                    activity.startActivity(callIntent);
                } catch (Exception e) {
                    //skip
                }

            }
        });

        holder.dashshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareContent();

            }
        });

        holder.dashfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite(holder);
            }
        });

    }

    /**
     * Checks the box when at least one TravellFav record matches this user and objectId, and
     * unchecks it when none does. The answer arrives later in the callback and sets the holder
     * passed in, which may show another row by then if it was recycled.
     */
    public void refreshFavorite(String objectId, final FrgDescTravellAdapter.PostViewHolder holder) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TravellFav");
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.whereEqualTo("foodobjectid", objectId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // A failed query leaves the box as it is.
                if (e != null) {
                    return;
                }
                if (parseObjects.size() > 0) {
                    holder.dashfavorite.setChecked(true);
                } else {
                    holder.dashfavorite.setChecked(false);


                }

            }
        });
    }

    /**
     * Replaces all three lists together and redraws every row. The caller must pass them in the
     * same order and of matching length.
     */
    public void setData(List<TravelItem> itemList, List<PhotoSet> detailList, List<String> foodIdList) {
        foodIds.clear();
        summaries.clear();
        details.clear();
        summaries.addAll(itemList);
        details.addAll(detailList);
        foodIds.addAll(foodIdList);
        notifyDataSetChanged();
    }

    public void incrementCallCount(String objectId) {
        // The new value is the local summary's count, read when the call button is pressed, plus
        // one; for example 7 is stored as 8. The fetched record's own count is not read.
        final int value = currentSummary.getCallClickRequest();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Travell");
        query.getInBackground(objectId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, com.parse.ParseException e) {
                // On a fetch error nothing is written.
                if (e == null) {
                    object.put("callclickrequest", value + 1);
                    object.saveInBackground();
                }
            }
        });
    }

    /**
     * Finds every TravellFav record for the current user and objectId and deletes them one by one.
     * It reads the current user's id, so it needs a logged-in user.
     */
    public void removeFavorite(String objectId) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TravellFav");
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.whereEqualTo("foodobjectid", objectId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // A failed query finds nothing to remove.
                if (e != null) {
                    return;
                }
                for (ParseObject p : parseObjects) {
                    try {
                        // delete() is synchronous, so records are removed one after another. A
                        // failure is logged and the loop moves on to the next record.
                        p.delete();
                        p.saveInBackground();
                    } catch (android.net.ParseException e1) {
                        e1.printStackTrace();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }


    /**
     * The fields are package-private so that the generated binding class can assign them when
     * ButterKnife.bind runs.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.taxitext)
        TextView taxitext;
        @BindView(R.id.koh)
        TextView koh;
        @BindView(R.id.time1text)
        TextView time1text;
        @BindView(R.id.time2text)
        TextView time2text;
        @BindView(R.id.localtext)
        TextView localtext;
        @BindView(R.id.dek)
        JustifiedTextView dek;
        @BindView(R.id.dashfavorite)
        CheckableImageView dashfavorite;
        @BindView(R.id.dashcall)
        ImageView dashcall;
        @BindView(R.id.dashshare)
        ImageView dashshare;

        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
