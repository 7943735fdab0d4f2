/*
 * Discovers servers on the local network from UDP advertisement packets and hands a sorted list of
 * them to a UI handler. The constructor starts a background HandlerThread. In UDP_ASYNC_SEARCH
 * mode the control point reports each packet through mPacketReceivedEvent, which posts it to that
 * thread. There the handler decodes tags, filters and deduplicates by MAC address, appends to
 * mServerList and sends a sorted copy to the caller's handler. stopSearchNAS stops the control
 * point and quits the parsing looper, after which the parse handler no longer processes messages.
 */
package com.zalrorel.discovery.udpsearch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zalrorel.discovery.others.QBW_ServerDisplayHelper;
import com.zalrorel.discovery.others.QtsUdpInterface;
import com.zalrorel.discovery.others.QtsUdpRemoteNAS;
import com.zalrorel.discovery.others.QtsUdpRemoteNASType;
import com.zalrorel.discovery.protocols.QtsUdpProtocols;
import com.zendavel.qvpn.debugtools.QnapLog;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.cybergarage.upnp.DeviceList;

@SuppressWarnings("unused")
public class QtsUdpSearchController implements QtsUdpInterface {
    /**
     * Search modes passed to the constructor; only UDP_SEARCH and UDP_ASYNC_SEARCH create a
     * control point, and UNKNOW_SEARCH makes start, search and stop report false.
     */
    public static final int UNKNOW_SEARCH = 0x00;
    public static final int UPNP_SEARCH = 0x01;
    public static final int UDP_SEARCH = 0x02;
    public static final int UDP_ASYNC_SEARCH = 0x03;
    public static final String TAG = "SearchController - ";

    private DeviceList devicelist;

    private int searchMethod = UNKNOW_SEARCH;
    private QtsUdpControllPoint udpControllPoint = null;
    private Handler mUpdateUIServerListHandler = null;
    private HandlerThread mParsePacketHandlerThread = null;
    private Handler mParsePacketHandler = null;
    /**
     * The what value of messages sent to the UI handler; stop() also passes it to the parse
     * handler, where it removes queued packet messages because those are posted with what 0 as
     * well.
     */
    public static final int SEARCH_UPDATE_UI_SERVER_LIST = 0;
    /**
     * Servers accepted so far, created on the first advertisement handled; entries are added only
     * on the parse thread, and both the duplicate scan and the insertion synchronize on the list
     * itself.
     */
    private ArrayList<QtsUdpRemoteNAS> mServerList = null;
    /**
     * Any value other than SORTING_TYPE_NONE makes sortingServerList order by server name;
     * SORTING_TYPE_COUNT is an accepted value, not just an upper bound.
     */
    private int mSortingType = SORTING_TYPE_NAME;
    public static final int SORTING_TYPE_NONE = 0;
    public static final int SORTING_TYPE_NAME = 1;
    public static final int SORTING_TYPE_COUNT = 2;

