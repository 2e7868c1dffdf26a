/*
 * Connects the nine annotated view fields of Act_FullFoodNewEn to views found in a source view,
 * and clears them again. ButterKnife.bind in onCreate creates it, which is why it must follow
 * setContentView. The constructor stores the target and fills each field by id through
 * findRequiredViewAsType, which throws when the view is missing or has another type. unbind drops
 * the stored target first and then nulls every bound field, so a second call finds no target and
 * throws IllegalStateException.
 */
package app.eltadex.royalvas;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.widget.MyNestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class Act_FullFoodNewEn_ViewBinding implements Unbinder {
  private Act_FullFoodNewEn target;

  public Act_FullFoodNewEn_ViewBinding(Act_FullFoodNewEn target, View source) {
    this.target = target;

    // The quoted string only names the field in the error raised when the id is absent or the view
    // has the wrong type.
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
    Act_FullFoodNewEn target = this.target;
    // Because target is cleared before the fields, any later unbind call throws here instead of
    // touching the activity again.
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
