/*
 * Renders one NAS entry in a list and turns user taps into listener callbacks. config copies a
 * NasRowItemViewModel onto the bound child views: the text rows, the icon, a latency badge chosen
 * from the model's latency, and a selection widget that is either a checkbox or a restyled radio
 * button. When the model carries options, config also builds an overflow popup, which
 * onOptionsClicked toggles and OnNasOptionSelected handles. mViewModel is set only by config, and
 * every tap handler reads it at event time. A null listener silences every callback.
 */
package com.zendavel.qvpn.nas;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.core.ui.view.viewgroups.BaseRelativeLayout;
import com.zendavel.qvpn.imageloader.ImageLoader;
import com.zendavel.qvpn.qnapcloud.LatencyEnum;
import com.zendavel.qvpn.qnapcloud.NasRowItemViewListener;
import com.zendavel.qvpn.utils.ResUtils;

public class NasRowItemView extends BaseRelativeLayout<NasRowItemViewModel> {


    @BindView(R.id.nas_row_item_view_options_icon)
    ImageView      mNasRowItemViewOptionsIcon;
    @BindView(R.id.nas_row_item_view_options_icon_layout)
    FrameLayout    mNasRowItemViewOptionsIconLayout;
    @BindView(R.id.tv_latency)
    TextviewTF     mTvLatency;
    @BindView(R.id.vert_line)
    View           mVertLine;
    @BindView(R.id.tv_vpn)
    TextView       mTvShowVpn;
    @BindView(R.id.nas_row_item_view_checkbox)
    CheckBox       mNasRowItemViewCheckbox;
    @BindView(R.id.nas_row_item_view_nas_icon)
    ImageView      mNasRowItemViewNasIcon;
    @BindView(R.id.nas_row_item_view_nas_name_textview)
    TextviewTF     mNasRowItemViewNasNameTextview;
    @BindView(R.id.nas_row_item_view_nas_location_textview)
    TextviewTF     mNasRowItemViewNasLocationTextview;
    @BindView(R.id.nas_row_item_view_nas_ipaddress_textview)
    TextviewTF     mNasRowItemViewNasIpaddressTextview;
    @BindView(R.id.nas_row_item_view_nas_outgoing_textview)
    TextviewTF     getNasRowItemViewNasOutgoingTextview;
    @BindView(R.id.nas_row_item_view_nas_acc_id_textview)
    TextviewTF     mNasRowItemViewNasAccIdTextview;
    @BindView(R.id.nas_row_item_view_nas_qid_textview)
    TextviewTF     mNasRowItemViewNasQidTextview;
    @BindView(R.id.nas_row_item_view_selection_widget_container)
    FrameLayout    mNasRowItemViewSelectionWidgetContainer;
    @BindView(R.id.nas_row_item_view_cloud_icon)
    ImageView      mNasRowItemViewCloudIcon;
    /**
     * Last model passed to config. The row-tap, menu and dialog handlers all read it from here
     * rather than holding their own copy.
     */
    private NasRowItemViewModel mViewModel;
    /**
     * True only while config runs, so CheckBoxChangeListener ignores events raised by config's own
     * widget updates.
     */
    private boolean             isConfigInProgress;
    /**
     * Overflow menu for the current model, or null when the model has no options. It is dismissed
     * and rebuilt on every config.
     */
    private ListPopupWindow     mPopupWindow;
    private NasRowItemViewListener mListener;

    public NasRowItemView(Context context) {
        super(context);
    }