    /**
     * Callback given to the control point in async mode; it forwards each packet's event
     * parameters as a message with what 0 to the parse thread, so decoding does not run on the
     * caller of fire. Null parameters are dropped.
     */
    private QtsUdpPacketReceivedEvent mPacketReceivedEvent = new QtsUdpPacketReceivedEvent() {
        @Override
        public void fire(QtsUdpPacketReceivedEventParam evtParam) {

            if (evtParam == null)
                return;
            Message msg = Message.obtain();
            if (msg == null)
                return;
            msg.what = 0;
            msg.obj = evtParam;
            if (mParsePacketHandler != null) {
                QnapLog.i(TAG + "mParsePacketHandler.sendMessage()");
                mParsePacketHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Sets up the parse thread before the control point, so the handler exists by the time start()
     * passes mPacketReceivedEvent on in async mode. For UPNP_SEARCH or UNKNOW_SEARCH no control
     * point is created, and start and stop never touch it in those modes.
     */
    public QtsUdpSearchController(Context context, int search_metod, Handler handler) {
        searchMethod = search_metod;
        mUpdateUIServerListHandler = handler;

        if (mParsePacketHandlerThread == null && mParsePacketHandler == null) {
            mParsePacketHandlerThread = new HandlerThread("SearchLocalServerParsePacketHandlerThread");
            mParsePacketHandlerThread.start();
            // Runs on the parse thread for each queued packet. It reads tags into strings and port
            // numbers and adds a new server unless its MAC is already listed, its model is
            // rejected, or it is a tgb or qgenie model reporting an all-zero MAC. A sorted copy of
            // the list goes to the UI handler for every advertisement handled, duplicates
            // included.
            mParsePacketHandler = new Handler(mParsePacketHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    QtsUdpPacketReceivedEventParam evtParam = (QtsUdpPacketReceivedEventParam) msg.obj;
                    if (evtParam == null)
                        return;
                    byte[] byteArrayData = evtParam.getByteArrayData();
                    if (byteArrayData == null)
                        return;

                    // The command id comes from the packet header; any command other than 0x01 is
                    // ignored before a single tag is parsed.
                    short cmdID = QtsUdpProtocols.getCmdHeaderCommandId(byteArrayData);
                    if (cmdID != 0x01)//QTS_UDP_COMMAND_ID_PUBLIC_SERVER_ADVERTISE
                        return;

                    String address = evtParam.getLocalAddress();
                    address = address.substring((address.indexOf("/") + 1), address.length());
                    QnapLog.i(TAG + "address: " + address);
                    // Each tag value is copied into a fresh zero-filled buffer passed with its
                    // length; the server name gets a larger buffer than the 1024 bytes used for
                    // the other strings.
                    byte _STRINGDATA[] = new byte[23412];
                    QtsUdpProtocols.getTagData(byteArrayData, byteArrayData.length, 0x01, _STRINGDATA, _STRINGDATA.length);
                    // The String spans the whole buffer, so it carries trailing zero characters
                    // after the tag value; trim() strips them before logging and storing.
                    String serverName = new String(_STRINGDATA, 0, _STRINGDATA.length);
                    QnapLog.i(TAG + "Server name: " + serverName.trim());

                    _STRINGDATA = new byte[1024];
                    QtsUdpProtocols.getTagData(byteArrayData, byteArrayData.length, 0x28, _STRINGDATA, _STRINGDATA.length);
                    // Stored untrimmed, so the model strings keep their zero padding; the
                    // startsWith prefix checks still work because the padding is only at the end.
                    String proMNameStr = new String(_STRINGDATA, 0, _STRINGDATA.length);
                    QnapLog.i(TAG + "Model name: " + proMNameStr.trim());

                    _STRINGDATA = new byte[1024];
                    QtsUdpProtocols.getTagData(byteArrayData, byteArrayData.length, 0x29, _STRINGDATA, _STRINGDATA.length);
                    String proIModelNameStr = new String(_STRINGDATA, 0, _STRINGDATA.length);
                    QnapLog.i(TAG + "Internal model name: " + proIModelNameStr.trim());

                    _STRINGDATA = new byte[1024];
                    QtsUdpProtocols.getTagData(byteArrayData, byteArrayData.length, 0x49, _STRINGDATA, _STRINGDATA.length);
                    String displayModelStr = new String(_STRINGDATA, 0, _STRINGDATA.length);
                    QnapLog.i(TAG + "Display model name: " + displayModelStr.trim());

                    _STRINGDATA = new byte[1024];
                    QtsUdpProtocols.getTagData(byteArrayData, byteArrayData.length, 0x228, _STRINGDATA, _STRINGDATA.length);
                    // A buffer left entirely zero means the tag carried no value, so the name
                    // becomes empty and is not logged; otherwise the padded string is trimmed when
                    // the entry is built.
                    boolean hasData = false;
                    String mycloudnas;
                    for (int i = 0; i < _STRINGDATA.length; i++) {
                        if (_STRINGDATA[i] != 0) {
                            hasData = true;
                        }
                    }
                    if (!hasData) {
                        mycloudnas = "";
                    } else {
                        mycloudnas = new String(_STRINGDATA, 0, _STRINGDATA.length);
                    }

                    if (mycloudnas != null && !mycloudnas.isEmpty() && !mycloudnas.equals("")) {
                        QnapLog.i(TAG + "myQNAPcloud name: " + mycloudnas.trim());
                    }

                    // The tgb and qgenie prefixes, compared case-insensitively, mark the devices
                    // whose all-zero MAC causes the packet to be skipped below; GetRemoteNASType
                    // uses the same prefixes.
                    boolean bIsTst = false;
                    if (proMNameStr != null && ((proMNameStr.toLowerCase(Locale.ROOT).startsWith("tgb")) || (proMNameStr.toLowerCase(Locale.ROOT).startsWith("qgenie")))) {
                        bIsTst = true;
                    }

                    String macAddress = QtsUdpProtocols.getCmdHeaderMacAddress(byteArrayData);

                    int is_configure = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x20);//QTS_UDP_COMMAND_TAG_IS_CONFIGURED
                    QnapLog.i(TAG + "Server is configured: " + is_configure);

                    String firmVerisonStr = QtsUdpProtocols.getVersionNumber(byteArrayData, byteArrayData.length);
                    QnapLog.i(TAG + "Server FW version: " + firmVerisonStr);

                    for (int i = 0; i < _STRINGDATA.length; i++) {
                        _STRINGDATA[i] = (byte) 0;
                    }

                    int is_web_admin_enable = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x101);//QTS_UDP_COMMAND_TAG_IS_WEB_ENABLED
                    QnapLog.i(TAG + "Server is Web Enable: " + is_web_admin_enable);
                    int is_secure_web_admin_enable = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x102);//QTS_UDP_COMMAND_TAG_IS_SECURE_ENABLED
                    QnapLog.i(TAG + "Server is Secure Web Enable: " + is_secure_web_admin_enable);
                    int is_secure_admin_enable = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x103);//QTS_UDP_COMMAND_TAG_IS_SECURE_ADMIN_ENABLED
                    QnapLog.i(TAG + "Server is Secure Admin Enable: " + is_secure_admin_enable);

                    int admin_port_number = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x35);//QTS_UDP_COMMAND_TAG_SERVER_PORT
                    // Ports not present or not positive become -1, as do the secure and web ports
                    // whose enable flag is 0; for example a web port of 80 with the web-enabled
                    // tag reading 0 is stored as "-1".
                    if (admin_port_number <= 0) {
                        admin_port_number = -1;
                    }
                    QnapLog.i(TAG + "Server System port: " + admin_port_number);
                    int admin_secure_port_number = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x107);//QTS_UDP_COMMAND_TAG_SECURE_SERVER_PORT
                    if ((admin_secure_port_number <= 0) || (is_secure_admin_enable == 0)) {
                        admin_secure_port_number = -1;
                    }
                    QnapLog.i(TAG + "Server System secure port: " + admin_secure_port_number);

