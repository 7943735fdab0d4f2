/*
 * Supplies the row view for each qid email in the manage-qid list and wires up its sign-out
 * button. A tap first checks connectivity. When offline it shows an info dialog; when online it
 * asks for confirmation and then calls QidDbManager.signOutQid with the shared progress handler.
 */
package com.zendavel.qvpn.manageqid;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.adapter.ItemViewManager;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.ResUtils;

class ManageQidRVAdapter implements ItemViewManager<String, View> {

    private Context mContext;

    public ManageQidRVAdapter(Handler progressHandler) {
        mProgressHandler = progressHandler;
    }

    private Handler mProgressHandler;

    @Override
    public View getView(Context context, ViewGroup parent) {
        // The context is kept for the click handlers and isNetworkAvailable, so getView must have
        // run before any sign-out tap is handled.
        mContext = context;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(R.layout.manage_qid_row, null);
    }

    @Override
    public void setData(int position, View view, final String qidValue) {
        TextView tvQid = view.findViewById(R.id.tv_qid);
        TextView tvQidSignout = view.findViewById(R.id.tv_qid_signout);
        tvQid.setText(qidValue);

        // The listener is replaced on every bind, so a recycled row always signs out the qid it
        // currently shows.
        tvQidSignout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    DialogCreator.infoDialog(mContext, mContext.getResources().getString(R.string.error_logout_manage_qid));

                } else {
                    new AlertDialog.Builder(mContext).setTitle(ResUtils.getString(R.string.signout_qid)).setPositiveButton(ResUtils.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // signOutQid shows the waiting dialog with message 1 and sends the
                            // request. QidSignoutCallback hides the dialog again with message 2.
                            QidDbManager.signOutQid(mContext, qidValue, mProgressHandler);
                        }
                    }).setNegativeButton(ResUtils.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).setMessage(ResUtils.getString(R.string.qid_signout_dialog_msg)).show();
                }
            }
        });
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return network != null && network.isConnected();
    }

}