    public NasRowItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NasRowItemView(Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void config(NasRowItemViewModel viewModel) {

        isConfigInProgress = true;
        mViewModel = viewModel;
        // Cloud and options icons use INVISIBLE rather than GONE, so they keep their space and the
        // row layout does not shift between items. The selection container collapses with GONE
        // when neither widget is wanted.
        mNasRowItemViewCloudIcon.setVisibility(viewModel.isToShowCloud() ? VISIBLE : INVISIBLE);
        mNasRowItemViewOptionsIconLayout.setVisibility(viewModel.isToShowOptions() ? VISIBLE : INVISIBLE);

        mNasRowItemViewSelectionWidgetContainer.setVisibility(viewModel.isToShowCheckbox() || viewModel.isToShowRadioButton() ? VISIBLE : GONE);
        // Buckets the latency in milliseconds, and the upper bounds are inclusive: 100 gives
        // LATENCY_BELOW_100, 101 gives LATENCY_100_TO_200, 300 gives LATENCY_200_TO_300 and 301
        // gives LATENCY_ABOVE_300. A value of 0 or either int extreme means no measurement. Other
        // negatives match no branch and keep this NO_LATENCY default; the builder's default of -1
        // is one example.
        LatencyEnum latencyEnum = LatencyEnum.NO_LATENCY;
        if (viewModel.getLatencyValue() == 0 || viewModel.getLatencyValue() == Integer.MAX_VALUE || viewModel.getLatencyValue() == Integer.MIN_VALUE) {
            latencyEnum = LatencyEnum.NO_LATENCY;

        } else if (viewModel.getLatencyValue() > 0 && viewModel.getLatencyValue() <= 100) {
            latencyEnum = LatencyEnum.LATENCY_BELOW_100;

        } else if (viewModel.getLatencyValue() > 100 && viewModel.getLatencyValue() <= 200) {
            latencyEnum = LatencyEnum.LATENCY_100_TO_200;

        } else if (viewModel.getLatencyValue() > 200 && viewModel.getLatencyValue() <=
                                                                300) {
            latencyEnum = LatencyEnum.LATENCY_200_TO_300;

        } else if (viewModel.getLatencyValue() > 300) {
            latencyEnum = LatencyEnum.LATENCY_ABOVE_300;

        }
        // The separator line and the badge are hidden together when no latency is known. The NAS
        // icon background still comes from the enum in every case, so a rebound row replaces the
        // previous row's latency style.
        mVertLine.setVisibility(latencyEnum == LatencyEnum.NO_LATENCY ? GONE : VISIBLE);
        mTvLatency.setVisibility(latencyEnum == LatencyEnum.NO_LATENCY ? GONE : VISIBLE);
        mNasRowItemViewNasIcon.setBackground(ResUtils.getDrawable(getContext(), latencyEnum.getNasIconRes()));
        if (latencyEnum != LatencyEnum.NO_LATENCY) {
            mVertLine.setBackgroundColor(ResUtils.getColor(getContext(), latencyEnum.getColorRes()));
            mTvLatency.setBackground(ResUtils.getDrawable(getContext(), latencyEnum.getLatencyIconRes()));
            // Caps the badge text: 150 shows "150 ms", while 1000 shows "999+" with no unit
            // suffix.
            mTvLatency.setText(viewModel.getLatencyValue() > 999 ? "999+" : viewModel.getLatencyValue() + " ms");
        }

        mTvShowVpn.setVisibility(viewModel.isShowVpn() ? VISIBLE : GONE);

        // Each optional text row is hidden when its value is null or empty, so absent fields leave
        // no blank line.
        checkVisibility(mNasRowItemViewNasNameTextview, viewModel.getNasName());
        checkVisibility(mNasRowItemViewNasLocationTextview, viewModel.getNasLocation());
        checkVisibility(mNasRowItemViewNasIpaddressTextview, viewModel.getNasIpAddress());
        checkVisibility(getNasRowItemViewNasOutgoingTextview, viewModel.getNasOutgoing());
        checkVisibility(mNasRowItemViewNasAccIdTextview, viewModel.getNasNAccId());
        checkVisibility(mNasRowItemViewNasQidTextview, viewModel.getNasQid());
        // Runs after the latency background is set; this call sets the image drawn on top of that
        // background.
        loadImage(mNasRowItemViewNasIcon, viewModel.getNasIconDrawableRes(), viewModel.getNasIconPath());
        setSelected(viewModel.isSelected());
        isConfigInProgress = false;

        // A recycled row may still hold the previous model's popup, possibly open. It is closed
        // and dropped before a popup is built for the current options.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        // Uses the same test that preparePopupWindow checks, so its IllegalArgumentException is
        // not reached from here. With showOptions true but no options, mPopupWindow stays null and
        // the options icon does nothing.
        if (mViewModel.isToShowOptions() && mViewModel.getOptions() != null && mViewModel.getOptions().length > 0) {
            mPopupWindow = preparePopupWindow(mNasRowItemViewOptionsIcon);

        }
        // Hides the widget first, so a reused row ends hidden when the new model wants neither
        // widget. When both flags are set, the checkbox path wins.
        mNasRowItemViewCheckbox.setVisibility(GONE);
        if (mViewModel.isToShowCheckbox()) {
            setupCheckbox(viewModel);
        }else if (viewModel.isToShowRadioButton()){
            setupRadioButton(viewModel);
        }

        // Installs a fresh listener on each bind. It reads mViewModel at click time rather than
        // capturing the model.
        setOnClickListener(new CheckBoxChangeListener());
    }

    void checkVisibility(TextviewTF textview, String text) {
        if (text == null || text.isEmpty()) {
            textview.setVisibility(GONE);
        } else {
            textview.setVisibility(VISIBLE);
            textview.setText(text);
        }
    }

    /**
     * The radio style reuses the same CheckBox. The radio drawable goes in the background, and a
     * transparent ColorDrawable replaces the button graphic, so the background drawable is the
     * only visible indicator.
     */
    private void setupRadioButton(NasRowItemViewModel viewModel) {
            mNasRowItemViewCheckbox.setVisibility(viewModel.isToShowRadioButton()? VISIBLE : GONE);
            mNasRowItemViewCheckbox.setChecked(viewModel.isSelected());
            mNasRowItemViewCheckbox.setBackgroundResource(R.drawable.qnap_radio_button_drawable);
            mNasRowItemViewCheckbox.setButtonDrawable(new ColorDrawable(0));
    }

    private  void setupCheckbox(NasRowItemViewModel viewModel) {

            mNasRowItemViewCheckbox.setVisibility(viewModel.isToShowCheckbox() ? VISIBLE : GONE);
            mNasRowItemViewCheckbox.setChecked(viewModel.isSelected());


    }

    /**
     * A non-zero resource id wins, since 0 is never a valid Android resource id. Otherwise
     * ImageLoader fetches the image from the path, showing no_nas_icon while loading and on
     * failure.
     */
    private void loadImage(ImageView nasRowItemViewNasIcon, int nasIconDrawableRes, String nasIconPath) {
        if (nasIconDrawableRes != 0) {
            nasRowItemViewNasIcon.setImageResource(nasIconDrawableRes);
        } else {
            ImageLoader.newBuilder().withErrorImage(R.drawable.no_nas_icon).withPlaceHolder(R.drawable.no_nas_icon)
                       .withImagePath(nasIconPath)
                       .withImageView(nasRowItemViewNasIcon)
                       .build().load();
        }
    }


    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.nas_row_item_view;
    }