                    int web_port_number = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x105);//QTS_UDP_COMMAND_TAG_WEB_SERVER_PORT
                    if ((web_port_number <= 0) || (is_web_admin_enable == 0)) {
                        web_port_number = -1;
                    }
                    QnapLog.i(TAG + "Server web port: " + web_port_number);
                    int secure_web_port_number = QtsUdpProtocols.getTagDataInt(byteArrayData, byteArrayData.length, 0x106);//QTS_UDP_COMMAND_TAG_SECURE_WEB_SERVER_PORT
                    if ((secure_web_port_number <= 0) || (is_secure_web_admin_enable == 0)) {
                        secure_web_port_number = -1;
                    }
                    QnapLog.i(TAG + "Server web secure port: " + secure_web_port_number);

                    // Compares the packet's MAC string with each listed entry's identified MAC
                    // value under the list lock; a server seen again keeps its first entry and is
                    // not updated.
                    boolean bIsInclude = false;
                    if (mServerList == null) {
                        mServerList = new ArrayList<QtsUdpRemoteNAS>();
                    } else {
                        if (mServerList.size() > 0) {
                            synchronized (mServerList) {
                                for (QtsUdpRemoteNAS entryItem : mServerList) {
                                    String entryItemMacValue = entryItem.getIdentifiedMACValue();
                                    String macValue = macAddress;
                                    if (entryItemMacValue.equals(macValue)) {
                                        bIsInclude = true;
                                    }
                                }
                            }
                        }
                    }

                    boolean skipCase = false;
                    if (bIsTst) {
                        if (macAddress.equals("00-00-00-00-00-00")) {
                            skipCase = true;
                        }
                    }

                    QtsUdpProtocols.getMacAddressListInBytes(byteArrayData);

                    String macAddressString = "";
                    if (macAddress != null) {
                        macAddressString = macAddress;
                    }

                    // A new entry needs a MAC not yet listed, must not be the skipped tgb/qgenie
                    // case, and its model name must not start with nmp.
                    if (!bIsInclude && !skipCase && supportDeviceModelName(proMNameStr)) {
                        synchronized (mServerList) {

                            QtsUdpRemoteNAS entryItem = new QtsUdpRemoteNAS.Builder()
                                    .setServerName(serverName.trim())
                                    .setIpAddress(address.toString())
                                    .setConfigured(is_configure == 1)
                                    .setSystemPort(Integer.toString(admin_port_number))
                                    .setSecureSystemPort(Integer.toString(admin_secure_port_number))
                                    .setWebServerPort(Integer.toString(web_port_number))
                                    .setSecureWebServerPort(Integer.toString(secure_web_port_number))
                                    .setMacAddress(macAddressString)
                                    .setIdentifiedMACValue(macAddress)
                                    .setFirmwareVersion(firmVerisonStr)
                                    .setIsSecureWebEnable(is_secure_web_admin_enable == 1)
                                    .setIsSecureAdminEnable(is_secure_admin_enable == 1)
                                    .setModelName(proMNameStr)
                                    .setInternalModelName(proIModelNameStr)
                                    .setDisplayModelName(displayModelStr)
                                    .setNasIconDrawableRes(getDrawableResId(proMNameStr.trim(), displayModelStr.trim()))
                                    .setMycloudnas(mycloudnas.trim())
                                    .build();

                            mServerList.add(entryItem);
                        }
                    }

                    // send message to update server list
                    if (null != mUpdateUIServerListHandler) {
                        Message tmpMsg = Message.obtain();
                        if (tmpMsg != null) {
                            tmpMsg.what = SEARCH_UPDATE_UI_SERVER_LIST;
                            // The UI receives a newly cloned and sorted list object rather than
                            // mServerList, so it can hold the list while the parse thread keeps
                            // appending.
                            tmpMsg.obj = sortingServerList(mServerList);
                            mUpdateUIServerListHandler.sendMessage(tmpMsg);
                        }
                    }

                }
            };
        }

        if ((searchMethod == UDP_SEARCH) || (searchMethod == UDP_ASYNC_SEARCH)) {
            udpControllPoint = new QtsUdpControllPoint();
        }
    }

    /**
     * Starts the control point for the chosen mode and then calls search; a SocketException from
     * start is logged and makes the result false, and UNKNOW_SEARCH also yields false.
     */
    @Override
    public boolean startSearchNAS() {
        boolean bRET = false;
        try {
            bRET = start();
        } catch (SocketException ex) {
            QnapLog.e(ex);
        }
        if (bRET) {
            bRET = search();
        }
        return bRET;
    }

    /**
     * Always returns true; destroy calls stop again before quitting the parse looper, so stop runs
     * twice on this path.
     */
    @Override
    public boolean stopSearchNAS() {
        stop();
        destroy();
        return true;
    }

    /**
     * Classifies by model name prefix, case-insensitively under Locale.ROOT: tgb or qgenie gives
     * QGENIE, any other non-null name gives NAS, and a null entry or model gives UNKNOWN.
     */
    @Override
    public QtsUdpRemoteNASType GetRemoteNASType(QtsUdpRemoteNAS mEntryItem) {
        if (mEntryItem == null) {
            return QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_UNKNOWN;
        }
        String productModelName = mEntryItem.getModelName();
        if (productModelName == null) {
            return QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_UNKNOWN;
        }
        productModelName = productModelName.toLowerCase(Locale.ROOT);
        if (productModelName.startsWith("tgb") || productModelName.startsWith("qgenie")) {
            return QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_QGENIE;
        }
        return QtsUdpRemoteNASType.QTS_UDP_NAS_TYPE_NAS;
    }

    private static int getDrawableResId(final String modelName, final String displayModelName) {
        return QBW_ServerDisplayHelper.getDrawableResId(modelName, displayModelName);
    }

    /**
     * UDP_SEARCH starts the control point without a callback, while UDP_ASYNC_SEARCH registers
     * mPacketReceivedEvent so packets reach the parse thread; UPNP_SEARCH returns true without
     * starting anything.
     */
    private boolean start() throws SocketException {
        boolean bRET = true;
        if (searchMethod == UNKNOW_SEARCH) {
            bRET = false;
        } else if (searchMethod == UDP_SEARCH) {
            udpControllPoint.start();
        } else if (searchMethod == UDP_ASYNC_SEARCH) {
            udpControllPoint.asyncStartEx(mPacketReceivedEvent);
        }
        return bRET;
    }

    /**
     * Only reports whether a mode was chosen; no request is sent from here.
     */
    private boolean search() {
        boolean bRET = true;
        if (searchMethod == UNKNOW_SEARCH) {
            bRET = false;
        }
        return bRET;
    }

    private boolean stop() {
        boolean bRET = true;
        if (searchMethod == UNKNOW_SEARCH) {
            bRET = false;
        } else if (searchMethod == UDP_SEARCH) {
            udpControllPoint.stop();
        } else if (searchMethod == UDP_ASYNC_SEARCH) {
            udpControllPoint.asyncStop();

            // Drops packet messages still queued on the parse thread, since they share what 0 with
            // SEARCH_UPDATE_UI_SERVER_LIST.
            if (mParsePacketHandler != null) {
                mParsePacketHandler.removeMessages(SEARCH_UPDATE_UI_SERVER_LIST);
            }
        }
        return bRET;
    }

    /**
     * Clears the thread field before quitting, so a second call skips this block;
     * mParsePacketHandler stays set, but its looper no longer delivers messages.
     */
    private void destroy() {
        stop();
        if (mParsePacketHandler != null && mParsePacketHandlerThread != null) {
            mParsePacketHandler.removeCallbacks(mParsePacketHandlerThread);
            //Delete HandlerThread
            HandlerThread del = mParsePacketHandlerThread;
            mParsePacketHandlerThread = null;
            del.getLooper().quit();
        }
    }

    /**
     * Builds entries only in UDP_SEARCH mode, from the control point's device list and with just
     * name and address; async mode gets an empty list here because its servers are kept in
     * mServerList.
     */
    private ArrayList<QtsUdpRemoteNAS> getServerList() {
        if (searchMethod == UNKNOW_SEARCH) {
            return null;
        }
        ArrayList<QtsUdpRemoteNAS> serverList = new ArrayList<QtsUdpRemoteNAS>();
        if (searchMethod == UDP_SEARCH) {
            ArrayList<QtsUdpServerDeviceItem> deviceList = udpControllPoint.getDeviceList();
            int deviceListSize = deviceList.size();
            QnapLog.i(TAG + "Device list size: " + deviceListSize);
            QtsUdpServerDeviceItem SDI;

            for (int i = 0; i < deviceListSize; i++) {
                SDI = deviceList.get(i);

                serverList.add(new QtsUdpRemoteNAS(SDI.getServerName(), SDI.getLocalAddress()));
            }
        }
        return serverList;
    }

    /**
     * Empties the accumulated list in place, so later duplicate checks start from nothing.
     */
    private void reset() {
        if (null != mServerList) {
            mServerList.clear();
        }
    }

    /**
     * Rejects only models whose lowercased name starts with nmp, lowercased with the default
     * locale rather than Locale.ROOT; null or empty names are accepted.
     */
    private boolean supportDeviceModelName(String mProductModelName) {
        boolean bIsSuportedNMP = true;
        if (mProductModelName != null && !mProductModelName.equals("")) {
            if (mProductModelName.toLowerCase().startsWith("nmp")) {
                bIsSuportedNMP = false;
            }
        }
        return bIsSuportedNMP;
    }

    private int getSortingType() {
        return mSortingType;
    }

    /**
     * Values outside 0 to 2 are ignored, and the current type is kept.
     */
    private void setSortingType(int type) {
        if (type >= SORTING_TYPE_NONE && type <= SORTING_TYPE_COUNT) {
            mSortingType = type;
        }
    }

    /**
     * Returns null for a null input; otherwise returns a shallow clone, sorted by name unless the
     * type is SORTING_TYPE_NONE, so the order of the passed list is left as it was.
     */
    private ArrayList<QtsUdpRemoteNAS> sortingServerList(ArrayList<QtsUdpRemoteNAS> originServerList) {
        if (null == originServerList)
            return null;

        ArrayList<QtsUdpRemoteNAS> sortedServerList = (ArrayList<QtsUdpRemoteNAS>) originServerList.clone();
        if (mSortingType != SORTING_TYPE_NONE) {
            if (null != sortedServerList) {
                if (sortedServerList.size() > 1) {
                    // Only lists of two or more entries are sorted; for names "beta", "" and
                    // "Alpha" the result is "", "Alpha", "beta".
                    Collections.sort(sortedServerList, new Comparator<QtsUdpRemoteNAS>() {
                        @Override
                        public int compare(QtsUdpRemoteNAS serverL, QtsUdpRemoteNAS serverR) {
                            // Servers without a name come first, the rest are ordered by name ignoring case
                            int result = 0;
                            if (null != serverL.getServerName() && (serverL.getServerName().length() > 0)) {
                                if (null != serverR.getServerName() && (serverR.getServerName().length() > 0)) {
                                    return serverL.getServerName().compareToIgnoreCase(serverR.getServerName());
                                } else {
                                    result = 1;
                                }
                            } else {
                                result = -1;
                            }

                            return result;
                        }
                    });
                }
            }
        }
        return sortedServerList;
    }
}
