package com.zalrorel.discovery.protocols;

import com.zendavel.qvpn.debugtools.QnapLog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Defines the data communication protocol between the finder client and the NAS.
 */
public class QtsUdpProtocols {

	/**
	 * NAS model type information.
	 */
	public static final int LINUX_NAS = 0;
	/**
	 * getVersionNumber treats a header pad value equal to this one as a non-Linux NAS.
	 */
	public static final int WIN_NAS = 1;


	/**
	 * NAS model
	 */
	public static final int NAS_TS_101 = 2;


	/**
	 * Default ports
	 */
	public static final int DEFAULT_HTTP_PORT = 80;
	public static final int DEFAULT_RTSP_PORT = 554;
	public static final int DEVICE_BCCLIENT_PORT = 8097;


	/**
	 * Defines the type of the interface
	 */
	/* Manual */
	public static final int NIC_MODE_STANDALONE = 0x0;
	public static final int NIC_MODE_LOAD_BALANCE = 0x1;
	public static final int NIC_MODE_FAIL_OVER = 0x2;
	/* Bonding type which used to the logical interface bond0. */
	public static final int NIC_MODE_BONDING_ROUNDROBIN = 0xA;
	public static final int NIC_MODE_BONDING_ACTIVEBACKUP = 0xB;
	public static final int NIC_MODE_BONDING_XOR = 0xC;
	public static final int NIC_MODE_BONDING_BROADCAST = 0xD;
	public static final int NIC_MODE_BONDING_8023AD = 0xE;
	public static final int NIC_MODE_BONDING_TLB = 0xF;	/* Transmit Load Balancing */
	public static final int NIC_MODE_BONDING_ALB = 0x10;	/* Adaptive Load Balancing */

	/* The matching table between NIC_MODE and its LAN ports of bonding type. */
	public static final int NIC_MODE_BONDING_TYPE_ETH12 = 0x14;
	public static final int NIC_MODE_BONDING_TYPE_ETH34 = 0x15;
	public static final int NIC_MODE_BONDING_TYPE_ETH12_ETH34 = 0x16;
	public static final int NIC_MODE_BONDING_TYPE_ETH1234 = 0x17;


	/**
	 * Defines the interface port number for standalone
	 * e.g. eth0 -> 0
	 *      eth1 -> 1
	 *      eth2 -> 2
	 */
	public static final int DEFAULT_GATEWAY_ETH00 = 0x0;
	public static final int DEFAULT_GATEWAY_ETH01 = 0x1;
	public static final int DEFAULT_GATEWAY_ETH02 = 0x2;
	public static final int DEFAULT_GATEWAY_ETH03 = 0x3;
	public static final int DEFAULT_GATEWAY_ETH04 = 0x4;
	public static final int DEFAULT_GATEWAY_ETH05 = 0x5;
	public static final int DEFAULT_GATEWAY_ETH06 = 0x6;
	public static final int DEFAULT_GATEWAY_ETH07 = 0x7;


	/**
	 * Defines the interface bonding value
	 */
	public static final int DEFAULT_GATEWAY_BOND00 = 0xA;	/* bond0 */
	public static final int DEFAULT_GATEWAY_BOND01 = 0xB;	/* bond1 */
	public static final int DEFAULT_GATEWAY_BOND02 = 0xC;	/* bond2 */
	public static final int DEFAULT_GATEWAY_BOND03 = 0xD;	/* bond3 */


	/**
	 * Defines the wlan00(virtual interface) port number for standalone
	 */
	public static final int DEFAULT_GATEWAY_WLAN00 = 0x14;


	/**
	 * The identification ID for external check responding that service is alive or not.
	 */
	public static final int FINDER_CMD_PING_TEST = 0x20;


	public static final int FINDER_CMD_CLIENT_IP = 0x23;


	/**
	 * Command ids are matched by value only. Their declaration order does not follow their
	 * numbers.
	 */
	public static final int FINDER_CMD_UPDATE_FIRMWARE_PROGRESS = 0x22;
	public static final int FINDER_CMD_BIND_IP = 0x21;


