/*
 * Lists the actions a NAS row's options menu offers, each tied to a string resource whose current
 * text toString returns for display.
 */
package com.zendavel.qvpn.nas;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public enum NasViewOptions {

  CONNECT(R.string.nas_row_option_connect),
  EDIT(R.string.nas_row_option_edit),
  REMOVE(R.string.nas_row_option_remove);

  private final @StringRes int mStringRes;

  NasViewOptions(@StringRes int stringRes) {
    mStringRes = stringRes;
  }

  @StringRes int getStringRes(){
    return mStringRes;
  }

  @Override
  public String toString() {
    return ResUtils.getString(mStringRes);
  }
}
