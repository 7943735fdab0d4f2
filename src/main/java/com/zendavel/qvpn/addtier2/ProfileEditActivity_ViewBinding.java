/*
 * Binds the profile-editing screen's views to fields of ProfileEditActivity and wires up click
 * handling under ButterKnife's Unbinder contract. The constructor looks up each view by id under a
 * root view, casts it to the declared widget type and stores it on the activity. Five clickable
 * views get a debouncing listener that forwards to the activity's single onViewClicked method.
 * Those five views are also kept here so unbind can detach their listeners. unbind may run only
 * once, and after it the activity's bound fields are null.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; unbind relies on that null to detect a second call.
   */
  private ProfileEditActivity target;

  /**
   * These five view fields exist only so unbind can remove the listeners. The save, delete and
   * browse buttons are not stored on the activity, so these are their only references here.
   */
  private View mTvAdvOptionsView;

  private View mTvBasicOptionsView;

  private View mSaveBtnView;

  private View mDeleteBtnView;

  private View mBtnBrowseOpenvpnFileView;

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise the required-view lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found as a plain View first so the same instance
    // can be cast into a field and also receive a listener.
    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted description names the field in that error message.
    target.mTvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name_title, "field 'mTvProfileName'", TextView.class);
    target.mEtProfileName = Utils.findRequiredViewAsType(source, R.id.et_profile_name, "field 'mEtProfileName'", EditTextTF.class);
    target.mTvServerAddrIp = Utils.findRequiredViewAsType(source, R.id.tv_server_addr_title, "field 'mTvServerAddrIp'", TextView.class);
    target.mEtServerAddrIp = Utils.findRequiredViewAsType(source, R.id.et_server_addr_ip, "field 'mEtServerAddrIp'", EditTextTF.class);
    target.mSpnServerVpnType = Utils.findRequiredViewAsType(source, R.id.spn_server_vpn_type, "field 'mSpnServerVpnType'", Spinner.class);
    target.mEtProfileUsername = Utils.findRequiredViewAsType(source, R.id.et_profile_username, "field 'mEtProfileUsername'", EditTextTF.class);
    target.mEtProfilePassword = Utils.findRequiredViewAsType(source, R.id.et_profile_password, "field 'mEtProfilePassword'", EditTextTF.class);
    target.mEtPresharedKey = Utils.findRequiredViewAsType(source, R.id.et_preshared_key, "field 'mEtPresharedKey'", EditTextTF.class);
    target.mTvPresharedKey = Utils.findRequiredViewAsType(source, R.id.tv_preshared_key, "field 'mTvPresharedKey'", TextviewTF.class);
    target.mSwConnImmediately = Utils.findRequiredViewAsType(source, R.id.sw_conn_immediately, "field 'mSwConnImmediately'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_adv_options, "field 'mTvAdvOptions' and method 'onViewClicked'");
    target.mTvAdvOptions = Utils.castView(view, R.id.tv_adv_options, "field 'mTvAdvOptions'", TextviewTF.class);
    mTvAdvOptionsView = view;
    // Every listener forwards to the same onViewClicked, so the activity must tell clicks apart by
    // the passed view's id; the debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so the view keeps
        // the activity reachable until unbind clears the listener.
        target.onViewClicked(p0);
      }
    });
    target.mTvServerAuthenticationTitle = Utils.findRequiredViewAsType(source, R.id.tv_server_authentication_title, "field 'mTvServerAuthenticationTitle'", TextviewTF.class);
    target.mSpnServerAuthentication = Utils.findRequiredViewAsType(source, R.id.spn_server_authentication, "field 'mSpnServerAuthentication'", Spinner.class);
    target.mTvServerEncryptionTitle = Utils.findRequiredViewAsType(source, R.id.tv_server_encryption_title, "field 'mTvServerEncryptionTitle'", TextviewTF.class);
    target.mSpnServerEncryption = Utils.findRequiredViewAsType(source, R.id.spn_server_encryption, "field 'mSpnServerEncryption'", Spinner.class);
    target.mSwUseDefGateway = Utils.findRequiredViewAsType(source, R.id.sw_use_def_gateway, "field 'mSwUseDefGateway'", Switch.class);
    target.mSwAllowOtherDevicesConnect = Utils.findRequiredViewAsType(source, R.id.sw_allow_other_devices_connect, "field 'mSwAllowOtherDevicesConnect'", Switch.class);
    target.mSwReconnectVpnLost = Utils.findRequiredViewAsType(source, R.id.sw_reconnect_vpn_lost, "field 'mSwReconnectVpnLost'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_basic_options, "field 'mTvBasicOptions' and method 'onViewClicked'");
    target.mTvBasicOptions = Utils.castView(view, R.id.tv_basic_options, "field 'mTvBasicOptions'", TextviewTF.class);
    mTvBasicOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlUseDefGateway = Utils.findRequiredViewAsType(source, R.id.ll_use_def_gateway, "field 'mLlUseDefGateway'", LinearLayout.class);
    target.mLlAllowOtherDevicesConnect = Utils.findRequiredViewAsType(source, R.id.ll_allow_other_devices_connect, "field 'mLlAllowOtherDevicesConnect'", LinearLayout.class);
    target.mLlReconnectVpnLost = Utils.findRequiredViewAsType(source, R.id.ll_reconnect_vpn_lost, "field 'mLlReconnectVpnLost'", LinearLayout.class);
    target.mTvPort = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'mTvPort'", TextviewTF.class);
    target.mEtPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'mEtPort'", EditTextTF.class);
    target.mLlSsl = Utils.findRequiredViewAsType(source, R.id.ll_ssl, "field 'mLlSsl'", LinearLayout.class);
    target.mSwSsl = Utils.findRequiredViewAsType(source, R.id.sw_ssl, "field 'mSwSsl'", Switch.class);
    target.mEtBrowseFileName = Utils.findRequiredViewAsType(source, R.id.tv_browse_file_name, "field 'mEtBrowseFileName'", EditText.class);
    target.mLlBrowseLayout = Utils.findRequiredViewAsType(source, R.id.ll_browse_layout, "field 'mLlBrowseLayout'", LinearLayout.class);
    // Save, delete and browse are bound for clicks only and have no activity field, so the
    // description mentions just the method.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
    mSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onViewClicked'");
    mDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_browse_openvpn_file, "method 'onViewClicked'");
    mBtnBrowseOpenvpnFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field first makes a second unbind fail fast
    // with the exception below, instead of touching cleared views.
    ProfileEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree; activity code that
    // reads them after unbind gets null.
    target.mTvProfileName = null;
    target.mEtProfileName = null;
    target.mTvServerAddrIp = null;
    target.mEtServerAddrIp = null;
    target.mSpnServerVpnType = null;
    target.mEtProfileUsername = null;
    target.mEtProfilePassword = null;
    target.mEtPresharedKey = null;
    target.mTvPresharedKey = null;
    target.mSwConnImmediately = null;
    target.mTvAdvOptions = null;
    target.mTvServerAuthenticationTitle = null;
    target.mSpnServerAuthentication = null;
    target.mTvServerEncryptionTitle = null;
    target.mSpnServerEncryption = null;
    target.mSwUseDefGateway = null;
    target.mSwAllowOtherDevicesConnect = null;
    target.mSwReconnectVpnLost = null;
    target.mTvBasicOptions = null;
    target.mLlUseDefGateway = null;
    target.mLlAllowOtherDevicesConnect = null;
    target.mLlReconnectVpnLost = null;
    target.mTvPort = null;
    target.mEtPort = null;
    target.mLlSsl = null;
    target.mSwSsl = null;
    target.mEtBrowseFileName = null;
    target.mLlBrowseLayout = null;

    // Removing each listener releases the activity reference that the view holds through it. These
    // fields are non-null here because the constructor either sets all five or throws.
    mTvAdvOptionsView.setOnClickListener(null);
    mTvAdvOptionsView = null;
    mTvBasicOptionsView.setOnClickListener(null);
    mTvBasicOptionsView = null;
    mSaveBtnView.setOnClickListener(null);
    mSaveBtnView = null;
    mDeleteBtnView.setOnClickListener(null);
    mDeleteBtnView = null;
    mBtnBrowseOpenvpnFileView.setOnClickListener(null);
    mBtnBrowseOpenvpnFileView = null;
  }
}
