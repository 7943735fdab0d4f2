/*
 * Looks up the image and text children of a SurroundingNasItemView by id into its fields and
 * clears them again on unbind(). unbind() may be called only once.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class SurroundingNasItemView_ViewBinding implements Unbinder {
  private SurroundingNasItemView target;

  @UiThread
  public SurroundingNasItemView_ViewBinding(SurroundingNasItemView target) {
    // The view itself is the search root, so its layout must already be inflated before binding.
    this(target, target);
  }

  @UiThread
  public SurroundingNasItemView_ViewBinding(SurroundingNasItemView target, View source) {
    this.target = target;

    // Throws if either id is absent or the child found is not of the stated type.
    target.mSurroundingNasItemImageview = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_item_imageview, "field 'mSurroundingNasItemImageview'", ImageView.class);
    target.mSurroundingNasItemTextview = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_item_textview, "field 'mSurroundingNasItemTextview'", TextviewTF.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurroundingNasItemView target = this.target;
    // A repeat call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurroundingNasItemImageview = null;
    target.mSurroundingNasItemTextview = null;
  }
}
