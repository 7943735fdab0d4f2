/*
 * Stores the tunnel type, port and SSL flag for a tier-two entry and converts them to and from
 * JSON with Gson and to and from a Parcel. Instances come from the two newInstance factories, from
 * fromJson, or from unparcelling. fromJson rejects JSON whose tunnel type is missing or unmapped,
 * and QNAP_NAS entries that lack either port or SSL. The tunnel type is kept as the enum's numeric
 * id and SSL as 1 or 0; only the getters turn them back into an enum and a boolean.
 */
package com.zendavel.qvpn.addtier2;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelTypeEnum;

public class Tier2Metadata implements Parcelable {

    /**
     * The serialized names are the JSON keys, so renaming them stops JSON written under the old
     * names from being read.
     */
    @SerializedName("port")
    @Nullable
    private final String mPort;
    @SerializedName("tunnelType")
    @Nullable
    private final Integer mTunnelType;
    @SerializedName("ssl")
    @Nullable
    private final Integer mSsl;

    /**
     * The int tunnelType is boxed here, so instances built through this constructor always have a
     * non-null tunnel type.
     */
    private Tier2Metadata(
            @Nullable String port,
            int tunnelType,
            @Nullable Integer ssl
    ) {
        mPort = port;
        mTunnelType = tunnelType;
        mSsl = ssl;
    }

    /**
     * Each nullable Integer is preceded by a presence byte: 0 means null and no int follows, any
     * other value means an int follows.
     */
    protected Tier2Metadata(Parcel in) {
        mPort = in.readString();
        if (in.readByte() == 0) {
            mTunnelType = null;
        } else {
            mTunnelType = in.readInt();
        }
        if (in.readByte() == 0) {
            mSsl = null;
        } else {
            mSsl = in.readInt();
        }
    }

    public static final Parcelable.Creator<Tier2Metadata> CREATOR = new Parcelable.Creator<Tier2Metadata>() {
        @Override
        public Tier2Metadata createFromParcel(Parcel in) {
            return new Tier2Metadata(in);
        }

        @Override
        public Tier2Metadata[] newArray(int size) {
            return new Tier2Metadata[size];
        }
    };

    public static Tier2Metadata newInstance(
            @NonNull AddNewTunnelTypeEnum addNewTunnelTypeEnum,
            @Nullable String port,
            @Nullable Boolean ssl
    ) {
        // A null or false ssl becomes 0 and true becomes 1, so mSsl is never null on this path.
        // For example, newInstance(type, "443", null) stores port "443" and ssl 0.
        return new Tier2Metadata(
                port,
                addNewTunnelTypeEnum.getNasIdentifier(),
                ssl != null && ssl ? 1 : 0
        );
    }

    /**
     * Leaves port and SSL null. If such an instance for QNAP_NAS is written with toJson, those
     * keys are absent and fromJson rejects the result.
     */
    private Tier2Metadata(int tunnelType) {
        mTunnelType = tunnelType;
        mPort = null;
        mSsl = null;
    }

    public static Tier2Metadata newInstance(AddNewTunnelTypeEnum addNewTunnelTypeEnum) {
        return new Tier2Metadata(addNewTunnelTypeEnum.getNasIdentifier());
    }

    @NonNull
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Nullable
    public static Tier2Metadata fromJson(@Nullable String json) {
        // Null input, malformed JSON, a missing tunnelType key, or an id that the enum lookup maps
        // to null all yield null. The mTunnelType check runs first, so getTunnelType never throws
        // on this path.
        Tier2Metadata tier2Metadata = json == null ? null : fromJsonInner(json);
        if (tier2Metadata == null || tier2Metadata.mTunnelType == null || tier2Metadata.getTunnelType() == null) {
            return null;
        }
        // Only QNAP_NAS needs both port and SSL; other types pass with either one missing. For
        // example, QNAP_NAS's id with "port" set but no "ssl" key returns null.
        if (tier2Metadata.getTunnelType() == AddNewTunnelTypeEnum.QNAP_NAS && (tier2Metadata.getPort() == null || tier2Metadata.mSsl == null)) {
            return null;
        }
        return tier2Metadata;
    }

    @Nullable
    private static Tier2Metadata fromJsonInner(@NonNull String json) {
        try {
            Gson gson = new Gson();
            Tier2Metadata tier2Metadata = gson.fromJson(json, Tier2Metadata.class);
            return tier2Metadata;
        } catch (JsonSyntaxException ex) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order and presence bytes that the Parcel constructor reads.
        dest.writeString(mPort);
        if (mTunnelType == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mTunnelType);
        }
        if (mSsl == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mSsl);
        }

    }

    @Nullable
    public String getPort() {
        return mPort;
    }

    @NonNull
    public AddNewTunnelTypeEnum getTunnelType() {
        if (mTunnelType == null) { //note that you have to check for not null before invoking this method
            throw new IllegalStateException("tunnel type can not be null,make sure that get method is not invoked in this case.");
        }
        return AddNewTunnelTypeEnum.getNasTypeFromId(mTunnelType);
    }

    public boolean isSsl() {
        // Only the value 1 counts as SSL; null and any other number read as false.
        return mSsl != null && mSsl == 1;
    }
}
