/*
 * ButterKnife binder for FrgTravell. The constructor finds the menu image, title, tab layout and
 * pager in the inflated view, checks their types and assigns them to the fields, and unbind clears
 * them. A missing id or a wrong view type makes the constructor throw, and calling unbind a second
 * time throws because target is already null.
 */
package app.eltadex.royalvas.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FrgTravell_ViewBinding implements Unbinder {
  private FrgTravell target;

  /**
   * ButterKnife.bind(this, convertView) in FrgTravell.onCreateView reaches this constructor before
   * the title, listener and pager are set up.
   */
  public FrgTravell_ViewBinding(FrgTravell target, View source) {
    this.target = target;

    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FrgTravell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMenu = null;
    target.toolbarTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
