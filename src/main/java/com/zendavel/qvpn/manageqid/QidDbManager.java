package com.zendavel.qvpn.manageqid;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendavel.qvpn.api.qid.qidsignout.QidSignoutApiRequest;
import com.zendavel.qvpn.api.qid.qidsignout.ReqQidSignoutModel;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.Qid;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * These are static helpers that read and write Qid and NasEntry rows in the default Realm.
 */
public class QidDbManager {

    /**
     * Private constructor: this is a utility class and is not meant to be instantiated.
     */
    private QidDbManager() {

    }

    /**
     * Update or add a given QID to db
     * @param qidToUpdateOrAdd Qid object to either Update to db or Add to db
     */
    public static void addOrUpdateQid(Qid qidToUpdateOrAdd) {
        // The new id is computed before the transaction opens. For example, a returned 4 gives the
        // inserted row id 5.
        int maxId = RealmHelper.generatePrimaryKeyId(Qid.class);
        Qid foundQidResult = getQidObjectFor(qidToUpdateOrAdd.getQid());

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // An existing row keeps its id and names. Only the tokens and the inactive flag are
            // overwritten.
            if (foundQidResult != null) {
                //Update Details- except name- name is set only at creation.
                foundQidResult.setAccessToken(qidToUpdateOrAdd.getAccessToken());
                foundQidResult.setRefreshToken(qidToUpdateOrAdd.getRefreshToken());
                foundQidResult.setInactive(qidToUpdateOrAdd.isInactive());
            } else {
                qidToUpdateOrAdd.setId(maxId + 1);
                // A row is inserted only when no row has the same qid value.
                realm.insert(qidToUpdateOrAdd);
            }
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Access token for a given qid email
     * @param qidEmail qid email for which access token is required.
     * @return String: Access Token
     */
    public static String getAccessToken(@NonNull String qidEmail) {
        Qid qidObject = getQidObjectFor(qidEmail);
        // This returns null when no row matches the email.
        return qidObject == null ? null : qidObject.getAccessToken();
    }

    /**
     * Gets the Qid object for a given Qid email.
     * @param qidEmail qidEmail for which qid object is required
     * @return Qid object or null if not found
     */
    public static Qid getQidObjectFor(@Nullable String qidEmail) {
        // A null email returns null without opening a query.
        if (qidEmail == null)
            return null;
        Qid result;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        result = realm.where(Qid.class).equalTo("qid", qidEmail).findFirst();
        realm.commitTransaction();
        return result;
    }

    /**
     * Gets all the active QIDs
     * @return Qid[] List of qids which are active
     */
    public static Qid[] getAllActiveQid() {
        Qid[] returnResult;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        final RealmResults<Qid> realmResults = realm.where(Qid.class).equalTo("isInactive", false).findAll();
        // The array has the size of the result and follows the query order.
        returnResult = realmResults.toArray(new Qid[realmResults.size()]);
        realm.commitTransaction();
        return returnResult;
    }

    /**
     * Gets All emails from active qid.
     * @return String array with active qid emails.
     */
    public static String[] getAllActiveQidEmails() {
        Qid[] allActiveQid = getAllActiveQid();
        String[] result = new String[allActiveQid.length];
        for (int i = 0; i < allActiveQid.length; i++)
            result[i] = allActiveQid[i].getQid();
        return result;
    }

    /**
     * Signout Qid
     * @param context Context
     * @param qidValue QidValue: qidEmail
     * @param progressHandler Progress bar handler to show results to user.
     */
    public static void signOutQid(Context context, String qidValue, Handler progressHandler) {
        // When no row matches, the token is null and the request is still sent with it.
        String accessToken = QidDbManager.getAccessToken(qidValue);
        ReqQidSignoutModel model = new ReqQidSignoutModel(accessToken);
        // Message 1 shows the waiting dialog. QidSignoutCallback sends 2 to hide it.
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(1); //Shows the progress dialog through the handler
        }
        new QidSignoutApiRequest().makeRequest(new QidSignoutCallback(context, qidValue, progressHandler), model);
    }


