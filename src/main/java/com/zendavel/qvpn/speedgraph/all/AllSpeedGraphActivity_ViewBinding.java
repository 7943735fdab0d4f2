/*
 * Connects AllSpeedGraphActivity's view fields to the layout by id and wires the two spinners so a
 * selection calls onNasSelected or onTimePeriodSelected on the activity. The constructor resolves
 * every view from the given root. unbind reverses this: it nulls the fields, detaches both spinner
 * listeners and drops the kept spinner references. unbind may run once after construction; a
 * second call throws.
 */
package com.zendavel.qvpn.speedgraph.all;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class AllSpeedGraphActivity_ViewBinding implements Unbinder {
  private AllSpeedGraphActivity target;

  /**
   * Keeps the NAS spinner view itself so unbind can detach its listener after the activity's
   * fields have been nulled.
   */
  private View view2131755461;

  /**
   * Same role for the time-period spinner.
   */
  private View view2131755463;

  @UiThread
  public AllSpeedGraphActivity_ViewBinding(AllSpeedGraphActivity target) {
    // Resolves views from the window's decor view, covering the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllSpeedGraphActivity_ViewBinding(final AllSpeedGraphActivity target, View source) {
    this.target = target;

    View view;
    target.mVpnSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.vpn_spinner_container, "field 'mVpnSpinnerContainer'", ViewGroup.class);
    target.mTvConnLogVpnTitle = Utils.findRequiredViewAsType(source, R.id.tv_conn_log_vpn_title, "field 'mTvConnLogVpnTitle'", TextviewTF.class);
    // The spinner is looked up as a plain View first, so the same reference can be cast into the
    // field and also get an item-selected listener. The description names both the field and the
    // method it is required for.
    view = Utils.findRequiredView(source, R.id.spn_conn_log_vpn_type, "field 'mSpnConnLogVpnType' and method 'onNasSelected'");
    target.mSpnConnLogVpnType = Utils.castView(view, R.id.spn_conn_log_vpn_type, "field 'mSpnConnLogVpnType'", Spinner.class);
    view2131755461 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes all four arguments through unchanged: the adapter view, the row view, the
        // position and the row id.
        target.onNasSelected(p0, p1, p2, p3);
      }

      // Clearing the selection triggers nothing on the activity.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mTvConnLogTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_conn_log_time_title, "field 'mTvConnLogTimeTitle'", TextviewTF.class);
    // Same pattern as the NAS spinner, routing selections to onTimePeriodSelected.
    view = Utils.findRequiredView(source, R.id.spn_conn_log_time_type, "field 'mSpnConnLogTimeType' and method 'onTimePeriodSelected'");
    target.mSpnConnLogTimeType = Utils.castView(view, R.id.spn_conn_log_time_type, "field 'mSpnConnLogTimeType'", Spinner.class);
    view2131755463 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onTimePeriodSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The remaining views are plain field bindings with no listeners, so unbind only nulls them.
    target.mLlVpnTimeContainer = Utils.findRequiredViewAsType(source, R.id.ll_vpn_time_container, "field 'mLlVpnTimeContainer'", LinearLayout.class);
    target.mLiveSpeedGraphNasIpAndLocationTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_nas_ip_and_location_textview, "field 'mLiveSpeedGraphNasIpAndLocationTextview'", TextviewTF.class);
    target.mLiveSpeedGraphNasNameTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_nas_name_textview, "field 'mLiveSpeedGraphNasNameTextview'", TextviewTF.class);
    target.mLiveSpeedGraphDownloadMetricTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_download_metric_textview, "field 'mLiveSpeedGraphDownloadMetricTextview'", TextviewTF.class);
    target.mLiveSpeedGraphDownloadSpeedTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_download_speed_textview, "field 'mLiveSpeedGraphDownloadSpeedTextview'", TextviewTF.class);
    target.mLiveSpeedGraphUploadMetricTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_upload_metric_textview, "field 'mLiveSpeedGraphUploadMetricTextview'", TextviewTF.class);
    target.mLiveSpeedGraphUploadSpeedTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_upload_speed_textview, "field 'mLiveSpeedGraphUploadSpeedTextview'", TextviewTF.class);
    target.mLiveSpeedGraphInfoContainer = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_info_container, "field 'mLiveSpeedGraphInfoContainer'", RelativeLayout.class);
    target.mAllSpeedGraphContainer = Utils.findRequiredViewAsType(source, R.id.all_speed_graph_container, "field 'mAllSpeedGraphContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSpeedGraphActivity target = this.target;
    // Guards against a second unbind; target is nulled before the fields so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed after the fields are cleared, through the kept spinner references
    // rather than the target fields, which are already null by then.
    target.mVpnSpinnerContainer = null;
    target.mTvConnLogVpnTitle = null;
    target.mSpnConnLogVpnType = null;
    target.mTvConnLogTimeTitle = null;
    target.mSpnConnLogTimeType = null;
    target.mLlVpnTimeContainer = null;
    target.mLiveSpeedGraphNasIpAndLocationTextview = null;
    target.mLiveSpeedGraphNasNameTextview = null;
    target.mLiveSpeedGraphDownloadMetricTextview = null;
    target.mLiveSpeedGraphDownloadSpeedTextview = null;
    target.mLiveSpeedGraphUploadMetricTextview = null;
    target.mLiveSpeedGraphUploadSpeedTextview = null;
    target.mLiveSpeedGraphInfoContainer = null;
    target.mAllSpeedGraphContainer = null;

    ((AdapterView<?>) view2131755461).setOnItemSelectedListener(null);
    view2131755461 = null;
    ((AdapterView<?>) view2131755463).setOnItemSelectedListener(null);
    view2131755463 = null;
  }
}
