/*
 * Shows gallery entries in a RecyclerView and opens a full-screen viewer for the tapped one. Each
 * row is bound by its entry's type. An image row hides the video player, shows the picture and
 * hides the progress bar once Glide finishes or fails, while a video row shows the play marker
 * over its cover. A tap reads the entry at that position again and starts ActFullImage or
 * ActFullVideo with its URLs. Entries of any other type get no view changes and ignore taps.
 */
package app.eltadex.royalvas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActFullImage;
import app.eltadex.royalvas.activity.ActFullVideo;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.Profile;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.parse.ParseObject;

import java.util.List;

/**
 * Each Profile is one gallery entry, and getType holds its kind, "IMAGE" or "VIDEO". For an
 * image, getMediaUrl is the picture. For a video, getCover is the thumbnail and getMediaUrl is the
 * video, which is how the click handler passes them on.
 */
public class AdGalleryAdapter extends RecyclerView.Adapter {

    View rootView;
    private Profile currentItem;

    private List<Profile> items;
    private List<ParseObject> parseObjects;
    private Activity activity;
    ContextHelper languageHelper;

    public AdGalleryAdapter(List<Profile> items, List<ParseObject> parseObjectsImage, Activity activity) {
        this.items = items;
        this.parseObjects = parseObjectsImage;
        this.activity = activity;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        languageHelper = new ContextHelper(activity);

        // A single ad_galleyadapter layout serves every locale and both entry types, and
        // bindHolder switches views within it.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_galleyadapter, parent, false);
        return new ViewHolder(rootView);
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        // currentItem is overwritten on each bind and reflects only the latest row; the click
        // handler does not use it.
        currentItem = items.get(position);
        if (currentItem.getType().equals("IMAGE")) {
            holder.videoplayer.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            // SOURCE keeps the downloaded original in Glide's disk cache, and crossFade fades the
            // picture in. The anonymous target subclass only hides progressBar after the normal
            // handling of a finished or failed load.
            Glide.with(activity).load(currentItem.getMediaUrl()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).crossFade().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.img) {
                @Override
                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
            // An image row must not show the play marker, which a recycled video row may have left
            // visible.
            holder.playpic.setVisibility(View.GONE);

        } else if (currentItem.getType().equals("VIDEO")) {
            // Video rows show the play marker over the thumbnail from getCover. The progress bar
            // and player visibility are left as they were.
            holder.playpic.setVisibility(View.VISIBLE);

            String img = currentItem.getCover();
            Glide.with(activity).load(img).into(holder.img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked again here against the entry currently at position, not the
                // one seen at bind time.
                if (items.get(position).getType().equals("IMAGE")) {
                    Intent intentsch = new Intent(activity, ActFullImage.class);
                    intentsch.putExtra("img", items.get(position).getMediaUrl());
                    activity.startActivity(intentsch);
                } else if (items.get(position).getType().equals("VIDEO")) {
                    Intent intentsch = new Intent(activity, ActFullVideo.class);
                    // For a video, the viewer gets the cover under "img" and the video URL under
                    // "video". For an image, only "img" is set, and it holds the picture itself.
                    intentsch.putExtra("img", items.get(position).getCover());
                    intentsch.putExtra("video", items.get(position).getMediaUrl());
                    activity.startActivity(intentsch);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only items sets the row count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mainHolder = (ViewHolder) holder;
        bindHolder(mainHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Its four views are filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.progress)
        ProgressBar progressBar;
        @BindView(R.id.playpic)
        ImageView playpic;
        @BindView(R.id.videoplayer)
        JzvdStd videoplayer;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
