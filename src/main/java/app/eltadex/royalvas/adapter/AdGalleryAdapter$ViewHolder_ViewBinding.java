/*
 * Connects an AdGalleryAdapter.ViewHolder to its row's image, play marker, video player and
 * progress bar by id, and clears the four fields again in unbind.
 */
package app.eltadex.royalvas.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

public class AdGalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdGalleryAdapter.ViewHolder target;

  public AdGalleryAdapter$ViewHolder_ViewBinding(AdGalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the row has no view with that id or if the view has another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.playpic = Utils.findRequiredViewAsType(source, R.id.playpic, "field 'playpic'", ImageView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AdGalleryAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call fails here and each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.playpic = null;
    target.videoplayer = null;
    target.progressBar = null;
  }
}
