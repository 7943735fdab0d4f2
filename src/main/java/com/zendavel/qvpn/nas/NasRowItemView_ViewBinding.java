/*
 * Binds the child views of a NAS list row to the fields of NasRowItemView and sends taps on the
 * options-icon layout to its onOptionsClicked method, following ButterKnife's Unbinder contract.
 * The constructor looks up each view under the source root by resource id and fails at once if one
 * is missing or has the wrong type. It keeps the options layout so that unbind can detach its
 * listener. unbind must come after construction and may run only once: it clears the target, nulls
 * each bound field and removes the listener, and a second call throws.
 */
package com.zendavel.qvpn.nas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class NasRowItemView_ViewBinding implements Unbinder {
  /**
   * Holds the row until unbind; a null here means the bindings were already cleared, which is what
   * unbind checks first.
   */
  private NasRowItemView target;

  /**
   * Kept apart from the row's own field because unbind nulls that field but still needs this view
   * to remove its click listener.
   */
  private View optionsIconLayoutView;

  @UiThread
  public NasRowItemView_ViewBinding(NasRowItemView target) {
    // The row is its own search root, since its child views live inside it.
    this(target, target);
  }

  @UiThread
  public NasRowItemView_ViewBinding(final NasRowItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted description names the field in that error.
    target.mNasRowItemViewCheckbox = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_checkbox, "field 'mNasRowItemViewCheckbox'", CheckBox.class);
    target.mNasRowItemViewNasIcon = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_nas_icon, "field 'mNasRowItemViewNasIcon'", ImageView.class);
    target.mNasRowItemViewCloudIcon = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_cloud_icon, "field 'mNasRowItemViewCloudIcon'", ImageView.class);
    target.mNasRowItemViewOptionsIcon = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_options_icon, "field 'mNasRowItemViewOptionsIcon'", ImageView.class);
    // Looked up as a plain View first because the same view both fills a field and gets a
    // listener; castView then checks that it is a FrameLayout.
    View view = Utils.findRequiredView(source, R.id.nas_row_item_view_options_icon_layout, "field 'mNasRowItemViewOptionsIconLayout' and method 'onOptionsClicked'");
    target.mNasRowItemViewOptionsIconLayout = Utils.castView(view, R.id.nas_row_item_view_options_icon_layout, "field 'mNasRowItemViewOptionsIconLayout'", FrameLayout.class);
    optionsIconLayoutView = view;
    // A debouncing listener, so a burst of quick taps does not fire onOptionsClicked once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClicked(p0);
      }
    });
    target.mNasRowItemViewNasNameTextview = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_nas_name_textview, "field 'mNasRowItemViewNasNameTextview'", TextviewTF.class);
    target.mNasRowItemViewNasLocationTextview = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_nas_location_textview, "field 'mNasRowItemViewNasLocationTextview'", TextviewTF.class);
    target.mNasRowItemViewNasIpaddressTextview = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_nas_ipaddress_textview, "field 'mNasRowItemViewNasIpaddressTextview'", TextviewTF.class);
    target.getNasRowItemViewNasOutgoingTextview = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_nas_outgoing_textview, "field 'getNasRowItemViewNasOutgoingTextview'", TextviewTF.class);
    target.mNasRowItemViewNasAccIdTextview = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_nas_acc_id_textview, "field 'mNasRowItemViewNasAccIdTextview'", TextviewTF.class);
    target.mNasRowItemViewNasQidTextview = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_nas_qid_textview, "field 'mNasRowItemViewNasQidTextview'", TextviewTF.class);
    target.mNasRowItemViewSelectionWidgetContainer = Utils.findRequiredViewAsType(source, R.id.nas_row_item_view_selection_widget_container, "field 'mNasRowItemViewSelectionWidgetContainer'", FrameLayout.class);
    // Bound without a type check, so any kind of View with this id satisfies it.
    target.mVertLine = Utils.findRequiredView(source, R.id.vert_line, "field 'mVertLine'");
    target.mTvLatency = Utils.findRequiredViewAsType(source, R.id.tv_latency, "field 'mTvLatency'", TextviewTF.class);
    target.mTvShowVpn = Utils.findRequiredViewAsType(source, R.id.tv_vpn, "field 'mTvShowVpn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NasRowItemView target = this.target;
    // Checked before anything is touched, so a repeated unbind fails with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNasRowItemViewCheckbox = null;
    target.mNasRowItemViewNasIcon = null;
    target.mNasRowItemViewCloudIcon = null;
    target.mNasRowItemViewOptionsIcon = null;
    target.mNasRowItemViewOptionsIconLayout = null;
    target.mNasRowItemViewNasNameTextview = null;
    target.mNasRowItemViewNasLocationTextview = null;
    target.mNasRowItemViewNasIpaddressTextview = null;
    target.getNasRowItemViewNasOutgoingTextview = null;
    target.mNasRowItemViewNasAccIdTextview = null;
    target.mNasRowItemViewNasQidTextview = null;
    target.mNasRowItemViewSelectionWidgetContainer = null;
    target.mVertLine = null;
    target.mTvLatency = null;
    target.mTvShowVpn = null;

    // Removing the listener drops the anonymous class's hold on the row, so the view no longer
    // keeps the row reachable through it.
    optionsIconLayoutView.setOnClickListener(null);
    optionsIconLayoutView = null;
  }
}