	/**
	 * DESCRIPTION: This identification ID is used to receive finder command,
	 *              including port number, network config file.
	 */
	public static final int FINDER_CMD_ACQUIRE_SERVER = 0x1;
	public static final int FINDER_CMD_ACQUIRE_CONFIG = 0x2;
	public static final int FINDER_CMD_AUTHENTICATE = 0x3;
	public static final int FINDER_CMD_MODIFY_CONFIG = 0x4;


	/**
	 * DESCRIPTION: This identification ID is used to receive the
	 * 				details of NAS configuration detail system.
	 */
	public static final int FINDER_CMD_ACQUIRE_DETAILS = 0x5;


	/**
	 * DESCRIPTION: This identification ID is used to send/acquire Windows or
	 *				Samba user config, including importing user list
	 * 				and set user password
	 */
	public static final int FINDER_CMD_IMPORT_USERS = 0x10;
	public static final int FINDER_CMD_SET_USER_PASSWORD = 0x14;


	/**
	 * DESCRIPTION: This identification ID is used to launch NAS wizard to
	 *				initialize system.
	 */
	public static final int FINDER_CMD_START_WIZARD_CONFIGURING = 0x11;


	/**
	 * DESCRIPTION: This identification ID is used to initialize NAS disk config.
	 */
	public static final int FINDER_CMD_INIT_DISK = 0x18;


	/**
	 * DESCRIPTION: This identification ID is used to reboot or resstart the
	 *				client server(NAS system).
	 */
	public static final int FINDER_CMD_REBOOT = 0x19;


	/**
	 * DESCRIPTION: This identification ID is used to update nas firmware.
	 */
	public static final int FINDER_CMD_UPDATE_FIRMWARE = 0x1B;


	/**
	 * DESCRIPTION: This identification ID is used to set nas time zone.
	 */
	public static final int FINDER_CMD_SET_TIMEZONE = 0x15;


	/**
	 * DESCRIPTION: This identification ID is used to set nas client code page.
	 */
	public static final int FINDER_CMD_SET_CODE_PAGE = 0x16;


	/**
	 * DESCRIPTION: This identification ID is used to set nas network settings.
	 */
	public static final int FINDER_CMD_SET_NETWORK = 0x17;


	/**
	 * DESCRIPTION: This identification ID is used to send set nas server name
	 */
	public static final int FINDER_CMD_SET_SERVER_NAME = 0x13;


	/**
	 * DESCRIPTION: This identification ID is used to get nas nas disk initial status
	 */
	public static final int FINDER_CMD_GET_INIT_DISK_PROGRESS = 0x12;


	/**
	 * DESCRIPTION: This identification ID is used to test IP camera.
	 */
	public static final int FINDER_CMD_TEST_IPCAM = 0x1F;


	/**
	 * DESCRIPTION: This identification ID is used to set IP camera config.
	 */
	public static final int FINDER_CMD_SET_IPCAM_CONFIG = 0x1E;


	/**
	 * These ids continue from 0x24 up to 0x2a. A new command needs an unused value.
	 */
	public static final int FINDER_CMD_CREATE_USER = 0x26;
	public static final int FINDER_CMD_REMOVE_USER = 0x27;
	public static final int FINDER_CMD_GET_USER_LIST = 0x25;
	public static final int FINDER_CMD_GET_IPCAM_CONFIG = 0x24;
	public static final int FINDER_CMD_GET_IPCAM_MODEL_INFO = 0x28;
	public static final int FINDER_CMD_UPLOADFILE = 0x29;
    public static final int FINDER_CMD_GET_ISCSI_TARGET_INFO = 0x2a;

	/**
	 * server command error return type definition
	 */
	public static final int SUCCESS = 0;	// SUCCESS
	/**
	 * Failures are negative and success is zero.
	 */
	public static final int ERROR_FAILURE = -1;	// error
	public static final int ERROR_AUTHENTICATION = -2;	//error authentication
	public static final int ERROR_UNSUPPORTED = -3;	// error unsupported
	public static final int ERROR_BAD_PARAMETERS = -4;	//error bad parameters


