/*
 * Handles the result of the qid sign-out request. Both outcomes send message 2 to the progress
 * handler, which pairs with message 1 from signOutQid. Success, or a failure with error code
 * invalid_access_token, logs the event and signs the qid out locally, which also deletes its NAS
 * entries. Any other failure shows a toast with the resolved error text.
 */
package com.zendavel.qvpn.manageqid;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.zendavel.qvpn.api.qid.qidsignout.ResQidSignoutModel;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.service.qnap.QnapErrorCodes;

public class QidSignoutCallback implements ApiCallResponseReceiver<ResQidSignoutModel> {

    private String qidValue;
    private Handler mProgressHandler;
    private Context mContext;

    public QidSignoutCallback(Context context, String qidValue, Handler progressHandler) {
        this.qidValue = qidValue;
        mProgressHandler = progressHandler;
        mContext = context;
    }

    @Override
    public void onResponseSuccess(@NonNull ResQidSignoutModel responseModel) {
        if (responseModel != null) {
            if (mProgressHandler != null) {
                mProgressHandler.sendEmptyMessage(2);
            }
            QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_37_LOGOUT_QID,qidValue);
            // Marks the qid inactive and clears its tokens. ManageQidActivity's live results then
            // drop it and the list refreshes.
            QidDbManager.logoutUserWithQid(qidValue);
            if(mContext instanceof ManageQidActivity) { //Side menu is redrawn only when signed out from the manage qid screen
                ((ManageQidActivity) mContext).redrawSideMenu();
            }
        }
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        if (mProgressHandler != null) {
            mProgressHandler.sendEmptyMessage(2);
        }
        ErrorResolver errorResolver = ErrorResolver.newInstance();
        // The server already rejects this token, so the qid is signed out locally as if the
        // request had succeeded.
        if (QnapErrorCodes.isEqualTo(errorInfo.getErrorCode(), "invalid_access_token")) {
            QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_37_LOGOUT_QID,qidValue);
            QidDbManager.logoutUserWithQid(qidValue);
        } else {
            Toast.makeText(mContext, errorResolver.resolve(errorInfo), Toast.LENGTH_SHORT).show();
        }
    }
}
