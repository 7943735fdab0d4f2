/*
 * Extends the support FileProvider without adding or overriding any behaviour.
 */
package com.zendavel.qvpn.core;

import android.support.v4.content.FileProvider;

public class QnapFileProvider extends FileProvider
{

}
