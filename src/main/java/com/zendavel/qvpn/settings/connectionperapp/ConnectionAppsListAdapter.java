/*
 * Renders DeviceAppViewModel items as rows showing the app's icon, its name and whether it uses or
 * bypasses the VPN. It builds on CoreRecyclerAdapter, which holds the items in mData. Each bound
 * row gets a click handler that passes the hosting activity, the holder and that row's model to
 * OnConnectionPerAppItemClickListener.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.adapter.CoreRecyclerAdapter;

import java.util.List;

/**
 * connection app list adapter
 */

public class ConnectionAppsListAdapter extends CoreRecyclerAdapter<ConnectionAppsListAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and as the context handed to row click handling.
     */
    private Activity mActivity;

    public ConnectionAppsListAdapter(final Activity activity, final List<DeviceAppViewModel> viewModelList) {
        super(viewModelList);
        mActivity = activity;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(mActivity)
                .inflate(R.layout.connection_apps_list, parent, false);


        // Inflated with attachToRoot false, so the row gets the parent's layout params but is left
        // for the RecyclerView to attach.
        final ViewHolder viewHolder = new ViewHolder(itemView);


        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // mData holds plain objects, so each item is cast; an item of another type at this
        // position would throw ClassCastException.
        final DeviceAppViewModel deviceAppViewModel = (DeviceAppViewModel) mData.get(position);
        viewHolder.mApplicationName.setText(deviceAppViewModel.getmAppName());
        viewHolder.imageView.setImageDrawable(deviceAppViewModel.getmIconPath());
        viewHolder.mUseVpn.setText(deviceAppViewModel.isVpnBypassed() ? R.string.user_bypass_vpn_setting_dialog_option_by_pass_title : R.string.user_bypass_vpn_setting_dialog_option_use_vpn_title);

        // The listener is replaced on every bind, so a recycled holder always acts on the model
        // currently bound to it.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new OnConnectionPerAppItemClickListener().onClick(mActivity, viewHolder, deviceAppViewModel);
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public  ImageView imageView;
        public  TextView mApplicationName;
        public  TextView mUseVpn;


        /**
         * Looks up the three child views once per holder, so later binds reuse them.
         */
        public ViewHolder(final View view) {
            super(view);
            rootView = view;
            imageView = (ImageView) view.findViewById(R.id.iv_app_icon);
            mApplicationName = (TextView) view.findViewById(R.id.apk_name);
            mUseVpn = (TextView) view.findViewById(R.id.tv_vpn);
        }


    }



}
