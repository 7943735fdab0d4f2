/*
 * Back-key listener for dialogs that finishes the activity it was given, held weakly, and consumes
 * the event; every other key is passed on unconsumed.
 */
package com.zendavel.qvpn.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

public class DialogKeyListener implements DialogInterface.OnKeyListener {

	private WeakReference<Activity> mActivity;
	
	public DialogKeyListener(Activity activity){
		mActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mActivity != null && mActivity.get() != null){
				mActivity.get().finish();
			}
			return true;
		}
		return false;
	}

}
