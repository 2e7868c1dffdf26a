/*
 * Fills the nine view fields of ActFullTravellen from a root view and clears them again. The
 * constructor looks up each id with a required, typed lookup, which fails when the id is missing
 * or the view has a different type. unbind nulls every field and may run only once per binding.
 */
package app.eltadex.royalvas.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.widget.MyNestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Holds the activity until unbind; a null target marks a binding that is already cleared.
 */
public class ActFullTravellen_ViewBinding implements Unbinder {
  private ActFullTravellen target;

  /**
   * source must be the view tree that contains all nine ids, which for the activity is its content
   * view.
   */
  public ActFullTravellen_ViewBinding(ActFullTravellen target, View source) {
    this.target = target;

    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderLayout'", SliderLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.userProfile_NestedScrollView, "field 'nestedScrollView'", MyNestedScrollView.class);
    target.resname = Utils.findRequiredViewAsType(source, R.id.resname, "field 'resname'", TextView.class);
    target.descs = Utils.findRequiredViewAsType(source, R.id.descs, "field 'descs'", TextView.class);
    target.backs = Utils.findRequiredViewAsType(source, R.id.backs, "field 'backs'", ImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.fabs = Utils.findRequiredViewAsType(source, R.id.fabs, "field 'fabs'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ActFullTravellen target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sliderLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.nestedScrollView = null;
    target.resname = null;
    target.descs = null;
    target.backs = null;
    target.fab = null;
    target.fabs = null;
  }
}