	/**
	 * Network protocol's TAG
	 */
	public static final int TAG_NULL = 0x0;
	public static final int TAG_SERVER_NAME = 0x1;
	public static final int TAG_VERSION = 0x2;
	public static final int TAG_DATE = 0x3;
	public static final int TAG_TIME = 0x4;
	public static final int TAG_ETH00_IP_ADDRESS = 0x5;
	public static final int TAG_ETH00_GATEWAY = 0x6;
	public static final int TAG_ETH00_SUBNET_MASK = 0x7;
	public static final int TAG_ETH00_DHCP = 0x8;
	public static final int TAG_WORKGROUP = 0x9;
	public static final int TAG_PASSWORD = 0xA;
	public static final int TAG_ADMIN_NAME = 0xB;
	public static final int TAG_ETH00_MAC_ADDRESS = 0xC;
	public static final int TAG_DISK_NUMBER = 0xD;

	public static final int TAR_ETH01_DHCP_END = 0x1E;

	public static final int TAG_ETH01_DHCP_START = 0x1D;

	public static final int TAG_ETH01_DHCP_SERVER = 0x1C;

	public static final int TAG_ETH01_MAC_ADDRESS = 0x1B;

	public static final int TAG_ETH01_DHCP = 0x1A;

	public static final int TAG_ETH01_GATEWAY = 0x18;

	public static final int TAG_ETH01_SUBNET_MASK = 0x19;

	public static final int TAG_ETH01_IP_ADDRESS = 0x17;

	public static final int TAG_REBOOT = 0x10;
	public static final int TAG_NEW_PROTOCOL = 0x11;

	/**
	 * for bcclient to request ppp protocol key/value
	 */
	public static final int TAG_PPPOE_USER = 0x12;
	public static final int TAG_PPPOE_PASSWORD = 0x13;
	public static final int TAG_PPTP_IP = 0x14;
	public static final int TAG_PPTP_USER = 0x15;
	public static final int TAG_PPTP_PASSWORD = 0x16;

	/**
	 * WLAN and extra Ethernet tags are scattered through the one-byte range. Check for clashes by
	 * value before adding one.
	 */
	public static final int TAG_WLAN00_MAC_ADDRESS = 0xC4;
	public static final int TAG_WLAN00_SUBNET_MASK = 0xB0;
	public static final int TAG_WLAN00_GATEWAY = 0xA6;
	public static final int TAG_WLAN00_IP_ADDRESS = 0x9C;
	public static final int TAG_ETH00_SPEED = 0xDC;
	public static final int TAG_ETH01_SPEED = 0xDD;
	public static final int TAG_ETH02_SPEED = 0xDE;
	public static final int TAG_ETH03_SPEED = 0xDF;
	public static final int TAG_WLAN00_SPEED = 0xD2;
	public static final int TAG_WLAN00_DHCP = 0xBA;
	public static final int TAG_ETH03_MAC_ADDRESS = 0xBF;
	public static final int TAG_ETH02_MAC_ADDRESS = 0xBE;
	public static final int TAG_ETH03_SUBNET_MASK = 0xAB;
	public static final int TAG_ETH02_SUBNET_MASK = 0xAA;
	public static final int TAG_ETH03_GATEWAY = 0xA1;
	public static final int TAG_ETH02_GATEWAY = 0xA0;
	public static final int TAG_ETH03_IP_ADDRESS = 0x97;
	public static final int TAG_ETH02_IP_ADDRESS = 0x96;
	public static final int TAG_ETH03_DHCP = 0xB5;
	public static final int TAG_ETH02_DHCP = 0xB4;
	public static final int TAG_DISK_VOLUME_STATUS = 0x25;


