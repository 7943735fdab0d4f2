/*
 * Realm model for a saved NAS. It holds a name, address, icon path, last connection time, country,
 * coordinates, latency, a link to its NasProperties and an associated Qid. Through
 * NasMinimalInfoProvider it exposes id, address, protocol and port. Protocol and port are derived
 * from the linked NasProperties, so both are null while no properties are linked.
 */
package com.zendavel.storage.database.tables;

import com.zendavel.storage.database.tables.interfaces.NasMinimalInfoProvider;
import com.zendavel.storage.database.utils.PortHelper;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class NasEntry extends RealmObject implements NasMinimalInfoProvider{

    /**
     * Each constant must equal its field name to work in queries; COUNTRY_LATITUDE and
     * COUNTRY_LONGITUDE name the plain latitude and longitude fields.
     */
    public static final class ColumnNames {
        public static final String NAS_ENTRY_TYPE = "nasEntryType";
        public static final String ASSOCIATED_QID = "associatedQid";
        public static final String NAME = "name";
        public static final String IP_ADDRESS = "ipAddress";
        public static final String ICON_PATH = "iconPath";
        public static final String LAST_CONNECTED = "lastConnected";
        public static final String COUNTRY_NAME = "countryName";
        public static final String COUNTRY_CODE = "countryCode";
        public static final String COUNTRY_LATITUDE = "latitude";
        public static final String COUNTRY_LONGITUDE = "longitude";
        public static final String LATENCY = "latency";
        public static final String ID = "id";
    }

    /**
     * Realm does not auto-increment primary keys, so the id must be set before insert;
     * RealmHelper.generatePrimaryKeyId accepts this class for that.
     */
    @PrimaryKey
    private int id;

    @Required
    private String name;

    @SuppressWarnings("unused")
    private NasProperties nasEntryType;

    /**
     * A link to a Qid object; a link may be left null.
     */
    private Qid associatedQid;

    @Required
    private String ipAddress;

    @Required
    private String iconPath;

    @Required
    private Date lastConnected;

    private String countryName;

    private String countryCode;

    private double latitude;

    private double longitude;

    /**
     * A shared default, not a stored column; the constructor copies it into latency.
     */
    @Ignore
    public static final int DEFAULT_LATENCY = 0;

    /**
     * Any instance built with this constructor starts with latency at DEFAULT_LATENCY, which is 0.
     */
    public NasEntry() {
        super();
        latency = DEFAULT_LATENCY;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @SuppressWarnings("unused")
    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    /*
    * Latency for connecting to the NAS.
    * */
    private int latency;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @SuppressWarnings("unused")
    public NasProperties getNasEntryType() {
        return nasEntryType;
    }

    public void setNasEntryType(NasProperties nasEntryType) {
        this.nasEntryType = nasEntryType;
    }

    public Qid getAssociatedQid() {
        return associatedQid;
    }

    public void setAssociatedQid(Qid associatedQid) {
        this.associatedQid = associatedQid;
    }

    public String getName() {
        return name;
    }

    public void setName(String nasName) {
        this.name = nasName;
    }

    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Example: linked properties with isUseSSL true give "https" and false gives "http"; with no
     * linked properties the result is null.
     */
    @Override
    public String getProtocolAsString() {
        if (nasEntryType == null)
            return null;
        else
            return nasEntryType.isUseSSL() ? "https" : "http";
    }

    /**
     * The port comes from PortHelper applied to the linked properties; it is null when none are
     * linked, matching getProtocolAsString.
     */
    @Override
    public String getPort() {
        if (nasEntryType == null)
            return null;
        else
            return PortHelper.getPortForNas(nasEntryType);
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Date getLastConnected() {
        return lastConnected;
    }

    public void setLastConnected(Date lastConnected) {
        this.lastConnected = lastConnected;
    }

    /**
     * Declared final so subclasses cannot change it; it returns the name, which Realm keeps
     * non-null on any saved entry.
     */
    @Override
    public final String toString() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Latitude and longitude are plain doubles with no range check; they read 0.0 on an entry
     * never given coordinates.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
