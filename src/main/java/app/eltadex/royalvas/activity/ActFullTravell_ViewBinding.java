/*
 * Binds ActFullTravell's view fields. The constructor looks up each required view in source by id,
 * casts it to the field's type and stores it in the activity; unbind sets those same fields to
 * null and can succeed only once.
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

public class ActFullTravell_ViewBinding implements Unbinder {
  private ActFullTravell target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has a different type; the quoted
   * field name appears in that error.
   */
  public ActFullTravell_ViewBinding(ActFullTravell target, View source) {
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
    ActFullTravell target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call is detected as a repeat.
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