	/**
	 * HDD1 to HDD8 use low ids and HDD9 to HDD16 continue from 0xE6. Each disk uses a model and
	 * capacity pair with adjacent ids.
	 */
	public static final int TAG_HDD1_MODEL_NAME = 0x26;
	public static final int TAG_HDD1_CAPACITY_INFO = 0x27;
	public static final int TAG_HDD2_MODEL_NAME = 0x2E;
	public static final int TAG_HDD2_CAPACITY_INFO = 0x2F;
	public static final int TAG_HDD3_MODEL_NAME = 0x3A;
	public static final int TAG_HDD3_CAPACITY_INFO = 0x3B;
	public static final int TAG_HDD4_MODEL_NAME = 0x3C;
	public static final int TAG_HDD4_CAPACITY_INFO = 0x3D;
	public static final int TAG_HDD5_MODEL_NAME = 0x3E;
	public static final int TAG_HDD5_CAPACITY_INFO = 0x3F;
	public static final int TAG_HDD6_MODEL_NAME = 0x40;
	public static final int TAG_HDD6_CAPACITY_INFO = 0x41;
	public static final int TAG_HDD7_MODEL_NAME = 0x42;
	public static final int TAG_HDD7_CAPACITY_INFO = 0x43;
	public static final int TAG_HDD8_MODEL_NAME = 0x44;
	public static final int TAG_HDD8_CAPACITY_INFO = 0x45;
	public static final int TAG_HDD9_MODEL_NAME = 0xE6;
	public static final int TAG_HDD9_CAPACITY_INFO = 0xE7;
	public static final int TAG_HDD10_MODEL_NAME = 0xE8;
	public static final int TAG_HDD10_CAPACITY_INFO = 0xE9;
	public static final int TAG_HDD11_MODEL_NAME = 0xEA;
	public static final int TAG_HDD11_CAPACITY_INFO = 0xEB;
	public static final int TAG_HDD12_MODEL_NAME = 0xEC;
	public static final int TAG_HDD12_CAPACITY_INFO = 0xED;
	public static final int TAG_HDD13_MODEL_NAME = 0xEE;
	public static final int TAG_HDD13_CAPACITY_INFO = 0xEF;
	public static final int TAG_HDD14_MODEL_NAME = 0xF0;
	public static final int TAG_HDD14_CAPACITY_INFO = 0xF1;
	public static final int TAG_HDD15_MODEL_NAME = 0xF2;
	public static final int TAG_HDD15_CAPACITY_INFO = 0xF3;
	public static final int TAG_HDD16_MODEL_NAME = 0xF4;
	public static final int TAG_HDD16_CAPACITY_INFO = 0xF5;

	/**
	 * New added response tag
	 */
	public static final int TAG_IS_CONFIGURED = 0x20;
	public static final int TAG_TIME_ZONE = 0x21;
	public static final int TAG_CODE_PAGE = 0x23;
	public static final int TAG_INIT_DISK_TYPE = 0x22;
	public static final int TAG_MODEL_NAME = 0x28;
	public static final int TAG_NAS_INTERNAL_MODEL_NAME = 0x29;
	/* DVR model name tag, for bcclient */
	public static final int TAG_DVR_MODEL_NAME = 0x1F;
	public static final int TAG_DNS2 = 0x2C;
	public static final int TAG_DNS1 = 0x2B;
	public static final int TAG_USE_NTP_SERVER = 0x2A;
	/* Used to set the NTP server host name */
	public static final int TAG_NTP_SERVER = 0x31;
	public static final int TAG_SHUTDOWN = 0x32;
	public static final int TAG_OLD_ADMIN_NAME = 0x33;
	/* Windows or Samba user config TAG definition */
	public static final int TAG_OLD_PASSWORD = 0x34;
	public static final int TAG_PORT_NUMBER = 0x35;
	public static final int TAG_USER_NAME = 0x36;
	public static final int TAG_USER_PASSWORD = 0x37;
	public static final int TAG_BUILD_NUMBER = 0x2D;


	/**
	 * DESCRIPTION:	This is  Tag definition, including requests of acquiring, modifying config
	 * 		        details of NAS
	 */
	public static final int TAG_IS_ADMINISTRATOR = 0x38;
	public static final int TAG_SHARE_NAME = 0x39;


	/**
	 * DESCRIPTION:	This is Tag definition, including request of acquiring, modifying
	 * 			    config details of IP camera
	 */
	public static final int TAG_CAMERA_NUMBER = 0x4F;
	public static final int TAG_CAMERA_MODEL_ID = 0x4E;
	public static final int TAG_CAMERA_MODEL_USE_DUSR = 0x65;
	/**
	 * Camera settings tags run 0x50 to 0x57, one per camera in order.
	 */
	public static final int TAG_CAMERA1_SETTINGS = 0x50;
	public static final int TAG_CAMERA2_SETTINGS = 0x51;
	public static final int TAG_CAMERA3_SETTINGS = 0x52;
	public static final int TAG_CAMERA4_SETTINGS = 0x53;
	public static final int TAG_CAMERA5_SETTINGS = 0x54;
	public static final int TAG_CAMERA6_SETTINGS = 0x55;
	public static final int TAG_CAMERA7_SETTINGS = 0x56;
	public static final int TAG_CAMERA8_SETTINGS = 0x57;


