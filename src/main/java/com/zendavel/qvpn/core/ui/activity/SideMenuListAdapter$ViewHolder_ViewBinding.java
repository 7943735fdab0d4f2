/*
 * Binds the ViewHolder's text and image fields to views in a row by id, and clears them again on
 * unbind. The constructor throws when either id is missing or its view has a different type, and
 * the quoted field name goes into that error message.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class SideMenuListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SideMenuListAdapter.ViewHolder target;

  @UiThread
  public SideMenuListAdapter$ViewHolder_ViewBinding(SideMenuListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSideMenuItemTextview = Utils.findRequiredViewAsType(source, R.id.side_menu_item_textview, "field 'mSideMenuItemTextview'", TextviewTF.class);
    target.mSideMenuItemImageview = Utils.findRequiredViewAsType(source, R.id.side_menu_item_imageview, "field 'mSideMenuItemImageview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SideMenuListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSideMenuItemTextview = null;
    target.mSideMenuItemImageview = null;
  }
}
