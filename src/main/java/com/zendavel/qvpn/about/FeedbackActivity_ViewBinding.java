/*
 * Connects FeedbackActivity's text field to the view with id et_subject on bind and clears it on
 * unbind.
 */
package com.zendavel.qvpn.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;

/**
 * Binds the feedback text field.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches under the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if no view has that id or the view is not an
    // EditTextTF.
    target.mfeedbackText = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'mfeedbackText'", EditTextTF.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mfeedbackText = null;
  }
}