	/**
	 * DESCRIPTION:	 This is upload file tag which used to upload the file to nas.
	 */
	public static final int TAG_UPLOADFILE_PATH = 0x66;
	public static final int TAG_UPLOADFILE_TYPE = 0x67;

	/* Upload type values */
	public static final int TAG_UPLOADFILE_TYPE_BYPATH = 0x0;

	/*Uploads where the file will go through media converter. */
	public static final int TAG_UPLOADFILE_TYPE_NMPDMOVIE = 0x1;

	/**
	 * Shares 0x1 with TAG_UPLOADFILE_TYPE_NMPDMOVIE, so one switch over upload types cannot list
	 * both as case labels.
	 */
	public static final int TAG_UPLOADFILE_TYPE_VS201PLAYBACK = 0x1;


	/**
	 * Extend data structure definition
	 */
	public static final int TAG_PROGRAM = 0xC8;
	public static final int TAG_PROTOCOL_VERSION = 0xC9;
	/**
	 * getTagData unpacks a tag with this id and compares the wanted id against the tag inside it.
	 */
	public static final int TAG_EXTENSION = 0xCA;

	/**
	 * Packet control tags
	 */
	public static final int TAG_INDEX = 0xFB;
	/**
	 * Packet control tags take the top of the one-byte range, 0xFB to 0xFF.
	 */
	public static final int TAG_COUNT = 0xFC;
	public static final int TAG_MAGIC_WORD = 0xFD;
	public static final int TAG_CHECKSUM = 0xFE;
	public static final int TAG_OPERATION_RESULT = 0xFF;

    //For NAS Wizard Extension Data Structure Definition
    public static final int TAG_EXT_IS_FTP_ENABLE = 0x100;
    public static final int TAG_EXT_IS_WEB_ENABLE = 0x101;
    public static final int TAG_EXT_IS_SECURE_WEB_ENABLE = 0x102;
    public static final int TAG_EXT_IS_SECURE_ADMIN_ENABLE = 0x103;
    public static final int TAG_EXT_IS_ISCSI_ENABLE = 0x104;
    public static final int TAG_EXT_WEBPORT_NUMBER = 0x105;
    public static final int TAG_EXT_SECURE_WEBPORT_NUMBER = 0x106;
    public static final int TAG_EXT_SECURE_ADMINPORT_NUMBER = 0x107;
    public static final int TAG_EXT_ISCSIPORT_NUMBER = 0x108;

	//For MyCloudNas definition
	public static final int TAG_EXT_MYCLOUDNAS_NAME = 0x228;

	/**
	 * These ids sit between the HDD8 and camera tags; each tag id must stay unique within its own
	 * tag space.
	 */
	public static final int TAG_NETWORK_INTERFACE_NUMBER = 0x46;
	public static final int TAG_NETWORK_CONFIG_MODE = 0x47;
	public static final int TAG_FTPPORT_NUMBER = 0x48;

	public static final int TAG_NETWORK_BONDING_TYPE = 0x4A;
	public static final int TAG_NETWORK_DEFAULT_GATEWAY = 0x4B;

	public static final int TAG_SERIAL_NUMBER = 0x4C;
	public static final int TAG_WLAN_INTERFACE_NUMBER = 0x4D;
	public static final int TAG_NAS_DISPLAY_MODEL_NAME = 0x49;

	/*server acquire packet max length */
	public static final int MAX_PACKET_SIZE = 23412;

	public static final int MAX_PACKET_BUFFER_SIZE = 1024;
	/*tag data max length */
	public static final int MAX_TAG_DATA_SIZE = MAX_PACKET_SIZE - 12;
	/*server acquire content max length */
	public static final int MAX_USER_NAME_LENGTH = 32;
	/*server acquire content max length */
	public static final int MAX_PASSWORD_LENGTH = 16;
	/**
	 * common server or client used define
	 */
	public static final int MAX_ADMIN_NAME_LENGTH = 32;
	///////////////////////////////////////////////////////////////////
	/**
	 * string definition
	 */
	public static final boolean STRING_FALSE = false;
	public static final boolean STRING_TRUE = true;
	///////////////////////////////////////////////////////////////////
	/*identify shift header type */
	final public static int PAD_IGNORE_SEQ_NUM = 0x0425;


