/*
 * Attaches and detaches ListErrorView's text and image fields. With one argument, the view itself
 * is the lookup root, so its layout must be inflated first. A missing id or wrong view type throws
 * during binding, and unbind nulls target first, so a second call throws.
 */
package com.zendavel.qvpn.core.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class ListErrorView_ViewBinding implements Unbinder {
  private ListErrorView target;

  @UiThread
  public ListErrorView_ViewBinding(ListErrorView target) {
    this(target, target);
  }

  @UiThread
  public ListErrorView_ViewBinding(ListErrorView target, View source) {
    this.target = target;

    target.mListErrorTextviewId = Utils.findRequiredViewAsType(source, R.id.list_error_textview_id, "field 'mListErrorTextviewId'", TextviewTF.class);
    target.mIvError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'mIvError'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListErrorTextviewId = null;
    target.mIvError = null;
  }
}
