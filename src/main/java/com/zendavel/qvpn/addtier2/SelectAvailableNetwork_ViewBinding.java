/*
 * Binds the available-network screen's views to fields of SelectAvailableNetwork and routes clicks
 * on three views to its onViewClicked method, under ButterKnife's Unbinder contract. The
 * constructor finds and casts seven views onto the activity and keeps the three clickable views
 * locally. unbind clears both and may run only once.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class SelectAvailableNetwork_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private SelectAvailableNetwork target;

  private View mIvAddView;

  private View mTvNewTunnelView;

  private View mConnectButtonView;

  @UiThread
  public SelectAvailableNetwork_ViewBinding(SelectAvailableNetwork target) {
    // Searches from the window's decor view, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAvailableNetwork_ViewBinding(final SelectAvailableNetwork target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // field name appears in that message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_available_network_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvMiddleNas = Utils.findRequiredViewAsType(source, R.id.iv_middle_nas, "field 'mIvMiddleNas'", ImageView.class);
    target.mLlMiddleNas = Utils.findRequiredViewAsType(source, R.id.ll_middle_nas, "field 'mLlMiddleNas'", LinearLayout.class);
    target.mLlLeftNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_left_nas_background, "field 'mLlLeftNasBackground'", LinearLayout.class);
    target.mLlRightNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_right_nas_background, "field 'mLlRightNasBackground'", LinearLayout.class);
    target.mTvMiddleNasName = Utils.findRequiredViewAsType(source, R.id.tv_middle_nas_name, "field 'mTvMiddleNasName'", TextviewTF.class);
    target.mRRAddNewTunnelContainer = Utils.findRequiredViewAsType(source, R.id.rr_add_tunnel_container, "field 'mRRAddNewTunnelContainer'", RelativeLayout.class);
    // The add icon, the new-tunnel text and the connect button share one handler, so onViewClicked
    // must branch on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    mIvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_tunnel, "method 'onViewClicked'");
    mTvNewTunnelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_button, "method 'onViewClicked'");
    mConnectButtonView = view;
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
    SelectAvailableNetwork target = this.target;
    // Guards against a second call, since by then the view fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvMiddleNas = null;
    target.mLlMiddleNas = null;
    target.mLlLeftNasBackground = null;
    target.mLlRightNasBackground = null;
    target.mTvMiddleNasName = null;
    target.mRRAddNewTunnelContainer = null;

    // Detaching the listeners drops the activity reference each anonymous listener captured in the
    // constructor.
    mIvAddView.setOnClickListener(null);
    mIvAddView = null;
    mTvNewTunnelView.setOnClickListener(null);
    mTvNewTunnelView = null;
    mConnectButtonView.setOnClickListener(null);
    mConnectButtonView = null;
  }
}
