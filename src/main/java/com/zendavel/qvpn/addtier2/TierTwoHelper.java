/*
 * Builds OpenVPN config files on local storage and sends tunnel requests to the NAS. The instance
 * holds port, protocol, NAS address, session id and edit flag, and passes them into every request
 * it builds. connectToVyprVpnServer writes a config from the bundled template with the chosen
 * server as its remote line, then uploads it for a config check. The PPTP path sends an add-tunnel
 * model directly. The static methods rewrite a user-supplied config into a fixed file name,
 * deleting any earlier copy first, so each call overwrites the file returned by the previous one.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelTypeEnum;
import com.zendavel.qvpn.addtier2.add_tunnel.ConfigCheckOpenVpnCallback;
import com.zendavel.qvpn.addtier2.add_tunnel.ConfigCheckOpenVpnListener;
import com.zendavel.qvpn.addtier2.vyper_vpn.OvpnFileHelper;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.openvpn.config_check.ConfigCheckOpenVpnApiRequest;
import com.zendavel.qvpn.api.nas.openvpn.config_check.ReqConfigCheckOpenVpnModel;
import com.zendavel.qvpn.api.nas.tier_two.add_tunnel.AddTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ReqEditTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.IServer;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.vpn.AuthenticationTypeEnum;
import com.zendavel.qvpn.vpn.EncryptionTypeEnum;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.file.QnapFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class TierTwoHelper {
    /**
     * Connection data copied into the ReqNasInfo and request model of each call; none of it is
     * changed after construction.
     */
    private ProtocolEnum mProtocol;
    private String mPort;
    private String mIpaddress;
    private String mSid;
    /**
     * Handed unchanged to each request callback.
     */
    private final boolean mIsInEditMode;

    private static final String FILE_FOLDER_NAME = "ovpn";
    private static final String FILE_FOLDER_TIER_TWO_NAME = "ovpnconfigfile";
    private static final String OVPN_FILE_NAME = "ovpnFile.ovpn";

    /**
     * Appended to the PPTP username, so "alice" is sent as "alice|nan".
     */
    private static final String USERNAME_EXTRA = "|nan";
    private static final String DEFAULT_SHARE_VALUE = "0";
    /**
     * Sent only when reconnect is true; otherwise the share value "0" is sent in its place.
     */
    private static final String DEFAULT_RECONNECT_VALUE = "1";
    private static final String DEFAULT_GATEWAY_VALUE = "1";
    private static final String DEFAULT_MASK_VALUE = "24";

    /**
     * Text that updateIpInFileForNonQnapNas swaps for the real address.
     */
    private static final String NON_QNAP_NAS_IP_PLACEHOLDER = "YOUR_SERVER_IP";

    public static String getDefaultShareValue() {
        return DEFAULT_SHARE_VALUE;
    }

    public static String getDefaultReconnectValue() {
        return DEFAULT_RECONNECT_VALUE;
    }

    public static String getDefaultGatewayValue() {
        return DEFAULT_GATEWAY_VALUE;
    }

    public static String getDefaultMaskValue() {
        return DEFAULT_MASK_VALUE;
    }

    public TierTwoHelper(String port, ProtocolEnum protocol, String mQpkgIpaddress, String mSid, boolean isInEditMode) {
        mPort = port;
        mProtocol = protocol;
        mIpaddress = mQpkgIpaddress;
        this.mSid = mSid;
        mIsInEditMode=isInEditMode;
    }

    /**
     * Writes the config for the server's hostname, wraps it as a file part together with NAS info,
     * address and session id, and gives ConfigCheckOpenVpnCallback the listener, the selected
     * server and the edit flag.
     */
    public <T extends IServer> void connectToVyprVpnServer(@NonNull T selectedServer, ConfigCheckOpenVpnListener<T> listener) {
        final File ovpnFile = getOvpnFileToUpload(selectedServer.getHostname());
        final ReqConfigCheckOpenVpnModel uploadOvpnModel = new ReqConfigCheckOpenVpnModel(
                new ReqNasInfo(mPort, mProtocol), mIpaddress, mSid, OvpnFileHelper.prepareFilePart(ovpnFile));
        new ConfigCheckOpenVpnApiRequest().makeRequest(new ConfigCheckOpenVpnCallback(listener, selectedServer,
                mIsInEditMode), uploadOvpnModel);
    }

    public void connectToVyprVpnServerPPTP(int nasVpnVersionIdentifier, String username, String password, String name,
                                           String profileName, String hostname, AddTier2TunnelListener listener, boolean reconnect) {
        // The version identifier picks auth and encryption names, and the model then turns those
        // names back into config values.
        final String authenticationMethodSelected = AuthenticationTypeEnum.getAuthNameFromType(nasVpnVersionIdentifier);
        final String encryptionSelected = EncryptionTypeEnum.getEncNameFromType(nasVpnVersionIdentifier);

        AddNewTunnelTypeEnum addNewTunnelTypeEnum = AddNewTunnelTypeEnum.VYPRVPN_NAS;

        ReqNasInfo reqNasInfo =new ReqNasInfo(mPort, mProtocol);
        // The password goes through RealmHelper.getEncodedText. Share "0", gateway "1" and mask
        // "24" are fixed, and the tunnel type comes from PPTP's API code, 256.
        ReqEditTierTwoTunnelModel model = new ReqEditTierTwoTunnelModel(reqNasInfo,
                name, String.valueOf(VpnTypeTier2Enum.PPTP.getConfigApiVpnType()), profileName, username + USERNAME_EXTRA,
                RealmHelper.getEncodedText(password), hostname,
                String.valueOf(AuthenticationTypeEnum.getAuthConfigFromName(authenticationMethodSelected)),
                String.valueOf(EncryptionTypeEnum.getEncConfigFromName(encryptionSelected)), DEFAULT_SHARE_VALUE,
                reconnect ? DEFAULT_RECONNECT_VALUE : DEFAULT_SHARE_VALUE, DEFAULT_GATEWAY_VALUE, DEFAULT_MASK_VALUE, mSid, null, mIpaddress,
                Tier2Metadata.newInstance(addNewTunnelTypeEnum).toJson());
        new AddTierTwoTunnelApiRequest().makeRequest(new AddTierTwoTunnelCallback(listener, mIsInEditMode), model);
    }


    /**
     * Copies the asset template line by line, inserting "remote <hostname> 1194" directly after
     * the line "dev tun". For hostname "host1" the output holds "dev tun" followed by "remote
     * host1 1194". Read errors are only logged, and the File is returned even when empty or
     * partial.
     */
    public File getOvpnFileToUpload(final String hostname) {
        // The stream below is opened in append mode, so the old file must go first or the new
        // lines would follow the previous content.
        File ovpnFile = deleteFileIfExists();

        BufferedReader reader = null;
        OutputStreamWriter writer = null;

        try {


            // Decodes the template as UTF-8, but the writer uses the platform default charset.
            reader = new BufferedReader( new InputStreamReader(BaseApplication.mContext.getAssets().open("openvpn_256_template.ovpn"), "UTF-8"));
            writer = new OutputStreamWriter(new FileOutputStream(ovpnFile, true));


            // do reading, usually loop until end of file reading
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                //process line
                writer.append(mLine);
                writer.append(System.lineSeparator());

                // the remote server line follows the "dev tun" line of the template
                if(mLine.equalsIgnoreCase("dev tun")){
                    writer.append("remote " + hostname + " 1194");
                    writer.append(System.lineSeparator());
                }
            }



            writer.flush();
            writer.close();

        } catch (UnsupportedEncodingException uee) {
            QnapLog.e(uee);
        } catch (IOException ioe) {
            QnapLog.e(ioe);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    QnapLog.e(ioe);
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                    QnapLog.e(ioe);
                }
            }


        }

        return ovpnFile;
    }

    @NonNull
    private static File deleteFileIfExists() {
        File ovpnFile = QnapFileUtils.createFile(BaseApplication.mContext, OVPN_FILE_NAME);
        if (ovpnFile.exists()) {
            ovpnFile.delete();
        }
        return ovpnFile;
    }

    /**
     * Opens the given file as a stream and hands it to the stream overload. If the file cannot be
     * opened, the error is logged and the input File is returned unchanged.
     */
    public static File updateIpInFileForNonQnapNas(File ovpnFile, String ipAddress) {
        File outputOvpnFile = deleteFileIfExists();
        if(!outputOvpnFile.exists()) {
            try {
                outputOvpnFile.createNewFile();
            } catch(IOException exception) {
                QnapLog.e(exception);
            }
        }
        try {
            // Reassigning ovpnFile makes the rewritten file the return value on success.
            ovpnFile = updateIpInFileForNonQnapNas(new FileInputStream(ovpnFile), ipAddress);
        } catch(FileNotFoundException exception) {
            QnapLog.e(exception);
        }
        return ovpnFile;
    }

    public static File updateIpInFileForNonQnapNas(InputStream inputStream, String ipAddress) {

        File ovpnFile = deleteFileIfExists();

        BufferedReader reader = null;
        OutputStreamWriter writer = null;

        try {

            reader = new BufferedReader( new InputStreamReader(inputStream));
            writer = new OutputStreamWriter(new FileOutputStream(ovpnFile, true));


            // do reading, usually loop until end of file reading
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                //process line

                if(mLine.contains(NON_QNAP_NAS_IP_PLACEHOLDER)) {
                    mLine = mLine.replace(NON_QNAP_NAS_IP_PLACEHOLDER, ipAddress);
                }

                writer.append(mLine);
                writer.append(System.lineSeparator());
            }



            writer.flush();
            writer.close();

        } catch (UnsupportedEncodingException uee) {
            QnapLog.e(uee);
        } catch (IOException ioe) {
            QnapLog.e(ioe);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    QnapLog.e(ioe);
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                    QnapLog.e(ioe);
                }
            }


        }

        return ovpnFile;
    }

    /**
     * Same result as getOvpnFileToUploadOpenVpnTierTwo.
     */
    public static File updateIpAddressInFile(File ovpnFile, String ipAddress) {
        return getOvpnFileToUploadOpenVpnTierTwo(ovpnFile, ipAddress);
    }

    /**
     * Writes into ovpnconfigfile/ovpnFile.ovpn, a different path from the other methods. A null
     * input returns that path right after the delete, with no content written.
     */
    public static File getOvpnFileToUploadOpenVpnTierTwo(@Nullable File ovpnFile, final String ipAddress) {

        File outputOvpnFile = QnapFileUtils.createFile(BaseApplication.mContext, FILE_FOLDER_TIER_TWO_NAME, OVPN_FILE_NAME);
        if (outputOvpnFile.exists()) {
            outputOvpnFile.delete();
        }
        if (ovpnFile == null) {
            return outputOvpnFile;
        }

        BufferedReader reader = null;
        OutputStreamWriter writer = null;

        try {

            reader = new BufferedReader(new FileReader(ovpnFile));
            writer = new OutputStreamWriter(new FileOutputStream(outputOvpnFile, true));


            String mLine;
            while ((mLine = reader.readLine()) != null) {

                // The separator is written before each line rather than after it. The output
                // therefore starts with an empty line, and a replaced remote line is followed by
                // an extra line break.
                writer.append(System.lineSeparator());

                // every "remote" directive is replaced by the new server address; lines such as
                // "remote-cert-tls server" are kept
                if (mLine.trim().toLowerCase().matches("remote\\s.*")) {

                    writer.append("remote " + ipAddress + " 1194");
                    writer.append(System.lineSeparator());
                } else {
                    writer.append(mLine);
                }

            }
            writer.flush();
            writer.close();

        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {

                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        // Returned even when copying failed part way, since errors are only printed.
        return outputOvpnFile;
    }
}