	/**
	 * This method is used to get the value of the MAC Address
	 *
	 * @param bytes The array of received packet
	 *
	 * @return Mac Address String
	 */
	public static String getCmdHeaderMacAddress(byte[] bytes){
		QtsUdpFinderCmdHeader finderCmdHearder = new QtsUdpFinderCmdHeader(bytes);

		StringBuilder macAddr = new StringBuilder();
		for(int i=0; i<6; i++){
			// The first six preamble bytes are formatted as colon-separated uppercase hex, with no
			// colon after the last pair.
			macAddr.append(String.format(Locale.US, "%02X", finderCmdHearder.preamble[i]));
			if(i<5)	macAddr.append(":");
		}
		QnapLog.i("From packet: "+macAddr.toString());

		return macAddr.toString();
	}


	/**
	 * This method is used to get the value of the CommandId
	 *
	 * @param bytes The array of received packet
	 *
	 * @return CommandId
	 */
	public static short getCmdHeaderCommandId(byte[] bytes){

		QtsUdpFinderCmdHeader finderCmdHearder = new QtsUdpFinderCmdHeader(bytes);

		// A short command id, compared against the int FINDER_CMD_ values.
		return finderCmdHearder.cmd;
	}


	/**
	 * This method is used to get the tag data & Data length
	 *
	 * @param buffer The array of received packet
	 * @param length The length of packet
	 * @param tagId The tag id of the getting data
	 * @param outBuffer The array of outcome data
	 * @param outLength The length of outcome data
	 *
	 * @return value of tag data length
	 */
	public static int getTagData(byte[] buffer, int length, int tagId, byte[] outBuffer, int outLength){

		byte[] packetData = new byte[length];
		// The length argument can exceed the real array, so reads are capped at buffer.length.
		int end = Math.min(length, buffer.length);
		// tags start right after the 16-byte command header
		int cmdBodyIterator = 16;

		// A tag needs at least its id and length bytes, so fewer than 2 remaining bytes ends the
		// search.
		while(cmdBodyIterator + 2 <= end){

			// Copies everything from the current offset to the start of packetData, so each tag is
			// parsed at index 0. The length check below keeps the claimed data inside this copied
			// remainder.
			System.arraycopy(buffer, cmdBodyIterator, packetData, 0, end - cmdBodyIterator);

			QtsUdpDataTag dataTag = new QtsUdpDataTag(packetData);

			int tagLen = dataTag.getLen();
			// A negative or overlong length ends the scan rather than jumping past the data.
			// Because tagLen is never negative here, each pass advances by at least 2 bytes, so
			// the loop always ends.
			if(tagLen < 0 || tagLen > end - cmdBodyIterator - 2){
				break;
			}

			if( dataTag.getTag() == tagId ){

				int dataLen = tagLen;
				if(dataLen > outLength){
					dataLen = outLength;
				}
				// The copy is capped by the caller's outLength, by the tag's own data and by
				// outBuffer. A small output buffer therefore gets a truncated value and never
				// throws.
				dataLen = Math.min(dataLen, Math.min(dataTag.tagData.length, outBuffer.length));
				System.arraycopy(dataTag.tagData, 0, outBuffer, 0, dataLen);

				return dataLen;
			}
			else if(dataTag.getTag() == TAG_EXTENSION){
				QtsUdpExtDataTag extDataTag = new QtsUdpExtDataTag(dataTag.getTagData());
				if( extDataTag.getTag() == tagId ){

					int dataLen = extDataTag.getLen();
					QnapLog.i("extDataLen: "+dataLen);
					// A negative extension length yields 0, the same result as a missing tag.
					// Callers treat only a positive return as present.
					if(dataLen < 0){
						return 0;
					}
					if(dataLen > outLength){
						dataLen = outLength;
					}
					dataLen = Math.min(dataLen, Math.min(extDataTag.tagData.length, outBuffer.length));
					System.arraycopy(extDataTag.tagData, 0, outBuffer, 0, dataLen);
					return dataLen;
				}
			}

			// skip tag id and length bytes plus the tag data
			cmdBodyIterator += (tagLen+2);
		}

		// Zero means either no such tag or an empty tag; the two cases cannot be told apart.
		return 0;
	}


