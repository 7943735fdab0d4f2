/*
 * Header row for a NAS list that shows a Qid in a formatted title and, when its model reports an
 * expired login, a tappable expired notice. config stores the model and updates both views. A tap
 * on the notice passes the model's Qid to the model's listener.
 */
package com.zendavel.qvpn.nas;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.core.ui.view.viewgroups.BaseFrameLayout;
import com.zendavel.qvpn.qnapcloud.NasListHeaderModel;
import com.zendavel.qvpn.utils.ResUtils;

public class NasListHeaderView extends BaseFrameLayout<NasListHeaderModel> {

    private NasListHeaderModel mViewModel;
    @BindView(R.id.nas_list_header_textview)
    TextviewTF mNasListHeaderTextview;
    @BindView(R.id.nas_header_expired_textview)
    TextView mNasHeaderExpiredTextview;

    public NasListHeaderView(Context context) {
        super(context);
    }

    public NasListHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NasListHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void config(NasListHeaderModel viewModel) {
        // The model is kept so the click handler can reach its listener and Qid later.
        mViewModel = viewModel;
        mNasListHeaderTextview.setText(ResUtils.getString(mContext, R.string.nas_list_header, viewModel.getQid()));
        // GONE rather than INVISIBLE, so the hidden notice takes up no space.
        mNasHeaderExpiredTextview.setVisibility(mViewModel.isToShowLoginExpired() ? VISIBLE : GONE);
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.nas_list_header_view;
    }

    @OnClick(R.id.nas_header_expired_textview)
    public void onViewClicked() {
        // Taps that arrive before config, or when no listener is set, do nothing.
        if (mViewModel != null && mViewModel.getNasListHeaderListener() != null) {
            mViewModel.getNasListHeaderListener().onClickExpired(mViewModel.getQid());
        }
    }
}
