package com.zendavel.qvpn.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendavel.qvpn.openvpn.VpnProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The OpenVPN profiles by UUID. get returns the same object that was added, so changes made after
 * saving are seen by the next get in this process. saveProfile writes a profile to the files
 * folder and saveProfileList records which profiles exist; both are read back on first use.
 */
public class ProfileManager {

    private static final String PREFS = "VPNList";
    private static final String KEY_LIST = "vpnlist";
    private static ProfileManager sInstance;
    private final Map<String, VpnProfile> mProfiles = new ConcurrentHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProfileManager();
            sInstance.load(context);
        }
        return sInstance;
    }

    public static VpnProfile get(Context context, String uuid) {
        return uuid == null ? null : getInstance(context).mProfiles.get(uuid);
    }

    public void addProfile(VpnProfile profile) {
        mProfiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, profile.getUUIDString())))) {
            out.writeObject(profile);
        }
    }

    public void saveProfileList(Context context) {
        prefs(context).edit().putStringSet(KEY_LIST, new HashSet<>(mProfiles.keySet())).apply();
    }

    /**
     * A profile whose file is missing or unreadable is left out.
     */
    private void load(Context context) {
        for (String uuid : prefs(context).getStringSet(KEY_LIST, new HashSet<String>())) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, uuid)))) {
                addProfile((VpnProfile) in.readObject());
            } catch (IOException | ClassNotFoundException ignored) {
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File file(Context context, String uuid) {
        return new File(context.getFilesDir(), uuid + ".vp");
    }
}