	/**
	 * This method is used to get the data with integer
	 *
	 * @param buffer The array of received packet
	 * @param length The length of packet
	 * @param tagId The tag id of the getting data
	 *
	 * @return value of getting integer
	 */
	public static int getTagDataInt(byte[] buffer, int length, int tagId){
		// A fresh array the size of the packet, so any tag fits. Bytes past a short tag stay zero:
		// two data bytes {0x34, 0x12} read as 0x1234 = 4660.
		byte[] outBuffer = new byte[length];
		int dataLen = getTagData(buffer, length, tagId, outBuffer, outBuffer.length);
		if(dataLen > 0){
			return byteArrayToInt(outBuffer, 0);
		}
		// A missing tag and a stored value of 0 both return 0.
		return 0;
	}


	public static ArrayList<String> getMacAddressList(byte[] buffer){

		ArrayList<String> macAddressList = new ArrayList<String>();

		// Any exception keeps the addresses already collected and returns them.
		try{
			int length = buffer.length;
			int size = 1024;
			//The minimum mac address length is 6 bytes
			int outLength = 6;
			StringBuilder macAddress = new StringBuilder();
			byte[] outBuffer = new byte[size];

			// Interfaces are looked up in fixed order eth0 to eth3 and missing ones are skipped. A
			// list index is therefore not the interface number.
			int dataLen = getTagData(buffer, length, TAG_ETH00_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				StringBuilder macAddr = new StringBuilder();
				for(int i=0; i<outLength; i++){
					// For a Byte argument %X adds 256 to negative values, so byte 0xAB prints as
					// AB, not FFFFFFAB. Example: 00 11 22 33 44 55 becomes 00:11:22:33:44:55.
					macAddr.append(String.format(Locale.US, "%02X", outBuffer[i]));
					if(i<5)	macAddr.append(":");
				}
				macAddressList.add(macAddr.toString());
				QnapLog.i("From tag(TAG_ETH00_MAC_ADDRESS): "+macAddr.toString());
			}


			// outBuffer is reused for each interface, so only the first dataLen bytes come from
			// this tag.
			dataLen = getTagData(buffer, length, TAG_ETH01_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				StringBuilder macAddr = new StringBuilder();
				for(int i=0; i<outLength; i++){
					macAddr.append(String.format(Locale.US, "%02X", outBuffer[i]));
					if(i<5)	macAddr.append(":");
				}
				macAddressList.add(macAddr.toString());
				QnapLog.i("From tag(TAG_ETH01_MAC_ADDRESS): "+macAddr.toString());
			}


			dataLen = getTagData(buffer, length, TAG_ETH02_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				StringBuilder macAddr = new StringBuilder();
				for(int i=0; i<outLength; i++){
					macAddr.append(String.format(Locale.US, "%02X", outBuffer[i]));
					if(i<5)	macAddr.append(":");
				}
				macAddressList.add(macAddr.toString());
				QnapLog.i("From tag(TAG_ETH02_MAC_ADDRESS): "+macAddr.toString());
			}


			dataLen = getTagData(buffer, length, TAG_ETH03_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				StringBuilder macAddr = new StringBuilder();
				for(int i=0; i<outLength; i++){
					macAddr.append(String.format(Locale.US, "%02X", outBuffer[i]));
					if(i<5)	macAddr.append(":");
				}
				macAddressList.add(macAddr.toString());
				QnapLog.i("From tag(TAG_ETH03_MAC_ADDRESS): "+macAddr.toString());
			}
		}catch(Exception e){
			QnapLog.e(e);
		}

		return macAddressList;
	}


