/*
 * Binds LogSettingsActivity's views. The constructor looks up the switch, spinner and time field
 * by id into the activity's fields, and attaches a debounced click listener that calls
 * onViewClicked on the clear button. The one-argument form searches the window's decor view, so
 * the content view must already be set. unbind clears those fields and the listener, and may
 * succeed only once.
 */
package com.zendavel.qvpn.settings.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class LogSettingsActivity_ViewBinding implements Unbinder {
  private LogSettingsActivity target;

  private View clearAllLogsView;

  @UiThread
  public LogSettingsActivity_ViewBinding(LogSettingsActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogSettingsActivity_ViewBinding(final LogSettingsActivity target, View source) {
    this.target = target;

    View view;
    // A view that is absent or of another type makes this lookup fail instead of leaving the field
    // null.
    target.mSEnableLogs = Utils.findRequiredViewAsType(source, R.id.s_enable_logs, "field 'mSEnableLogs'", Switch.class);
    target.mSpnMaxLogSize = Utils.findRequiredViewAsType(source, R.id.spn_max_log_size, "field 'mSpnMaxLogSize'", Spinner.class);
    target.mEtLogTime = Utils.findRequiredViewAsType(source, R.id.et_log_time, "field 'mEtLogTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_all_logs, "method 'onViewClicked'");
    // Kept so that unbind can detach the click listener.
    clearAllLogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSettingsActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSEnableLogs = null;
    target.mSpnMaxLogSize = null;
    target.mEtLogTime = null;

    clearAllLogsView.setOnClickListener(null);
    clearAllLogsView = null;
  }
}
