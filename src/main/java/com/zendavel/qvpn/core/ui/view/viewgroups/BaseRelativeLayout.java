/*
 * Base for compound views built on a RelativeLayout: each constructor inflates the subclass's
 * layout as children of this view, binds ButterKnife fields unless isButterKnifeRequired returns
 * false, then calls onInit; subclasses implement config.
 */
package com.zendavel.qvpn.core.ui.view.viewgroups;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract  class BaseRelativeLayout<T> extends RelativeLayout implements ConfigurableView<T> {
    protected Context mContext;
    public BaseRelativeLayout(Context context) {
        super(context);
        init();
    }

    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the constructors, so subclass fields are still unassigned when the layout id,
     * the ButterKnife switch and onInit are read; binding comes after inflation so the bound views
     * exist.
     */
    private void init() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(getLayoutIdToInflate(), this, true);
        if(isButterKnifeRequired()) {
            ButterKnife.bind(this);
        }
        onInit();
    }
    protected void onInit(){

    }
    protected boolean isButterKnifeRequired(){
        return true;
    }
    protected abstract int getLayoutIdToInflate();
}
