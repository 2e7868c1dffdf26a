/*
 * Shows a two-column media gallery for one item. onCreateView reads the item key, a travel/food
 * flag and a PhotoSet from the arguments, then calls loadMedia. loadMedia turns the PhotoSet's
 * photo slots into image entries and queries Parse for the item's active media rows, in either the
 * travel table or the food table. When the background query succeeds, the callback turns each
 * IMAGE or VIDEO row into a Profile and puts these remote entries ahead of the PhotoSet entries.
 * It then installs a new grid layout manager and AdGalleryAdapter on the RecyclerView. The static
 * activity field is shared by newInstance, onCreateView and the callbacks, so whichever of them
 * last wrote it decides the Activity they all use.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.AdCommentAdapter;
import app.eltadex.royalvas.adapter.AdGalleryAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Profile;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class FrgGallery extends Fragment {
    /**
     * Static, so every instance shares it. onCreateView sets it to the fragment's own activity
     * (the one passed to newInstance may be another screen's, destroyed, or null after a restore),
     * and the query callbacks use it.
     */
    static Activity activity;
    /**
     * Shared by all instances; newInstance writes it and then copies it into the "TITLE" argument.
     */
    static String title;
    double rating=0.0;
    /**
     * Each bound view is filled by FrgGallery_ViewBinding when ButterKnife.bind runs in
     * onCreateView, so the frg_gallery layout must contain every one of these ids.
     */
    @BindView(R.id.votetotal)
    TextView votetotal;
    @BindView(R.id.discontvote)
            TextView discontvote;
    @BindView(R.id.ratingBar)
            RatingBar ratingBar;
    @BindView(R.id.one)
    RelativeLayout one;
    @BindView(R.id.recycler_gallery)
    RecyclerView recyclerView;
    @BindView(R.id.ProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.nocomment)
    TextView nocomment;
    private ContextHelper helper;
    private int pageIndex = 0;
    private boolean loaded = false,isTravell;
    private AdGalleryAdapter galleryAdapter;
    private AdCommentAdapter commentAdapter;
    private List<ParseObject> mediaObjects = new ArrayList<>();
    /**
     * Handed to each AdGalleryAdapter alongside the merged media list.
     */
    private List<ParseObject> comments = new ArrayList<>();
    /**
     * Entries built from the PhotoSet. They are rebuilt at the start of each loadMedia and
     * appended after the remote entries.
     */
    ArrayList<Profile> foodMedia;
    /**
     * Entries from the Parse query. The query callback clears this list first, so results from
     * earlier loads do not pile up.
     */
    ArrayList<Profile> remoteMedia=new ArrayList<>();
    /**
     * Read from the "foodPhotos" argument in onCreateView; it must be set before loadMedia, which
     * reads it on its first lines.
     */
    PhotoSet foodPhotos;
    /**
     * Query key read from the "TITLE" argument; it stays empty until onCreateView runs.
     */
    private String itemId="";
    /**
     * The title is stored under "TITLE" and read back as the query key itemId. isTravell decides
     * whether loadMedia queries the travel table or the food table.
     */
    public static FrgGallery newInstance(Activity activity, String title,boolean isTravell,PhotoSet photoSet) {
        FrgGallery.activity = activity;
        FrgGallery.title = title;
        FrgGallery fragment = new FrgGallery();
        Bundle args = new Bundle(1);
        args.putString("TITLE", FrgGallery.title);
        args.putSerializable("foodPhotos", photoSet);

        args.putBoolean("bolean", isTravell);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Must run after ButterKnife binding and after foodPhotos and itemId are read, because the
     * query uses itemId and the callbacks use recyclerView. Each photo getter must return a
     * non-null string, since equals is called on it; a slot is skipped when it holds the literal
     * text "null".
     */
    private void loadMedia() {
        foodMedia=new ArrayList<>();
        foodMedia.clear();

        // Slots are checked in the order 1, 3 to 10, then 2, so photo 2 ends up last among the
        // PhotoSet entries.
        if (!foodPhotos.getPhoto1().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto1());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto3().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto3());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto4().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto4());
            foodMedia.add(profile);
        }if (!foodPhotos.getPhoto5().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto5());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto6().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto6());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto7().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto7());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto8().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto8());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto9().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto9());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto10().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto10());
            foodMedia.add(profile);
        }
        if (!foodPhotos.getPhoto2().equals("null")){
            Profile profile=new Profile();
            profile.setVerified(true);
            profile.setType("IMAGE");
            profile.setMediaUrl(foodPhotos.getPhoto2());
            foodMedia.add(profile);
        }
       // The branch picks the table and key column: MediaTravell matched on travellid, or Media
       // matched on foodid. Both keep only rows with active true and include the user pointer.
       if (isTravell){
           ParseQuery query = ParseQuery.getQuery("MediaTravell");
           query.whereEqualTo("travellid", itemId);

           query.whereEqualTo("active", true);
           query.include("user");
           query.findInBackground(new FindCallback<ParseObject>() {
               @Override
               public void done(List<ParseObject> objects, ParseException e) {

                   // remoteMedia is cleared even when the query fails, but the grid is rebuilt
                   // only when e is null, so a failed query leaves the earlier adapter in place.
                   remoteMedia.clear();
                   if (e == null) {
                       if (commentAdapter != null)
                       {commentAdapter.clearComments();commentAdapter.notifyDataSetChanged();}

                       // Each row needs a type value, because equals is called on it. Rows whose
                       // type is neither IMAGE nor VIDEO are dropped.
                       for (ParseObject object : objects) {
                           if (object.getString("type").equals("IMAGE")) {
                               Profile profile=new Profile();
                               profile.setVerified(true);
                               profile.setType("IMAGE");
                               profile.setMediaUrl(object.getString("mediaurl"));

                               remoteMedia.add(profile);
                           }

                           else if (object.getString("type").equals("VIDEO")) {
                               Profile profile=new Profile();
                               profile.setVerified(true);

                               profile.setType("VIDEO");
                               profile.setMediaUrl(object.getString("mediaurl"));
                               // Video entries also carry a cover image URL taken from the "cover"
                               // column.
                               profile.setCover(object.getString("cover"));
                               remoteMedia.add(profile);
                           }
                       }
                       // Remote entries come first, then the PhotoSet entries. For example, 2
                       // remote videos and 3 photos give positions 0–1 for remote media and 2–4
                       // for photos.
                       List<Profile> all=new ArrayList<>();
                       all.addAll(remoteMedia);
                       all.addAll(foodMedia);

                       // A new manager is built on every successful load. With the span rule
                       // below, 5 items lay out as the rows [0], [1,2], [3], [4].
                       GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                       layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                       // every third item spans both columns
                       layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                           @Override
                           public int getSpanSize(int position) {
                               return (position % 3 == 0 ? 2 : 1);
                           }
                       });

                       recyclerView.setLayoutManager(layoutManager);

                       // A new adapter is created for each load, and galleryAdapter always points
                       // to the latest one.
                       galleryAdapter = new AdGalleryAdapter(all, comments, activity);
                       recyclerView.setAdapter(galleryAdapter);

                   }
               }
           });
       }
       else if (! isTravell){
           // Same conversion as the travel branch, run against the Media table with the foodid
           // column.
           ParseQuery query = ParseQuery.getQuery("Media");
           query.whereEqualTo("foodid", itemId);

           query.whereEqualTo("active", true);
           query.include("user");
           query.findInBackground(new FindCallback<ParseObject>() {
               @Override
               public void done(List<ParseObject> objects, ParseException e) {


                   remoteMedia.clear();
                   if (e == null) {
                       if (commentAdapter != null)
                       {commentAdapter.clearComments();
                             }

                       for (ParseObject object : objects) {
                           if (object.getString("type").equals("IMAGE")) {
                               Profile profile=new Profile();
                               profile.setVerified(true);

                               profile.setType("IMAGE");
                               profile.setMediaUrl(object.getString("mediaurl"));
                               remoteMedia.add(profile);
                           }

                           else if (object.getString("type").equals("VIDEO")) {
                               Profile profile=new Profile();
                               profile.setVerified(true);

                               profile.setType("VIDEO");
                               profile.setMediaUrl(object.getString("mediaurl"));

                               profile.setCover(object.getString("cover"));
                               remoteMedia.add(profile);
                           }
                       }

                       List<Profile> all=new ArrayList<>();
                       all.addAll(remoteMedia);
                       all.addAll(foodMedia);

                       GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                       layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                       // every third item spans both columns
                       layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                           @Override
                           public int getSpanSize(int position) {
                               return (position % 3 == 0 ? 2 : 1);
                           }
                       });

                       recyclerView.setLayoutManager(layoutManager);

                       galleryAdapter = new AdGalleryAdapter(all, comments, activity);
                       recyclerView.setAdapter(galleryAdapter);

                   }
               }
           });
       }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        activity = getActivity();
        helper = new ContextHelper(activity);
      // Arguments are required here; a fragment built without newInstance has none, and this call
      // would throw.
      itemId=  getArguments().getString("TITLE");
  isTravell  =getArguments().getBoolean("bolean");
        View rootView = inflater.inflate(R.layout.frg_gallery, container, false);
        // Binding must come before loadMedia, whose callback sets the layout manager and adapter
        // on recyclerView.
        ButterKnife.bind(this, rootView);


        // foodPhotos is assigned only at this point, so the loadMedia call must stay after this
        // line.
        foodPhotos = (PhotoSet) getArguments().getSerializable("foodPhotos");
        // Runs each time the view is created, such as on return from the back stack, so both lists
        // and the query are rebuilt.
        loadMedia();

        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