    /**
     * Logs out an Qid: Sets access token to null and isInactive to true.
     * @param qidValue to logout user with qid.
     */
    public static void logoutUserWithQid(String qidValue) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // qidValue must match a stored row. Otherwise result is null and the setters below throw.
            Qid result = realm.where(Qid.class).equalTo("qid", qidValue).findFirst();
            result.setAccessToken(null);
            result.setRefreshToken(null);
            result.setInactive(true);
            // The qid change is committed before the NAS rows are deleted in a separate transaction.
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
        //Delete All Nas for this qid
        deleteAllNasForThisQid(qidValue);
    }

    /**
     * Deletes all NAS from DB for a given Qid
     * @param qidValue Qid to be signed out.
     */
    private static void deleteAllNasForThisQid(String qidValue) {
        RealmResults<NasEntry> realmResults;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // This matches NAS rows through the qid field of their linked associatedQid.
        realmResults = realm.where(NasEntry.class).equalTo("associatedQid.qid", qidValue).findAll();
        realm.commitTransaction();
        // deleteAllFromRealm needs an open write transaction, so a second transaction wraps it.
        realm.beginTransaction();
        realmResults.deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Gets active qids from db
     * @return RealmResults of qids:active ones.
     */
    public static RealmResults<Qid> getActiveQidsFromDb() {
        Realm realm = Realm.getDefaultInstance();
        // No transaction is used here. The results are live, and the change listener in
        // ManageQidActivity relies on that.
        return realm.where(Qid.class).equalTo("isInactive", false).findAll();
    }

    /**
     * Parses Realm results and fills up a qid list of qids.
     * @param realmResults RealmResults: Active Qids from Db
     * @param qidList List: of strings that should be filled up and returned to the caller.
     * @return List of qids received after looping through realm results.
     */
    public static List<String> parseRealmResults(RealmResults realmResults, List<String> qidList) {
        // The list passed in is cleared and refilled, then returned. It must not be null.
        qidList.clear();
        for (int x = 0; x < realmResults.size(); x++) {
            Qid qid = (Qid) realmResults.get(x);
            qidList.add(qid.getQid());
        }
        return qidList;
    }

    /**
     * Saves user details in db for a given access token
     * @param accessToken Qid Access Token for which we need to update the first and last name.
     * @param firstName First Name to be set.
     * @param lastName Last name to be set.
     */
    public static void saveUserDetailsInDb(String accessToken, String firstName, String lastName) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // accessToken must match a stored row, or qid is null and the setters throw.
            Qid qid = realm.where(Qid.class).equalTo("accessToken", accessToken).findFirst();
            qid.setFirstName(firstName);
            qid.setLastName(lastName);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Gets First and Last name capital alphabets: (if first name is TEST and Last name is ABC, return value: TA)
     * @param qidValue qidValue
     * @return String: The result which will never be null. It will be an empty string if the real one is null.
     */
    public static String getUserDetails(String qidValue) {
        String firstName, lastName;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Qid qid = realm.where(Qid.class).equalTo("qid", qidValue).findFirst();
        firstName = qid.getFirstName();
        lastName = qid.getLastName();
        realm.commitTransaction();
        // For example, "test" and "abc" give "TA". If either name is null the result is "". An
        // empty name also gives "".
        return firstName == null || lastName == null || firstName.isEmpty() || lastName.isEmpty() ? "" : (firstName.substring(0, 1) + lastName.substring(0, 1)).toUpperCase();
    }

    /**
     * Checks whether an active qid exists for the given email.
     * @param email qid email
     * @return true if an active qid is stored for the email
     */
    public static boolean isQidActiveForEmail(String email) {
        // The email must match a row that is also active. An inactive row with this email gives
        // false.
        return Realm.getDefaultInstance().where(Qid.class).equalTo("isInactive", false).equalTo("qid", email).findFirst() != null;
    }
}
