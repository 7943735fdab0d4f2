/*
 * Static helpers over the Realm default instance that read, insert, update and delete NasEntry
 * records and their NasProperties. An entry with an associated Qid counts as imported, and is
 * listed only while that Qid is not inactive; an entry without one counts as discovered. Imported
 * entries are built from view models and inserted only when no entry shares their Qid, name and
 * address, while user-added entries are created or updated by id. Latency, country and coordinates
 * are written back by address or by country name. filterSortAndSearchNas combines filters with
 * multi-field sorts, and first rewrites unmeasured latencies when latency is a sort key.
 */
package com.zendavel.qvpn.nas;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.qnapcloud.HomeTab;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.storage.database.tables.Qid;
import com.zendavel.storage.database.utils.NasTypeEnum;
import com.zendavel.storage.database.utils.PortHelper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NasEntryDbManager {
    /**
     * Link paths into the associated Qid, used in queries to filter on the Qid string and on its
     * inactive flag.
     */
    public static final String FIELD_NAME_ASSOCIATED_QID = "associatedQid.qid";
    public static final String FIELD_NAME_IS_INACTIVE = "associatedQid.isInactive";

    /**
     * Sentinel latencies that prepareForLatencySort writes over unmeasured values, so those
     * entries sort last in either direction.
     */
    static final int LATENCY_VALUE_FOR_ASCENDING = Integer.MAX_VALUE;
    static final int LATENCY_VALUE_FOR_DESCENDING = Integer.MIN_VALUE;


    /**
     * Imported entries are those linked to a Qid whose isInactive flag is false. The returned
     * results stay tied to the Realm instance opened here.
     */
    public static final RealmResults<NasEntry> getAllImportedNasRealmResults() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<NasEntry> result = realm.where(NasEntry.class)
                .isNotNull("associatedQid")
                .equalTo(FIELD_NAME_IS_INACTIVE, false)
                .findAll();
        realm.commitTransaction();
        return result;
    }
    /**
     * Discovered entries are those with no associated Qid, whatever their other fields hold.
     */
    public static final RealmResults<NasEntry> getAllDiscoveredNasRealmResults() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<NasEntry> result = realm.where(NasEntry.class)
                .isNull("associatedQid")
                .findAll();
        realm.commitTransaction();
        return result;
    }

    /**
     * Returns the entry with this primary key, or null when none matches.
     */
    public static final NasEntry getAllNasRealmResultsFromId(int id) {
        Realm realm = Realm.getDefaultInstance();
        NasEntry result = realm.where(NasEntry.class)
                .equalTo("id", id)
                .findFirst();
        return result;
    }


    /**
     * Copies the live results into an array sized to the current count, so an empty table yields
     * an empty array.
     */
    public static NasEntry[] getAllDiscoveredNasArray() {
        RealmResults<NasEntry> list = getAllDiscoveredNasRealmResults();
        return list.toArray(new NasEntry[list.size()]);
    }

    public static NasEntry[] getAllImportedNasArray() {
        RealmResults<NasEntry> list = getAllImportedNasRealmResults();
        return list.toArray(new NasEntry[list.size()]);
    }

    /* In this method, we add additional field value for image path */

    public static void saveQnapImportedNasIntoDb(NasRowItemViewModel nasViewModel) {
        // The view model's Qid string is resolved to its stored Qid object. The eligibility check
        // below reads this object's Qid, so it has to be non-null.
        Qid fetchedAssociatedQid = QidDbManager.getQidObjectFor(nasViewModel.getQid());
        // Primary keys for the entry and its properties are generated before the duplicate check.
        // When the entry is rejected, both are discarded without being written.
        int id = RealmHelper.generatePrimaryKeyId(NasEntry.class);
        NasEntry nas = new NasEntry();
        nas.setId(id);
        nas.setAssociatedQid(fetchedAssociatedQid);

        // The drawable resource is stored as an image path rather than as a resource id.
        nas.setIconPath(ResUtils.getImagePathFromDrawableRes(nasViewModel.getNasIconDrawableRes()));
        nas.setIpAddress(QnapTextUtils.trim(nasViewModel.getNasIpAddress()));
        final NasProperties nasProperties = new NasProperties();
        int nasPropertiesId = RealmHelper.generatePrimaryKeyId(NasProperties.class);
        nasProperties.setId(nasPropertiesId);
        nasProperties.setVpnEnabled(nasViewModel.isShowVpn());
        nasProperties.setServerSecurePort(nasViewModel.getNasSecurePort());
        nasProperties.setServerNonSecurePort(nasViewModel.getNasNonSecurePort());
        nasProperties.setExternalSSLPort(nasViewModel.getNasExternalSecurePort());
        nasProperties.setExternalNonSSLPort(nasViewModel.getNasExternalNonSecurePort());
        // The entry is marked as imported in its properties, in addition to being linked to a Qid.
        nasProperties.setNasType(NasTypeEnum.IMPORTED.getNasType());
        nas.setNasEntryType(nasProperties);

        nas.setName(QnapTextUtils.trim(nasViewModel.getNasName()));

        // Both objects stay unmanaged until this insert, which writes the entry together with its
        // linked properties in one transaction. Duplicates are skipped without any signal to the
        // caller.
        if (isImportedNasEligibleToAdd(nas)) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.insert(nas);
            realm.commitTransaction();
        }
    }

    /* A nas is unique if
    *  (Qid + nas name + nas ipaddress) is unique
    **/
    public static boolean isImportedNasEligibleToAdd(NasEntry nas){
        Realm realm = Realm.getDefaultInstance();
        // Matches the Qid string exactly, the name ignoring case and the address exactly. For
        // example, "NAS1" and "nas1" at the same address under one Qid count as the same device.
        RealmQuery<NasEntry> query = realm.where(NasEntry.class)
                .equalTo(FIELD_NAME_ASSOCIATED_QID,nas.getAssociatedQid().getQid())
                .equalTo("name", nas.getName(), Case.INSENSITIVE)
                .equalTo("ipAddress",nas.getIpAddress())
                ;

        NasEntry nasEntry = query.findFirst();
        boolean eligible = nasEntry == null;
        // The instance is closed only after the result has been reduced to a boolean, because the
        // found entry is not used past this point.
        realm.close();

        return eligible;
    }

    /**
     * Returns true when no entry has exactly this name (case-sensitive) and false when one does.
     * The result of the first findAll inside the transaction is discarded; the answer comes from
     * the findFirst that follows it.
     */
    public static boolean isNasConnectedAnytime(String nasName) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(NasEntry.class)
                .equalTo("name", nasName, Case.SENSITIVE)
                .findAll();
        realm.commitTransaction();
        NasEntry result = realm.where(NasEntry.class)
                .equalTo("name", nasName, Case.SENSITIVE)
                .findFirst();
        boolean notFound = result == null;
        realm.close();
        if (notFound) {
            return true;
        }
        return false;
    }


    /**
     * Saves each view model in list order through the single-item overload. Each insert commits
     * before the next check runs, so a later duplicate of an earlier item in the same list is
     * skipped.
     */
    public static void saveQnapImportedNasIntoDb(List<NasRowItemViewModel> nasViewModelList) {
        for (NasRowItemViewModel nasEntry : nasViewModelList) {
            saveQnapImportedNasIntoDb(nasEntry);
        }
    }

    /**
     * Counts by running the full query over every entry, imported and discovered alike.
     */
    public static int getNasCount() {
        return getAllNas().size();
    }

    public static RealmResults<NasEntry> getAllNas() {

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<NasEntry> realmResults = realm.where(NasEntry.class).findAll();
        realm.commitTransaction();

        return realmResults;
    }

    /**
     * Returns true as soon as one entry of any kind is stored.
     */
    public static boolean isAnyNasExist() {

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        NasEntry realmResult = realm.where(NasEntry.class).findFirst();
        realm.commitTransaction();

        return (realmResult != null);
    }

    /**
     * Filters list of nas based on parameters provided and sort them.
     *
     * @param qidToGroupBy                group all nas of a particular qid together
     * @param sortByField                 sort nas by this field provided
     * @param sortOrder                   sort order
     * @param isToIncludeImportedNasOnly  if true only import nas are returned or else all nas are
     *                                    returned irrespective of import or not.
     * @param isToIncludeDiscoveredNasOnly if true only discovered nas are returned
     * @param searchByName   filter nas by name provided
     * @param isToIncludeVPNNasOnly       filter vpn nas only
     * @return list of nas if the filter and sort parameters are satisfied.
     */
    public static RealmResults<NasEntry> filterSortAndSearchNas(List<String> qidToGroupBy,
                                                               String sortByField, Sort sortOrder, boolean isToIncludeImportedNasOnly,
                                                               boolean isToIncludeDiscoveredNasOnly, String searchByName,
                                                               boolean isToIncludeVPNNasOnly) {

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<NasEntry> nasQuery = realm.where(NasEntry.class);
        RealmResults<NasEntry> results;

        // The two inclusion flags exclude each other. Grouping by Qid is also rejected together
        // with discovered-only, because discovered entries have no Qid to group on.
        if (isToIncludeDiscoveredNasOnly && isToIncludeImportedNasOnly) {
            throw new IllegalArgumentException("includeDiscoveredNasOnly & includeImportedNasOnly can not be true at same time");
        }
        if (isToIncludeDiscoveredNasOnly && qidToGroupBy != null && !qidToGroupBy.isEmpty()) {
            throw new IllegalArgumentException("includeDiscoveredNasOnly can be true"
                    + "and group by is not null and not empty.");
        }
        // Blank search text adds no name filter; otherwise the name must contain the text,
        // ignoring case.
        if (!QnapTextUtils.isTrimmedEmpty(searchByName)) {
            nasQuery.contains("name", searchByName, Case.INSENSITIVE);
        }

        if (isToIncludeImportedNasOnly) {
            nasQuery
                    .isNotNull("associatedQid")
                    .equalTo(FIELD_NAME_IS_INACTIVE, false);
            ;
        }

        if (isToIncludeDiscoveredNasOnly) {
            nasQuery.isNull("associatedQid");
        }
        if (isToIncludeVPNNasOnly) {
            nasQuery.equalTo("nasEntryType.isVpnEnabled", true);
        }

        List<String> sortByColumnNameList = new ArrayList<>();
        List<Sort> sortList = new ArrayList<>();
        // Grouping restricts results to the given Qids and makes the Qid the first sort key, so
        // the requested field only orders entries within each Qid. For example, Qids [a, b] with
        // name ascending gives a's entries by name, then b's entries by name.
        if (qidToGroupBy != null && !qidToGroupBy.isEmpty()) {
            nasQuery.in(FIELD_NAME_ASSOCIATED_QID, qidToGroupBy.toArray(new String[qidToGroupBy.size()]));

            sortByColumnNameList.add(FIELD_NAME_ASSOCIATED_QID);
            sortList.add(Sort.ASCENDING);
        }

        // The requested sort is applied only when both the field and the order are given.
        if (sortByField != null && sortOrder != null) {
            sortByColumnNameList.add(sortByField);
            sortList.add(sortOrder);
        }

        if (sortByColumnNameList.isEmpty()) {
            results = nasQuery.findAll();
        } else {
            // Unmeasured latencies are rewritten in the database before the sorted query runs, so
            // those entries land at the end.
            if (sortByColumnNameList.contains("latency")) {
                prepareForLatencySort(sortByColumnNameList, sortList);
            }
            results = nasQuery.
                    findAllSorted(sortByColumnNameList.
                                    toArray(new String[sortByColumnNameList.size()]),
                            sortList.
                                    toArray(new Sort[sortList.size()]));
        }
        return results
                ;
    }

    /**
     * Finds entries whose latency is -1, 0 or either sentinel and stores the sentinel that matches
     * the requested latency direction, so they fall after every measured value. For example, in
     * ascending order latencies 30, -1 and 0 become 30, MAX and MAX, with 30 first. In descending
     * order they become MIN and still sort last. The rewrite is persisted, so those entries keep
     * the sentinel until a new latency is saved.
     */
    private static void prepareForLatencySort(@NonNull List<String> sortByColumnNameList, @NonNull List<Sort> sortList) {
        if (sortByColumnNameList.contains("latency")) {
            int indexOfSortByLatency = sortByColumnNameList.indexOf("latency");
            Sort latencySortByItem = sortList.get(indexOfSortByLatency);

            Realm realm = Realm.getDefaultInstance();
            final RealmResults<NasEntry> nasList =
                    realm.where(NasEntry.class)
                            .in("latency", new Integer[]{-1, 0, LATENCY_VALUE_FOR_ASCENDING,
                                    LATENCY_VALUE_FOR_DESCENDING
                            })
                            .findAll();

            // The query above runs outside a transaction; only the writes need one.
            realm.beginTransaction();
            for (NasEntry nas : nasList) {
                nas.setLatency((latencySortByItem == Sort.ASCENDING ?
                        LATENCY_VALUE_FOR_ASCENDING : LATENCY_VALUE_FOR_DESCENDING)
                );
            }
            realm.commitTransaction();
        }
    }


    /**
     * Same lookup as getAllNasRealmResultsFromId: the entry with this id, or null.
     */
    public static final NasEntry getNasRealmResultsById(int nasId) {
        Realm realm = Realm.getDefaultInstance();
        NasEntry result = realm.where(NasEntry.class)
                .equalTo("id", nasId)
                .findFirst();
        return result;
    }

    /**
     * this function will add the user added nas Details into DB.
     *
     * @param nasId
     * @param nasName
     * @param nasIp
     * @param username
     * @param password
     * @param nasLocation
     * @param isUserOverriden
     * @param drawableRes
     * @param isSecure
     * @param userSelectedExternalHttpPort
     * @param userSelectedExternalSslPort
     * @param userSelectedLanHttpPort
     * @param userSelectedLanSslPort
     * @param isUserSelectedAutoPort
     * @param nasType
     * @param rememberMe
     */
    public static void addOrUpdateNasDetails(int nasId,
                                             String nasName,
                                             String nasIp,
                                             String username,
                                             String password,
                                             String nasLocation,
                                             boolean isUserOverriden,
                                             int drawableRes, boolean isSecure,
                                             String userSelectedExternalHttpPort,
                                             String userSelectedExternalSslPort,
                                             String userSelectedLanHttpPort,
                                             String userSelectedLanSslPort,
                                             boolean isUserSelectedAutoPort,
                                             NasTypeEnum nasType, boolean rememberMe,
                                             int vpnValue, int qthPort, String qthPsk) {
        // Upserts by id: an existing entry is updated in place, otherwise a new one is created
        // with the given id as its primary key.
        Realm realm = Realm.getDefaultInstance();
        NasEntry nas = null;
        // The properties key is generated before the transaction opens and is used only when the
        // entry has no properties yet.
        int nasPropertiesId = RealmHelper.generatePrimaryKeyId(NasProperties.class);

        realm.beginTransaction();
        nas = realm.where(NasEntry.class)
                .equalTo("id", nasId).findFirst();
        if (nas == null) {
            nas = realm.createObject(NasEntry.class, nasId);
        }

        nas.setCountryName(nasLocation);

        NasProperties nasProperties;
        // Existing properties are reused, so an update keeps the same NasProperties row.
        if (nas.getNasEntryType() == null) {
            nasProperties = realm.createObject(NasProperties.class, nasPropertiesId);
            nas.setNasEntryType(nasProperties);
        } else {
            nasProperties = nas.getNasEntryType();
        }

        nasProperties.setUserOverridden(isUserOverriden);

        nasProperties.setUsername(username);
        nasProperties.setPassword(password);
        // Port arguments map onto stored fields as follows: external SSL goes to server secure,
        // external HTTP to server non-secure, LAN HTTP to the LAN port, and LAN SSL to the
        // internet port.
        nasProperties.setServerSecurePort(userSelectedExternalSslPort);
        nasProperties.setServerNonSecurePort(userSelectedExternalHttpPort);
        nasProperties.setUserSelectedLanPort(userSelectedLanHttpPort);
        nasProperties.setUserSelectedInternetPort(userSelectedLanSslPort);
        nasProperties.setUseSSL(isSecure);
        nasProperties.setUseDPA(isUserSelectedAutoPort);
        // nasType is dereferenced here, so it must be non-null.
        nasProperties.setNasType(nasType.getNasType());
        nasProperties.setRememberMe(rememberMe);
        nasProperties.setVpnType(vpnValue);
        nasProperties.setQthPort(qthPort);
        nasProperties.setQthPsk(qthPsk);


        nas.setName(nasName);
        nas.setIpAddress(nasIp);
        // A zero drawable id leaves any stored icon path unchanged.
        if (drawableRes != 0) {
            nas.setIconPath(ResUtils.getImagePathFromDrawableRes(drawableRes));
        }
        realm.commitTransaction();
        realm.close();

    }

    public static boolean removeNasDetailsFromDb(int nasId) {
        boolean result = false;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        NasEntry nas = realm.where(NasEntry.class)
                .equalTo("id", nasId).findFirst();
        // When no entry has this id, the transaction is cancelled and the method returns false.
        if (nas != null) {
            // The Qid link is cleared and the owned properties are deleted before the entry
            // itself, so the Qid object remains and no properties row is left behind.
            if (nas.getAssociatedQid() != null) {
                nas.setAssociatedQid(null);
            }
            if (nas.getNasEntryType() != null) {
                nas.getNasEntryType().deleteFromRealm();
            }
            nas.deleteFromRealm();
            result = true;
            realm.commitTransaction();
        } else {
            realm.cancelTransaction();
        }
        return result;
    }


    /**
     * This function returns the NAS entry for the particular NAS id
     *
     * @param nasId
     * @return The NAS entry, or null if none exists.
     */
    public static NasEntry getNasForNasId(int nasId) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(NasEntry.class).equalTo("id", nasId).findFirst();
    }

    /**
     * Save latency value in database for the discovered NAS with the given ip address.
     *
     * @param ipAddress
     * @param latency
     */
    public static void saveLatencyInDb(String ipAddress, int latency) {
        if (latency > 0 && latency < 1) {
            latency = 1;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Only discovered entries at this address (those with no associated Qid) receive the
        // latency; imported entries that share the address are left as they are.
        RealmResults<NasEntry> edits = realm
                .where(NasEntry.class)
                .equalTo("ipAddress", ipAddress)
                .isNull("associatedQid")
                .findAll();

        for (NasEntry edit : edits) {
            edit.setLatency(latency);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Save Country Name in DB based on IP Address
     *
     * @param ipAddress
     * @param countryName
     */
    public static void saveCountryInDb(String ipAddress, String countryName,
                                       Double latitude, Double longitude, String countryCode) {
        // store only when a country name was received
        // save country name in database
        if (!TextUtils.isEmpty(countryName)) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Every entry at this address is updated, whether imported or discovered, and the
            // name, code and coordinates are all set together.
            RealmResults<NasEntry>
                    edits = realm.where(NasEntry.class)
                    .equalTo("ipAddress", ipAddress)
                    .findAll();

            for (NasEntry edit : edits) {
                edit.setCountryName(countryName);
                edit.setCountryCode(countryCode);
                edit.setLatitude(latitude);
                edit.setLongitude(longitude);
            }
            realm.commitTransaction();
        }

    }

    public static String getCountryName(String ipAddress) {
        String countryName = null;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        NasEntry nasEntry = realm.where(NasEntry.class)
                .equalTo("ipAddress", ipAddress)
                .findFirst();
        // Reads the first entry at this address and returns its country name; the result is null
        // when no entry matches.
        if (nasEntry == null) {
            realm.commitTransaction();
        } else {
            countryName = nasEntry.getCountryName();
            realm.commitTransaction();
        }
        return countryName;
    }

    /**
     * Check for list of discovered nas. if list is empty.
     * 1). If Imported Nas exist, MyQnapCloud page will be shown.
     * 2). If Imported Nas are not exist, SavedProfiles page will be shown.
     */
    public static final HomeTab getHomeTabToShow() {
        // Returns MY_QNAP_CLOUD only when nothing is discovered and at least one active imported
        // entry exists. In every other case it returns SAVED_PROFILES, including when the database
        // is empty.
        return (getAllDiscoveredNasRealmResults().isEmpty()
                && !getAllImportedNasRealmResults().isEmpty())
                ? HomeTab.MY_QNAP_CLOUD
                : HomeTab.SAVED_PROFILES;
    }

    /**
     * Set last connected parameter to indicate the corresponding NAS was connected last.
     *
     * @param ipAddr - ip address of the nas.
     * @param date   - date to be saved in db concerned with that particular NAS.
     */
    public static void setLastConnectedNas(String ipAddr, Date date) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Only the first entry with this address is stamped; an unknown address commits an empty
        // transaction.
        NasEntry nas = realm.where(NasEntry.class)
                .equalTo("ipAddress", ipAddr).findFirst();
        if (nas != null) {
            nas.setLastConnected(date);
        }
        realm.commitTransaction();

    }

    public static void saveNewCredentials(boolean rememberMe, int nasId, String username, String password) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        NasEntry nas = realm.where(NasEntry.class).equalTo("id", nasId).findFirst();
        // Credentials live on the properties object, so nothing changes when there is no entry or
        // the entry has no properties.
        if (nas != null && nas.getNasEntryType() != null) {
            nas.getNasEntryType().setUsername(username);
            nas.getNasEntryType().setPassword(password);
            nas.getNasEntryType().setRememberMe(rememberMe);
        }
        realm.commitTransaction();
    }

    public static void saveLatLngInDb(String countryName, double latitude, double longitude, String countryCode) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Sets coordinates and country code on every entry with exactly this country name that has
        // properties; entries without properties are skipped.
        RealmResults<NasEntry> dbListLocation = realm.where(NasEntry.class)
                .equalTo("countryName", countryName)
                .findAll();
        for (NasEntry result : dbListLocation) {
            if (result.getNasEntryType() != null && result.getCountryName().equalsIgnoreCase(countryName)) {
                result.setLatitude(latitude);
                result.setLongitude(longitude);
                result.setCountryCode(countryCode);
            }
        }
        realm.commitTransaction();

    }

    public static ReqNasInfo convertNasEntryToReqNasInfo(NasEntry nasEntry) {
        // The port comes from the properties through PortHelper, and the scheme is HTTPS when the
        // properties use SSL. The entry must therefore have properties.
        return new ReqNasInfo(
                PortHelper.getPortForNas(nasEntry.getNasEntryType()),
                nasEntry.getNasEntryType().isUseSSL() ? ProtocolEnum.HTTPS : ProtocolEnum.HTTP,
                nasEntry.getIpAddress());
    }

    public static boolean isNasCountryValid(@NonNull NasEntry nasEntry) {
        // A country is valid only when both the country code and the country name are non-blank
        // after trimming.
        return !(QnapTextUtils.isTrimmedEmpty(nasEntry.getCountryCode())
                || QnapTextUtils.isTrimmedEmpty(nasEntry.getCountryName()));
    }
}
