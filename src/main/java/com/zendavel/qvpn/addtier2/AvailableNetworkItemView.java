/*
 * Shows one row of the available-network list: a selection checkbox, a country flag, a profile
 * name and, for admins viewing a tunnel, an enable/disable label and an overflow menu. config
 * draws the row from its model and decides visibility by row type and admin flag; the checkbox,
 * the label and the popup entries report back through the listener given to setListener. Tunnel
 * removal is confirmed in a dialog before the listener hears of it, and the isConfigInProgress
 * flag keeps config's own checkbox updates from being reported as user choices.
 */
package com.zendavel.qvpn.addtier2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.CheckBoxTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.core.ui.view.viewgroups.BaseRelativeLayout;
import com.zendavel.qvpn.dashboard.MarkerDrawableHelper;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.utils.ResUtils;

public class AvailableNetworkItemView extends BaseRelativeLayout<AvailableNetworkListModel> {

    // suppresses check-change callbacks of the radio button while config() runs
    private boolean isConfigInProgress;

    @BindView(R.id.rb_select_tunnel)
    CheckBoxTF mAvailableNetworkRadioButton;

    @BindView(R.id.iv_select_tunnel_country_flag)
    ImageView mCountryImage;

    @BindView(R.id.tv_select_tunnel_profile_name)
    TextviewTF mProfileName;

    @BindView(R.id.iv_select_tunnel_overflow_icon)
    ImageView mNasRowItemViewOptionsIcon;

    @BindView(R.id.fl_select_tunnel_overflow_layout)
    FrameLayout mFlOverflow;

    @BindView(R.id.tv_select_tunnel_is_enabled)
    TextviewTF mTvIsEnabled;

    /**
     * Model of the last config call; the click handlers and the popup read it, so they act on
     * whatever the row shows now.
     */
    private AvailableNetworkListModel mViewModel;
    private AvailableNetworkRowItemListener mListener;
    private boolean mShowEnabled;
    /**
     * Null when the row has no overflow menu, which makes taps on the overflow area do nothing.
     */
    private ListPopupWindow mPopupWindow;

    public AvailableNetworkItemView(Context context) {
        super(context);
    }

