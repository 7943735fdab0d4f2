/*
 * Error row view whose config fills the bound text and image from a ListErrorModel, with
 * list_error_layout as its layout resource.
 */
package com.zendavel.qvpn.core.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.core.ui.view.viewgroups.BaseFrameLayout;
import com.zendavel.qvpn.utils.ResUtils;

class ListErrorView extends BaseFrameLayout<ListErrorModel>
{

    @BindView(R.id.list_error_textview_id)
    TextviewTF mListErrorTextviewId;
    @BindView(R.id.iv_error)
    ImageView mIvError;

    public ListErrorView(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayoutIdToInflate()
    {
        return R.layout.list_error_layout;
    }

    @Override
    public void config(ListErrorModel viewModel)
    {
        // Both values are resource ids: the int overload of setText loads a string, and the colour
        // id is resolved through ResUtils before use.
        mListErrorTextviewId.setText(viewModel.getErrorId());
        mListErrorTextviewId.setTextColor(ResUtils.getColor(mContext,viewModel.getTextColor()));
        mIvError.setImageResource(viewModel.getDrawableIconId());
        // GONE rather than INVISIBLE, so a hidden icon takes no space.
        mIvError.setVisibility(viewModel.isHideIcon() ? View.GONE : View.VISIBLE );
    }
}
