/*
 * Wires the dialog's views and click handlers as ButterKnife-generated bindings do. The
 * constructor looks up each view by id, assigns the four view fields on the target, and attaches a
 * debouncing click listener to every clickable view that calls the matching handler. Each
 * clickable view is kept in a field so unbind can later detach its listener. unbind clears the
 * target's fields and listeners and works once; a second call throws IllegalStateException.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.CheckBoxTF;
import com.zendavel.qvpn.core.ui.view.typeface.RadioButtonTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class UserByPassSettingDialog_ViewBinding implements Unbinder {
  private UserByPassSettingDialog target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View view2131755632;

  private View view2131755635;

  private View view2131755633;

  private View view2131755636;

  private View view2131755640;

  private View view2131755641;

  private View view2131755630;

  @UiThread
  public UserByPassSettingDialog_ViewBinding(UserByPassSettingDialog target) {
    // Uses the window's decor view as the root so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserByPassSettingDialog_ViewBinding(final UserByPassSettingDialog target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, with the quoted field description in the message.
    target.mUserBypassVpnSettingDialogAppNameTextview = Utils.findRequiredViewAsType(source, R.id.user_bypass_vpn_setting_dialog_app_name_textview, "field 'mUserBypassVpnSettingDialogAppNameTextview'", TextviewTF.class);
    view = Utils.findRequiredView(source, R.id.user_bypass_vpn_setting_dialog_bypass_radio_button, "field 'mUserBypassVpnSettingDialogBypassRadioButton' and method 'onUserBypassVpnSettingDialogBypassRadioButtonClicked'");
    // The cast checks the found view's type and reports the field description if it does not
    // match.
    target.mUserBypassVpnSettingDialogBypassRadioButton = Utils.castView(view, R.id.user_bypass_vpn_setting_dialog_bypass_radio_button, "field 'mUserBypassVpnSettingDialogBypassRadioButton'", RadioButtonTF.class);
    view2131755632 = view;
    // The debouncing listener suppresses rapid repeated clicks until the main thread re-enables
    // clicks, so one quick double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBypassVpnSettingDialogBypassRadioButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_bypass_vpn_setting_dialog_use_vpn_radio_button, "field 'mUserBypassVpnSettingDialogUseVpnRadioButton' and method 'onUserBypassVpnSettingDialogUseVpnRadioButtonClicked'");
    target.mUserBypassVpnSettingDialogUseVpnRadioButton = Utils.castView(view, R.id.user_bypass_vpn_setting_dialog_use_vpn_radio_button, "field 'mUserBypassVpnSettingDialogUseVpnRadioButton'", RadioButtonTF.class);
    view2131755635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBypassVpnSettingDialogUseVpnRadioButtonClicked();
      }
    });
    target.mUserBypassVpnSettingDialogApplyToAllTextview = Utils.findRequiredViewAsType(source, R.id.user_bypass_vpn_setting_dialog_apply_to_all_textview, "field 'mUserBypassVpnSettingDialogApplyToAllTextview'", CheckBoxTF.class);
    // The title text views call the same handlers as their radio buttons, so tapping a label
    // selects that option; they are held only here, not on the target.
    view = Utils.findRequiredView(source, R.id.user_bypass_vpn_setting_dialog_bypass_title_text_view, "method 'onUserBypassVpnSettingDialogBypassRadioButtonClicked'");
    view2131755633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBypassVpnSettingDialogBypassRadioButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_bypass_vpn_setting_dialog_use_vpn_title_text_view, "method 'onUserBypassVpnSettingDialogUseVpnRadioButtonClicked'");
    view2131755636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBypassVpnSettingDialogUseVpnRadioButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_bypass_vpn_setting_dialog_ok, "method 'onUserBypassVpnSettingDialogOkClicked'");
    view2131755640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBypassVpnSettingDialogOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_bypass_vpn_setting_dialog_cancel, "method 'onUserBypassVpnSettingDialogCancelClicked'");
    view2131755641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBypassVpnSettingDialogCancelClicked();
      }
    });
    // The close icon handler receives the clicked view, which it passes on to
    // CrossIconClickListener.
    view = Utils.findRequiredView(source, R.id.user_bypass_vpn_setting_dialog_close_icon, "method 'onCloseIconClicked'");
    view2131755630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseIconClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserByPassSettingDialog target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-cleared view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes any later call fail the check above.
    this.target = null;

    // After this the activity's view fields are null, so nothing may use them once unbind has run.
    target.mUserBypassVpnSettingDialogAppNameTextview = null;
    target.mUserBypassVpnSettingDialogBypassRadioButton = null;
    target.mUserBypassVpnSettingDialogUseVpnRadioButton = null;
    target.mUserBypassVpnSettingDialogApplyToAllTextview = null;

    // Removing each listener stops clicks from reaching handlers that would read the now-null
    // fields.
    view2131755632.setOnClickListener(null);
    view2131755632 = null;
    view2131755635.setOnClickListener(null);
    view2131755635 = null;
    view2131755633.setOnClickListener(null);
    view2131755633 = null;
    view2131755636.setOnClickListener(null);
    view2131755636 = null;
    view2131755640.setOnClickListener(null);
    view2131755640 = null;
    view2131755641.setOnClickListener(null);
    view2131755641 = null;
    view2131755630.setOnClickListener(null);
    view2131755630 = null;
  }
}
