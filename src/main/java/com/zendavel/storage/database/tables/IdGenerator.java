/*
 * Realm model holding one integer counter for each of Qid, NasEntry and NasProperties, which
 * RealmHelper reads and advances to hand out ids. updateId and getId pick a counter by its
 * ColumnNames string.
 */
package com.zendavel.storage.database.tables;

import io.realm.RealmObject;

public class IdGenerator extends RealmObject {
    /**
     * Each value equals its field name, so it serves both as a Realm column name and as a key that
     * updateId and getId switch on.
     */
    public static final class ColumnNames {
        public static final String QID_TABLE_ID = "qidTableId";
        public static final String NAS_ENTRY_TABLE_ID = "nasEntryTableId";
        public static final String NAS_PROP_TABLE_ID = "nasPropertiesTableId";
    }

    private int qidTableId;

    private int nasEntryTableId;
    private int nasPropertiesTableId;

    public int getQidTableId() {
        return qidTableId;
    }

    public void setQidTableId(int qidTableId) {
        this.qidTableId = qidTableId;
    }

    public int getNasEntryTableId() {
        return nasEntryTableId;
    }

    public void setNasEntryTableId(int nasEntryTableId) {
        this.nasEntryTableId = nasEntryTableId;
    }

    public int getNasPropertiesTableId() {
        return nasPropertiesTableId;
    }

    public void setNasPropertiesTableId(int nasPropertiesTableId) {
        this.nasPropertiesTableId = nasPropertiesTableId;
    }

    /**
     * A name that matches no case leaves every counter untouched; a null name throws
     * NullPointerException from the string switch.
     */
    public void updateId(String tableName, int idForTable) {
        switch (tableName) {
            case ColumnNames.QID_TABLE_ID:
                setQidTableId(idForTable);
                break;
            case ColumnNames.NAS_ENTRY_TABLE_ID:
                setNasEntryTableId(idForTable);
                break;
            case ColumnNames.NAS_PROP_TABLE_ID:
                setNasPropertiesTableId(idForTable);
                break;
        }
    }

    /**
     * Returns -1 for a name that matches no counter; a null name throws NullPointerException.
     */
    public int getId(String tableName) {
        int currentId = -1;
        switch (tableName) {
            case ColumnNames.QID_TABLE_ID:
                currentId = getQidTableId();
                break;
            case ColumnNames.NAS_ENTRY_TABLE_ID:
                currentId = getNasEntryTableId();
                break;
            case ColumnNames.NAS_PROP_TABLE_ID:
                currentId = getNasPropertiesTableId();
                break;
        }
        return currentId;
    }
}
