/*
 * Looks up each view the activity marks with @BindView inside a source view and assigns it to the
 * matching field, casting it to the declared type; unbind later sets those fields back to null.
 * findRequiredViewAsType throws when a view id is missing or has another type, so the layout must
 * contain all seven views before binding. The target reference is cleared on unbind, so a second
 * unbind call fails.
 */
package com.zendavel.qvpn.speedgraph.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

/**
 * Bindings for Live speed graph activity.
 */
public class LiveSpeedGraphActivity_ViewBinding implements Unbinder {
  private LiveSpeedGraphActivity target;

  @UiThread
  public LiveSpeedGraphActivity_ViewBinding(LiveSpeedGraphActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set or the lookups will not find the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSpeedGraphActivity_ViewBinding(LiveSpeedGraphActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the view is missing or has
    // the wrong type.
    target.mLiveSpeedGraphUploadSpeedTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_upload_speed_textview, "field 'mLiveSpeedGraphUploadSpeedTextview'", TextviewTF.class);
    target.mLiveSpeedGraphDownloadSpeedTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_download_speed_textview, "field 'mLiveSpeedGraphDownloadSpeedTextview'", TextviewTF.class);
      target.mSpeedGraph = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_bar_chart, "field 'mSpeedGraph'", BarChart.class);
    target.mLiveSpeedGraphUploadMetricTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_upload_metric_textview, "field 'mLiveSpeedGraphUploadMetricTextview'", TextviewTF.class);
    target.mLiveSpeedGraphDownloadMetricTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_download_metric_textview, "field 'mLiveSpeedGraphDownloadMetricTextview'", TextviewTF.class);
    target.mLiveSpeedGraphNasIpAndLocationTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_nas_ip_and_location_textview, "field 'mLiveSpeedGraphNasIpAndLocationTextview'", TextviewTF.class);
    target.mLiveSpeedGraphNasNameTextview = Utils.findRequiredViewAsType(source, R.id.live_speed_graph_nas_name_textview, "field 'mLiveSpeedGraphNasNameTextview'", TextviewTF.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSpeedGraphActivity target = this.target;
    // The target is nulled before the fields are cleared, so calling unbind twice throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mLiveSpeedGraphUploadSpeedTextview = null;
    target.mLiveSpeedGraphDownloadSpeedTextview = null;
    target.mSpeedGraph = null;
    target.mLiveSpeedGraphUploadMetricTextview = null;
    target.mLiveSpeedGraphDownloadMetricTextview = null;
    target.mLiveSpeedGraphNasIpAndLocationTextview = null;
    target.mLiveSpeedGraphNasNameTextview = null;
  }
}
