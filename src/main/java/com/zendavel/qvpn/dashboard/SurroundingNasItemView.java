/*
 * Row view that shows one SurroundingNasItemModel as an icon and a name. It inflates its layout
 * through BaseLinearLayout and marks both child views selected to match the model.
 */
package com.zendavel.qvpn.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.core.ui.view.viewgroups.BaseLinearLayout;
import com.zendavel.qvpn.utils.ResUtils;

public class SurroundingNasItemView extends BaseLinearLayout<SurroundingNasItemModel> {
    @BindView(R.id.surrounding_nas_item_imageview)
    ImageView mSurroundingNasItemImageview;
    @BindView(R.id.surrounding_nas_item_textview)
    TextviewTF mSurroundingNasItemTextview;

    public SurroundingNasItemView(Context context) {
        super(context);
    }

    public SurroundingNasItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurroundingNasItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.surrounding_nas_item_view;
    }

    @Override
    public void config(SurroundingNasItemModel viewModel) {
        // A null model leaves the view showing whatever it displayed last.
        if(viewModel != null) {
            // A result of 0 means no drawable matched the icon path, so the generic NAS icon is
            // shown instead.
            final int drawableId = ResUtils.getDrawableResFromImagePath(viewModel.getNasIconPath());
            mSurroundingNasItemImageview.setImageResource((0 != drawableId) ? drawableId : R.drawable.nas_icon);
            mSurroundingNasItemTextview.setText(viewModel.getNasName());
            // Setting the selected state on both children lets their drawables and colours switch
            // appearance for the chosen item.
            mSurroundingNasItemTextview.setSelected(viewModel.getIsSelected());
            mSurroundingNasItemImageview.setSelected(viewModel.getIsSelected());
        }
    }
}