    public AvailableNetworkItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvailableNetworkItemView(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void config(AvailableNetworkListModel viewModel) {
        QnapLog.d("available network item view:" + viewModel);

        // Set before anything else because setChecked below can fire the listener attached by an
        // earlier config, and that must not be reported as a user choice.
        isConfigInProgress = true;
        // Assigned before the admin branch because preparePopupWindow reads the options from this
        // field.
        this.mViewModel = viewModel;

        // A tunnel counts as shown enabled only when it is enabled and its status equals the
        // connected value; an enabled tunnel that is not connected counts as not enabled.
        mShowEnabled = viewModel.getIsEnabled() && viewModel.getStatus() == TunnelStatusEnum.CONNECTED.getTunnelStatus();

        QnapLog.i("available network item view:" + viewModel);
        // Types matching none of the checked names leave visibility, popup and labels as an
        // earlier config set them.
        if (viewModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.TUNNEL.toString())) {
/*
          In case of Admin role, the tunnel list is always visible with the
          option to enable/disable the profile
          If user is non-admin, show only the profiles which are enabled
*/
            if (viewModel.isAdmin()) {
                mPopupWindow = preparePopupWindow(mNasRowItemViewOptionsIcon);
                mNasRowItemViewOptionsIcon.setVisibility(View.VISIBLE);
                mFlOverflow.setVisibility(View.VISIBLE);
                mTvIsEnabled.setVisibility(View.VISIBLE);
                // The label names the action, not the state: a tunnel shown enabled offers Disable
                // in red, any other offers Enable in turquoise.
                mTvIsEnabled.setText(ResUtils.getString(getContext(),
                        mShowEnabled ? R.string.disable : R.string.enable));
                setEnabledMode(mShowEnabled);
                mTvIsEnabled.setTextColor(mShowEnabled ? ResUtils.getColor(getContext(), R.color.c5_red) :
                        ResUtils.getColor(getContext(), R.color.c1_medium_turquoise));
            } else {
                // A non-admin sees a tunnel only while it is enabled and connected; otherwise the
                // row collapses with GONE.
                setVisibility(mShowEnabled ? View.VISIBLE : View.GONE);
                setupForNormalUser();
            }
        } else if (viewModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.ADAPTER.toString())
                || viewModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.DEFAULT.toString())) {
            // Adapters are shown only to admin users.
            setVisibility(viewModel.isAdmin() ? View.VISIBLE : GONE);
            setupForNormalUser();
        }

        // Without a country code the flag is made invisible rather than gone, so the row keeps its
        // layout.
        if (viewModel.getmCountryCode() != null && !viewModel.getmCountryCode().isEmpty()) {
            mCountryImage.setVisibility(View.VISIBLE);
            mCountryImage.setImageDrawable(MarkerDrawableHelper.getCircularFlag(mContext,
                    viewModel.getmCountryCode()));
        } else {
            mCountryImage.setVisibility(View.INVISIBLE);
            mCountryImage.setImageDrawable(null);
        }

        // A tunnel's checkbox is ticked only when the tunnel is shown as enabled. A selected tunnel
        // that is disabled appears unticked. Other rows follow their selection.
        mAvailableNetworkRadioButton.setChecked((mShowEnabled
                || !viewModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.TUNNEL.toString()))
                && viewModel.isSelected());
        // Each config attaches a fresh listener, replacing the one from the previous call.
        mAvailableNetworkRadioButton.setOnCheckedChangeListener(new CheckBoxChangeListener());
        mProfileName.setText(viewModel.getProfileName());

        isConfigInProgress = false;
    }

    /**
     * Clears the popup so overflow taps do nothing, hides the admin controls and draws the row at
     * full brightness with the checkbox usable.
     */
    private void setupForNormalUser() {
        mPopupWindow = null;
        mNasRowItemViewOptionsIcon.setVisibility(View.GONE);
        mFlOverflow.setVisibility(View.GONE);
        mTvIsEnabled.setVisibility(View.GONE);
        setEnabledMode(true);
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.select_tunnel_item_row;
    }

    public void setListener(AvailableNetworkRowItemListener listener) {
        mListener = listener;
    }

    /**
     * The overflow area toggles the popup; the enable label calls the listener with no null check,
     * so setListener must have run before that label can be tapped.
     */
    @OnClick({R.id.fl_select_tunnel_overflow_layout, R.id.tv_select_tunnel_is_enabled})
    public void onOptionsClicked(View options) {
        switch (options.getId()) {
            case R.id.fl_select_tunnel_overflow_layout:
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        mPopupWindow.show();
                    }
                }
                break;
            case R.id.tv_select_tunnel_is_enabled:
                mListener.onEnableBtnClick(mViewModel);
                break;
            default:
                break;
        }
    }

    @NonNull
    private ListPopupWindow preparePopupWindow(View optionsIcon) {
        // Reached only for admin tunnel rows; a missing or empty options array throws, while the
        // tunnel converter supplies two entries.
        if (mViewModel.getOptions() == null || mViewModel.getOptions().length == 0) {
            throw new IllegalArgumentException("options can not be empty when show options are " +
                    "enabled");
        }
        ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        ArrayAdapter<AvailableNetworkTunnelMenuOptions> adapter = new ArrayAdapter<>(mContext,
                R.layout.over_flow_menu_item_layout,
                R.id.over_flow_menu_item_textview,
                mViewModel.getOptions());
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(optionsIcon);
        popupWindow.setForceIgnoreOutsideTouch(false);
        // The popup hangs from the overflow icon, aligned to its end edge, with a fixed width from
        // resources and a height that fits its entries.
        popupWindow.setDropDownGravity(Gravity.END);
        popupWindow.setContentWidth(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setWidth(ResUtils.getDimen(mContext, R.dimen.nas_options_popup_width));
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setOnItemClickListener(new OnAvailableNetworkOptionSelected());
        popupWindow.setVerticalOffset(ResUtils.getDimen(mContext,
                R.dimen.nas_row_vertical_offset_popup));
        return popupWindow;
    }

    /**
     * Dims or restores the row: true gives a transparent tile, c11_white text, alpha 1.0 and a
     * usable checkbox; false gives a white_opacity_30 tile, white_opacity_70 text, alpha 0.5 and a
     * disabled checkbox.
     */
    void setEnabledMode(boolean makeEnable) {
        int textColor = ResUtils.getColor(mContext, makeEnable ? R.color.c11_white
                : R.color.white_opacity_70);
        int tileColor = makeEnable ? Color.TRANSPARENT
                : ResUtils.getColor(mContext, R.color.white_opacity_30);
        float alpha = makeEnable ? 1.0f : 0.5f;

        setBackgroundColor(tileColor);
        mCountryImage.setAlpha(alpha);
        mProfileName.setTextColor(textColor);
        mAvailableNetworkRadioButton.setAlpha(alpha);
        mAvailableNetworkRadioButton.setEnabled(makeEnable);
    }

    private class OnAvailableNetworkOptionSelected implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The popup closes before any action, so it never stays open over the dialog.
            mPopupWindow.dismiss();
            // REMOVE asks for confirmation first; every other entry, such as EDIT, goes straight
            // to the listener.
            if (mViewModel.getOptions()[position] == AvailableNetworkTunnelMenuOptions.REMOVE) {
                final AvailableNetworkListModel dialogModel = mViewModel;
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.remove_server_title)
                        .setPositiveButton(ResUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The model is taken when the dialog opened, so the event carries
                                // the tunnel named in the dialog even if the row is reconfigured.
                                if (mListener != null) {
                                    mListener.OnAvailableNetworkOptionSelected(dialogModel,
                                            AvailableNetworkTunnelMenuOptions.REMOVE);
                                }
                            }
                        })
                        .setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; the listener hears nothing.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setMessage(ResUtils.getString(getContext(), R.string.remove_tunnel_dialog_msg,
                                mViewModel.getProfileName()))
                        .show();
            } else {
                sendEvent(position);
            }
        }

        /**
         * Unlike the remove path, this reads mViewModel at send time, and it does nothing when no
         * listener is set.
         */
        private void sendEvent(int position) {
            if (mListener != null) {
                mListener.OnAvailableNetworkOptionSelected(mViewModel,
                        mViewModel.getOptions()[position]);
            }
        }
    }

    private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reports the current model with the new state; nothing goes out without a listener or
            // while config runs.
            if (mListener != null && !isConfigInProgress) {
                mListener.onSelectStatusChanged(mViewModel, isChecked);
            }
        }
    }
}