	public static ArrayList<byte[]> getMacAddressListInBytes(byte[] buffer){

		ArrayList<byte[]> macAddressList = new ArrayList<byte[]>();

		try{
			int length = buffer.length;
			// Same size as MAX_PACKET_BUFFER_SIZE.
			int size = 1024;
			byte[] outBuffer = new byte[size];
			byte[] macAddressInBytes;

			int dataLen = getTagData(buffer, length, TAG_ETH00_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				// Each entry is a new 6-byte array, so later lookups that overwrite outBuffer do
				// not change entries already in the list.
				macAddressInBytes = new byte[] { outBuffer[0], outBuffer[1], outBuffer[2],
						outBuffer[3], outBuffer[4], outBuffer[5] };
				macAddressList.add(macAddressInBytes);
				QnapLog.i("From tag(TAG_ETH00_MAC_ADDRESS): "+macAddressInBytes.toString());
			}


			dataLen = getTagData(buffer, length, TAG_ETH01_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				macAddressInBytes = new byte[] { outBuffer[0], outBuffer[1], outBuffer[2],
						outBuffer[3], outBuffer[4], outBuffer[5] };
				macAddressList.add(macAddressInBytes);
				QnapLog.i("From tag(TAG_ETH01_MAC_ADDRESS): "+macAddressInBytes.toString());
			}


			dataLen = getTagData(buffer, length, TAG_ETH02_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				macAddressInBytes = new byte[] { outBuffer[0], outBuffer[1], outBuffer[2],
						outBuffer[3], outBuffer[4], outBuffer[5] };
				macAddressList.add(macAddressInBytes);
				QnapLog.i("From tag(TAG_ETH02_MAC_ADDRESS): "+macAddressInBytes.toString());
			}


			dataLen = getTagData(buffer, length, TAG_ETH03_MAC_ADDRESS, outBuffer, size);
			if(dataLen > 0){
				macAddressInBytes = new byte[] { outBuffer[0], outBuffer[1], outBuffer[2],
						outBuffer[3], outBuffer[4], outBuffer[5] };
				macAddressList.add(macAddressInBytes);
				QnapLog.i("From tag(TAG_ETH03_MAC_ADDRESS): "+macAddressInBytes.toString());
			}
		}catch(Exception e){
			QnapLog.e(e);
		}

		return macAddressList;
	}


	/**
	 * convert a little-endian byte array to integer
	 * @param b
	 * @param offset
	 * @return int
	 */
	private static int byteArrayToInt(byte[] b, int offset) {
		// Little-endian: byte 0 is the lowest 8 bits. The four ranges never overlap, so += acts
		// like |=.
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = i * 8;
			// The 0xFF mask stops sign extension; without it byte 0xFF would add -1. Example:
			// {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513.
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}


	/**
	 * This method is used to set up the value of version number
	 *
	 * @param buffer The array of received packet
	 * @param length The length of packet
	 * @param bLinuxNAS The check NAS type
	 * @return String of version number
	 */
	private static String DecodeVersionNumber(byte[] buffer, int length, boolean bLinuxNAS)
	{
		String strVersionNumber = "";
		// Only 8 bytes of version data are decoded; any other length returns an empty string.
		if(length == 8){
			// The high nibble of byte 0 is the major number, the low nibble the minor, and byte 2
			// is printed as a character. Example: 0x43 and '1' give "4.3.1", or "w4.3.1" for a
			// non-Linux NAS.
			if (bLinuxNAS)
				strVersionNumber = String.format(Locale.US, "%d.%d.%s",
						buffer[0] >> 4, buffer[0] & 0x0F, (char)buffer[2]);
			else
				strVersionNumber = String.format(Locale.US, "w%d.%d.%s",
						buffer[0] >> 4, buffer[0] & 0x0F, (char)buffer[2]);
		}
		return strVersionNumber;
	}


	/**
	 * This method is used to get value of NAS version number
	 *
	 * @param buffer The array of received packet
	 * @param length The length of packet
	 * @return String of version number
	 */
	public static String getVersionNumber(byte[] buffer, int length)
	{
		byte[] outData = new byte[length];
		QtsUdpFinderCmdHeader header = new QtsUdpFinderCmdHeader(buffer);
		// A pad value of 1 matches WIN_NAS and selects the "w" prefix; any other value is treated
		// as a Linux NAS.
		boolean bLinuxNas = (header.pad == 1) ? false : true;

		// outData is sized to the whole packet, so the version tag is never truncated.
		int dataLen = getTagData(buffer, length, TAG_VERSION, outData, outData.length);
		if (dataLen > 0){
			return DecodeVersionNumber(outData, dataLen, bLinuxNas);
		}
		return "";
	}
}
