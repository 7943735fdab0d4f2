/*
 * Binds the coach-mark activity's five view fields by id and routes clicks on the got-it button to
 * onViewClicked. The button has no field of its own. Its view is kept here only so unbind can
 * remove the click listener after clearing the activity's fields. A second unbind throws.
 */
package com.zendavel.qvpn.speedgraph.all;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class AllSpeedGraphCoachMarksActivity_ViewBinding implements Unbinder {
  private AllSpeedGraphCoachMarksActivity target;

  private View view2131755347;

  @UiThread
  public AllSpeedGraphCoachMarksActivity_ViewBinding(AllSpeedGraphCoachMarksActivity target) {
    // Looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllSpeedGraphCoachMarksActivity_ViewBinding(final AllSpeedGraphCoachMarksActivity target,
      View source) {
    this.target = target;

    View view;
    target.mVpnSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.vpn_spinner_container, "field 'mVpnSpinnerContainer'", ViewGroup.class);
    target.mSpnConnLogTimeType = Utils.findRequiredViewAsType(source, R.id.spn_conn_log_time_type, "field 'mSpnConnLogTimeType'", Spinner.class);
    target.mLlDropdowns = Utils.findRequiredViewAsType(source, R.id.ll_vpn_time_container, "field 'mLlDropdowns'", LinearLayout.class);
    target.mAllSpeedGraphDropdownCoachMarksContainer = Utils.findRequiredViewAsType(source, R.id.all_speed_graph_dropdown_coach_marks_container, "field 'mAllSpeedGraphDropdownCoachMarksContainer'", LinearLayout.class);
    target.mAllSpeedGraphBarHelpCoachTextview = Utils.findRequiredViewAsType(source, R.id.all_speed_graph_bar_help_coach_textview, "field 'mAllSpeedGraphBarHelpCoachTextview'", TextviewTF.class);
    // Required only for the click handler, so the description names the method and the view is not
    // cast to a type.
    view = Utils.findRequiredView(source, R.id.speed_graph_got_it_button, "method 'onViewClicked'");
    view2131755347 = view;
    // Butterknife's debouncing listener drops further clicks until the main thread runs its posted
    // reset, so a quick double tap does not call finish twice.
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
    AllSpeedGraphCoachMarksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so the null check above rejects any later call.
    this.target = null;

    target.mVpnSpinnerContainer = null;
    target.mSpnConnLogTimeType = null;
    target.mLlDropdowns = null;
    target.mAllSpeedGraphDropdownCoachMarksContainer = null;
    target.mAllSpeedGraphBarHelpCoachTextview = null;

    view2131755347.setOnClickListener(null);
    view2131755347 = null;
  }
}
