/*
 * Binds the three switch fields of NotificationSettings to their views by id and clears them again
 * in unbind.
 */
package com.zendavel.qvpn.settings.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class NotificationSettings_ViewBinding implements Unbinder {
  private NotificationSettings target;

  @UiThread
  public NotificationSettings_ViewBinding(NotificationSettings target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationSettings_ViewBinding(NotificationSettings target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error otherwise.
    target.mSwitchKeepNotification = Utils.findRequiredViewAsType(source, R.id.s_keep_notification, "field 'mSwitchKeepNotification'", Switch.class);
    target.mSwitchSound = Utils.findRequiredViewAsType(source, R.id.s_sound_connect, "field 'mSwitchSound'", Switch.class);
    target.mSwitchDisablePin = Utils.findRequiredViewAsType(source, R.id.s_disable_pin, "field 'mSwitchDisablePin'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettings target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchKeepNotification = null;
    target.mSwitchSound = null;
    target.mSwitchDisablePin = null;
  }
}
