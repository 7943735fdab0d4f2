package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.content.Context;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Simplifying OVPN (.ovpn) file preparation for upload.
 * <p>Wraps the given OVPN file into a {@link MultipartBody.Part}.</p>
 */
public class OvpnFileHelper {
    /**
     * Form-data field name for the uploaded part. The server side reads the file under this name.
     */
    private static final String PART_NAME = "ovpn";

    public static MultipartBody.Part prepareFilePart(File ovpnFileToUpload) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), ovpnFileToUpload);

        // The part's filename is the local file's name, sent as raw octet-stream bytes.
        return MultipartBody.Part.createFormData(PART_NAME, ovpnFileToUpload.getName(), requestBody);
    }

    public static void deleteOvpnFile(Context context) {

    }
}