    public void setListener(NasRowItemViewListener listener) {
        mListener = listener;
    }

    /**
     * Toggles the overflow menu open or closed. When no popup exists because the model had no
     * options, the tap is ignored.
     */
    @OnClick({
                     R.id.nas_row_item_view_options_icon_layout})
    public void onOptionsClicked(View options) {
        switch (options.getId()) {
            case R.id.nas_row_item_view_options_icon_layout:
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        mPopupWindow.show();

                    }
                }
                break;
        }
    }

    @NonNull
    private ListPopupWindow preparePopupWindow(View optionsIcon) {
        android.support.v7.widget.ListPopupWindow popupWindow;
        if (mViewModel.getOptions() != null && mViewModel.getOptions().length > 0) {
            popupWindow = new android.support.v7.widget.ListPopupWindow(mContext);
            ArrayAdapter<NasViewOptions> adapter = new ArrayAdapter<>(mContext, R.layout.over_flow_menu_item_layout,
                                                                      R.id.over_flow_menu_item_textview,
                                                                      mViewModel.getOptions());
            popupWindow.setAdapter(adapter);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setAnchorView(optionsIcon);
            popupWindow.setForceIgnoreOutsideTouch(false);
            popupWindow.setDropDownGravity(Gravity.END | Gravity.RIGHT);
            popupWindow.setContentWidth(android.support.v7.widget.ListPopupWindow.WRAP_CONTENT);
            popupWindow.setWidth(ResUtils.getDimen(mContext, R.dimen.nas_options_popup_width));
            popupWindow.setHeight(android.support.v7.widget.ListPopupWindow.WRAP_CONTENT);
            popupWindow.setOnItemClickListener(new OnNasOptionSelected());
            popupWindow.setVerticalOffset(ResUtils.getDimen(mContext, R.dimen.nas_row_vertical_offset_popup));
        } else {
            throw new IllegalArgumentException("options can not be empty when show options are enabled");
        }
        return popupWindow;
    }

    /**
     * Single handler for row taps; onCheckedChanged forwards to the same logic.
     */
    private class CheckBoxChangeListener implements OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Override
        public void onClick(View v) {
            // Events are dropped while config runs or when no listener is set.
            if (mListener != null && !isConfigInProgress) {
                // Rows with a menu report the whole item as chosen instead of toggling. Other rows
                // toggle the checkbox only when it is visible, and then report the checkbox's
                // checked state either way.
                if (mViewModel.isToShowOptions() && mViewModel.getOptions() != null && mViewModel.getOptions().length>0){
                    mListener.onNasItemSelected(mViewModel);

                } else {
                    if (mNasRowItemViewCheckbox.getVisibility() == VISIBLE) {
                        mNasRowItemViewCheckbox.toggle();

                    }
                    mListener.onSelectStatusChanged(mViewModel, mNasRowItemViewCheckbox.isChecked());
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onClick(buttonView);
        }
    }


    private class OnNasOptionSelected implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Closes the menu before acting on the chosen entry.
            mPopupWindow.dismiss();
            // Keeps the current model, so OK in the dialog reports the row that was shown when the
            // menu was used, even if config binds a new model before OK is tapped.
            final NasRowItemViewModel model = mViewModel;
            // Only REMOVE asks for confirmation, and the dialog message includes the NAS name.
            // Every other option is reported immediately.
            if (mViewModel.getOptions()[position] ==
                NasViewOptions.REMOVE) {
                new AlertDialog.Builder(mContext)
                        .setTitle(ResUtils.getString(R.string.remove_nas))
                        .setPositiveButton(ResUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // position and model are final so this callback can capture
                                // them. Cancel reports nothing.
                                if (mListener != null) {
                                    mListener.onNasOptionSelected(model, model.getOptions()[position]);
                                }
                            }
                        }).setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setMessage(ResUtils.getString(getContext(), R.string.remove_nas_dialog_msg, mViewModel.getNasName())).show();

            } else {
                sendEvent(position);
            }
        }

        /**
         * Reads mViewModel at call time. It is reached synchronously from onItemClick, and the
         * popup is rebuilt on every config, so this is the model the menu was built for.
         */
        private void sendEvent(int position) {
            if (mListener != null) {
                mListener.onNasOptionSelected(mViewModel, mViewModel.getOptions()[position]);
            }
        }
    }
}
