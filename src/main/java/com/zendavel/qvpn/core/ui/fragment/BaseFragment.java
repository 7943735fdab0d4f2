/*
 * A base fragment that inflates a layout chosen by the subclass and, unless the subclass opts out,
 * binds its views with ButterKnife. It also caches the context it is attached to, whether that
 * context is an Activity, and the AppCompatActivity cast for subclasses to use. onCreateView is
 * final, so subclasses only supply the layout id and the opt-out flag. onDestroyView releases any
 * bindings.
 */
package com.zendavel.qvpn.core.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    protected View mInflatedView;
    protected Context mContext;
    protected boolean mIsContextActivity;
    protected AppCompatActivity mActivity;


    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        mInflatedView = inflater.inflate(getLayoutIdToInflate(),container,false);
        if(isButterKnifeRequired())
            unbinder = ButterKnife.bind(this,mInflatedView);
        return mInflatedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // nothing was bound when the subclass opted out of ButterKnife
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutIdToInflate();

    /**
     * The default is true; a subclass returning false skips binding, so unbinder stays null.
     */
    protected boolean isButterKnifeRequired() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mIsContextActivity = mContext instanceof Activity;
        // Any hosting Activity must be an AppCompatActivity, or this cast throws
        // ClassCastException; a non-Activity context leaves mActivity null.
        mActivity = mContext instanceof Activity ? (AppCompatActivity) mContext : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mIsContextActivity = true;
        mActivity = (AppCompatActivity)mContext;
    }


}
