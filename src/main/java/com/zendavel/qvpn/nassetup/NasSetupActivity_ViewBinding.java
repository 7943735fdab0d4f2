/*
 * Binds the NAS setup screen's views to NasSetupActivity fields and routes clicks on eight views
 * to the single onViewClicked method, which must tell them apart by the view it receives. These
 * are the save and delete buttons, the advanced and basic option toggles, and the name, IP,
 * username and password titles. Every view is looked up under the source root by resource id, and
 * a missing or wrongly typed view throws during construction. Each clickable view is also kept in
 * a field here so that unbind can detach its listener. unbind may run once: it clears the target,
 * nulls every bound field and removes the eight listeners, and a second call throws.
 */
package com.zendavel.qvpn.nassetup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class NasSetupActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private NasSetupActivity target;

  /**
   * These eight fields hold the views that got click listeners; four of them, the title views,
   * have no field on the activity, so this is the only reference to them.
   */
  private View saveBtnView;
  private View deleteBtnView;
  private View advOptionsView;
  private View basicOptionsView;
  private View nasNameTitleView;
  private View nasIpTitleView;
  private View nasUsernameView;
  private View nasPasswordView;

  @UiThread
  public NasSetupActivity_ViewBinding(NasSetupActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NasSetupActivity_ViewBinding(final NasSetupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the stated class; the
    // quoted string names the field in that error.
    target.mNasListHeader = Utils.findRequiredViewAsType(source, R.id.nas_list_header_textview, "field 'mNasListHeader'", TextView.class);
    target.mNasListHeaderParent = Utils.findRequiredViewAsType(source, R.id.nas_header_parent, "field 'mNasListHeaderParent'", RelativeLayout.class);
    // Found as a plain View because it needs both a field and a listener; castView then checks
    // that it is a ButtonTF.
    View view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", ButtonTF.class);
    saveBtnView = view;
    // A debouncing listener, so rapid repeated taps on save do not each call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view is reused here because saveBtnView already holds the previous view for
    // unbind.
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onViewClicked'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete_btn, "field 'mDeleteBtn'", ButtonTF.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtNasName = Utils.findRequiredViewAsType(source, R.id.et_nas_name, "field 'mEtNasName'", EditTextTF.class);
    target.mEtNasIp = Utils.findRequiredViewAsType(source, R.id.et_nas_ip, "field 'mEtNasIp'", EditTextTF.class);
    target.mSpnVpnType = Utils.findRequiredViewAsType(source, R.id.spn_vpn_type, "field 'mSpnVpnType'", Spinner.class);
    target.mEtNasUsername = Utils.findRequiredViewAsType(source, R.id.et_nas_username, "field 'mEtNasUsername'", EditTextTF.class);
    target.mEtNasPassword = Utils.findRequiredViewAsType(source, R.id.et_nas_password, "field 'mEtNasPassword'", EditTextTF.class);
    target.mSwStaySignedIn = Utils.findRequiredViewAsType(source, R.id.sw_stay_signed_in, "field 'mSwStaySignedIn'", Switch.class);
    target.mSwSecureLogin = Utils.findRequiredViewAsType(source, R.id.sw_secure_login, "field 'mSwSecureLogin'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_adv_options, "field 'mTvAdvOptions' and method 'onViewClicked'");
    target.mTvAdvOptions = Utils.castView(view, R.id.tv_adv_options, "field 'mTvAdvOptions'", TextviewTF.class);
    advOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwConnImmediately = Utils.findRequiredViewAsType(source, R.id.sw_conn_immediately, "field 'mSwConnImmediately'", Switch.class);
    target.mLlConnImmediately = Utils.findRequiredViewAsType(source, R.id.ll_conn_immediately, "field 'mLlConnImmediately'", LinearLayout.class);
    target.mTvVpnTitle = Utils.findRequiredViewAsType(source, R.id.tv_nas_vpn_title, "field 'mTvVpnTitle'", TextView.class);
    target.mLlDetectPortContainer = Utils.findRequiredViewAsType(source, R.id.ll_detect_port_auto_container, "field 'mLlDetectPortContainer'", LinearLayout.class);
    target.mLlPortContainer = Utils.findRequiredViewAsType(source, R.id.ll_port_container, "field 'mLlPortContainer'", LinearLayout.class);
    // The basic-options toggle is typed as a plain TextView, while the advanced-options toggle
    // above is a TextviewTF.
    view = Utils.findRequiredView(source, R.id.tv_basic_options, "field 'mTvBasicOptn' and method 'onViewClicked'");
    target.mTvBasicOptn = Utils.castView(view, R.id.tv_basic_options, "field 'mTvBasicOptn'", TextView.class);
    basicOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both port fields are bound as plain EditText, unlike the other text inputs, which use
    // EditTextTF.
    target.mEdLanPort = Utils.findRequiredViewAsType(source, R.id.et_lan_port_value, "field 'mEdLanPort'", EditText.class);
    target.mEdInternetPort = Utils.findRequiredViewAsType(source, R.id.et_internet_port_value, "field 'mEdInternetPort'", EditText.class);
    target.mSwDetectPortAuto = Utils.findRequiredViewAsType(source, R.id.sw_detect_port_auto, "field 'mSwDetectPortAuto'", Switch.class);
    // Bound with no type check, so any View with this id is accepted.
    target.mViewHide = Utils.findRequiredView(source, R.id.view_hide_click, "field 'mViewHide'");
    target.mTvNasQthPsk = Utils.findRequiredViewAsType(source, R.id.tv_nas_qth_psk, "field 'mTvNasQthPsk'", TextviewTF.class);
    target.mEtNasQthPsk = Utils.findRequiredViewAsType(source, R.id.et_nas_qth_psk, "field 'mEtNasQthPsk'", EditTextTF.class);
    target.mTvNasQthPort = Utils.findRequiredViewAsType(source, R.id.tv_nas_qth_port, "field 'mTvNasQthPort'", TextviewTF.class);
    target.mEtNasQthPort = Utils.findRequiredViewAsType(source, R.id.et_nas_qth_port, "field 'mEtNasQthPort'", EditTextTF.class);
    // This title and the three after it are bound only for clicks, so the description names the
    // method and no field, and no activity field is set.
    view = Utils.findRequiredView(source, R.id.tv_nas_name_title, "method 'onViewClicked'");
    nasNameTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nas_ip_title, "method 'onViewClicked'");
    nasIpTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nas_username, "method 'onViewClicked'");
    nasUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nas_password, "method 'onViewClicked'");
    nasPasswordView = view;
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
    NasSetupActivity target = this.target;
    // Fails fast before any field is touched when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step threw, a new unbind call would report the bindings as
    // cleared rather than run again.
    this.target = null;

    target.mNasListHeader = null;
    target.mNasListHeaderParent = null;
    target.mSaveBtn = null;
    target.mDeleteBtn = null;
    target.mEtNasName = null;
    target.mEtNasIp = null;
    target.mSpnVpnType = null;
    target.mEtNasUsername = null;
    target.mEtNasPassword = null;
    target.mSwStaySignedIn = null;
    target.mSwSecureLogin = null;
    target.mTvAdvOptions = null;
    target.mSwConnImmediately = null;
    target.mLlConnImmediately = null;
    target.mTvVpnTitle = null;
    target.mLlDetectPortContainer = null;
    target.mLlPortContainer = null;
    target.mTvBasicOptn = null;
    target.mEdLanPort = null;
    target.mEdInternetPort = null;
    target.mSwDetectPortAuto = null;
    target.mViewHide = null;
    target.mTvNasQthPsk = null;
    target.mEtNasQthPsk = null;
    target.mTvNasQthPort = null;
    target.mEtNasQthPort = null;

    // Removing each listener drops the anonymous class's reference to the activity, so these views
    // no longer keep the activity reachable through their listeners.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    advOptionsView.setOnClickListener(null);
    advOptionsView = null;
    basicOptionsView.setOnClickListener(null);
    basicOptionsView = null;
    nasNameTitleView.setOnClickListener(null);
    nasNameTitleView = null;
    nasIpTitleView.setOnClickListener(null);
    nasIpTitleView = null;
    nasUsernameView.setOnClickListener(null);
    nasUsernameView = null;
    nasPasswordView.setOnClickListener(null);
    nasPasswordView = null;
  }
}
