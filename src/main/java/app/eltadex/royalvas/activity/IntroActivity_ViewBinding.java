/*
 * Binds the title TextView of an IntroActivity by resource id and later clears it. unbind may run
 * only once and throws on a second call.
 */
package app.eltadex.royalvas.activity;

import android.view.View;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    target.introtitel = Utils.findRequiredViewAsType(source, R.id.introtitel, "field 'introtitel'", TextView.class);
  }

  @Override
  public void unbind() {
    IntroActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introtitel = null;
  }
}
