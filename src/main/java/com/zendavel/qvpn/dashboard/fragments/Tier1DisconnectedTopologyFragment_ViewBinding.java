/*
 * Binds the five view fields of Tier1DisconnectedTopologyFragment from the inflated layout and
 * clears them again on unbind. There are no click listeners to attach or remove.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class Tier1DisconnectedTopologyFragment_ViewBinding implements Unbinder {
  private Tier1DisconnectedTopologyFragment target;

  @UiThread
  public Tier1DisconnectedTopologyFragment_ViewBinding(Tier1DisconnectedTopologyFragment target,
      View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or holds a view of another type.
    target.mLlMiddleNas = Utils.findRequiredViewAsType(source, R.id.ll_middle_nas, "field 'mLlMiddleNas'", LinearLayout.class);
    target.mLlLeftNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_left_nas_background, "field 'mLlLeftNasBackground'", LinearLayout.class);
    target.mIvMiddleNas = Utils.findRequiredViewAsType(source, R.id.iv_middle_nas, "field 'mIvMiddleNas'", ImageView.class);
    target.mTvMiddleNasName = Utils.findRequiredViewAsType(source, R.id.tv_middle_nas_name, "field 'mTvMiddleNasName'", TextView.class);
    target.mIvDottedLine = Utils.findRequiredViewAsType(source, R.id.iv_dotted_line, "field 'mIvDottedLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tier1DisconnectedTopologyFragment target = this.target;
    // Throws on a second call because target is set to null during the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.mLlMiddleNas = null;
    target.mLlLeftNasBackground = null;
    target.mIvMiddleNas = null;
    target.mTvMiddleNasName = null;
    target.mIvDottedLine = null;
  }
}
