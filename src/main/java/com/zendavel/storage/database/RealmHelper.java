/*
 * Helpers over the default Realm: integer primary-key computation, Base64 encoding of stored text,
 * and a single-row IdGenerator counter table that hands out ids for NasEntry, NasProperties and
 * Qid. Each method that touches Realm opens the default instance and closes it before returning,
 * so callers need no open Realm. generatePrimaryKeyId reads a counter, and updatePrimaryKeyValue
 * then writes the advanced value in its own transaction. mapClassToKey turns a model class into
 * the IdGenerator column that both steps use.
 */
package com.zendavel.storage.database;

import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.zendavel.exceptions.dbexceptions.NoSuchPrimaryKeyException;
import com.zendavel.storage.database.tables.IdGenerator;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.storage.database.tables.Qid;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.UnsupportedEncodingException;

public class RealmHelper<T> {

    /**
     * Checks the requested column against the schema's primary key first, then takes that column's
     * current maximum. For example, stored ids 3 and 7 give 8, and an empty table gives 1. A name
     * that is not the primary key throws NoSuchPrimaryKeyException.
     */
    public static <T extends RealmObject> int getNextIntPrimaryKey(Class<T> clazz, String primaryColumnName)
            throws NoSuchPrimaryKeyException {
        if (primaryColumnName.equals(getPKColumn(clazz)) ) {
            Realm realm = Realm.getDefaultInstance();
            Number currentIdNum = realm.where(clazz).max(primaryColumnName);
            // The max is a plain Number, so it stays usable after the Realm is closed.
            realm.close();
            int nextId;
            if (currentIdNum == null) {
                nextId = 1;
            }
            else {    //calculates the next PrimaryKey Value
                nextId = currentIdNum.intValue() + 1;
            }
            return nextId;
        }
        else {
            throw new NoSuchPrimaryKeyException("No primary-key column exists with name \""
                    + primaryColumnName + "\"");
        }
    }

    public static String getPKColumn(Class realmClass){
        String pColumn = null;
        Realm realm = Realm.getDefaultInstance();
        // Finds the model's schema by its simple class name, which Realm uses as the table name by
        // default.
        pColumn = realm.getSchema().get(realmClass.getSimpleName()).getPrimaryKey();
        realm.close();
        return pColumn;
    }

    public static String getEncodedText(String plainText) {
        String encodedText = plainText;
        try {
            // Encodes the UTF-8 bytes as single-line Base64; the output is ASCII, so reading it as
            // ISO-8859-1 loses nothing. Example: "hi" becomes "aGk=". If the charset is reported
            // unsupported, the input comes back unchanged.
            encodedText = new String(Base64.encode(plainText.getBytes("UTF-8"), Base64.NO_WRAP), "iso-8859-1");
        } catch (UnsupportedEncodingException exception) {
            Log.e("realm", "exception", exception);
        }
        return encodedText;
    }

    public static String getDecodedText(String encodedText) {
        String plainText = encodedText;
        // Null and empty input are returned as they are; DEFAULT decoding also accepts the
        // unwrapped text that getEncodedText produces.
        if (encodedText != null && !encodedText.isEmpty()) {
            try {
                plainText = new String(Base64.decode(encodedText, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException exception) {
                Log.e("realm", "exception", exception);
            }
        }
        return plainText;
    }

    public static void initIdGenerator() {
        // Open the default realm. For java there's no need to redeclare the realm path unless you specified a custom filename.
        Realm realm = Realm.getDefaultInstance();

        // creates Idgenerator and initializing fields with 0
        realm.beginTransaction();
        // Inserts a new row with every counter at 0 and does not look for an existing row, so it
        // belongs only where findFirst found none, as in generatePrimaryKeyId.
        IdGenerator ig = new IdGenerator();
        ig.setNasEntryTableId(0);
        ig.setNasPropertiesTableId(0);
        ig.setQidTableId(0);
        realm.insert(ig);

        realm.commitTransaction();
        realm.close();
    }

    public static <T extends RealmObject> int generatePrimaryKeyId(Class<T> realmObjectClass) {
        // Open the default realm. For java there's no need to redeclare the realm path unless you specified a custom filename.
        String tableToGetIdFor = mapClassToKey(realmObjectClass);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        IdGenerator ig = realm.where(IdGenerator.class).findFirst();
        realm.commitTransaction();


        // With no counter row yet, one is created with zeros, and this call yields 0.
        if (ig == null) {
            initIdGenerator();
        }

        int idForTable;
        if (ig == null) {
            idForTable = 0;
        }
        else {
            // ig is a live Realm object, so it has to be read here, before realm.close() below.
            int currentIdForTable = ig.getId(tableToGetIdFor);

            idForTable = currentIdForTable + 1;
        }
        realm.close();

        // Trace: the first call returns 0 and stores 1. A later call that reads a stored n returns
        // n + 1 and stores n + 2.
        updatePrimaryKeyValue(idForTable, realmObjectClass);

        return idForTable;
    }

    @NonNull
    private static <T extends RealmObject> String mapClassToKey(Class<T> realmObjectClass) {
        String tableToGetIdFor;
        if (realmObjectClass.getName().equalsIgnoreCase(NasEntry.class.getName())) {
            tableToGetIdFor = IdGenerator.ColumnNames.NAS_ENTRY_TABLE_ID;
        }
        else if (realmObjectClass.getName().equalsIgnoreCase(NasProperties.class.getName())) {
            tableToGetIdFor = IdGenerator.ColumnNames.NAS_PROP_TABLE_ID;
        }
        else if (realmObjectClass.getName().equalsIgnoreCase(Qid.class.getName())) {
            tableToGetIdFor = IdGenerator.ColumnNames.QID_TABLE_ID;
        }
        else {
            throw new IllegalArgumentException("Cannot generate primary key for this class." +
                    " Please enter Class NasEntry,NasProperties or Qid only.");
        }
        return tableToGetIdFor;
    }

    /**
     * Writes idForTable + 1 into the class's counter column; when no counter row exists, nothing
     * is written.
     */
    private static <T extends RealmObject> void updatePrimaryKeyValue(int idForTable, Class<T> realmObjectClass) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        IdGenerator gi;
        String tableToGetIdFor = mapClassToKey(realmObjectClass);
//        updating the column
        gi = realm.where(IdGenerator.class).findFirst();
        if (gi != null) {
            gi.updateId(tableToGetIdFor, idForTable + 1);
        }

        realm.commitTransaction();
        realm.close();
    }
}
