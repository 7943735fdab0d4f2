/*
 * Reads the highest stored NasProperties id, returning -1 when there are no rows.
 */
package com.zendavel.qvpn.nas;

import com.zendavel.storage.database.tables.NasProperties;

import io.realm.Realm;

public class NasPropertiesDbManager {

  public static int getMaxId() {
    Number id = null;
    Realm realm = Realm.getDefaultInstance();
    try {
      realm.beginTransaction();
      id = realm.where(NasProperties.class).max("id");
      realm.commitTransaction();
    } finally {
      // If the read throws, the still-open transaction is cancelled here before the instance
      // closes.
      if (realm.isInTransaction()) {
        realm.cancelTransaction();
      }
      realm.close();
    }
    return (id == null) ? -1 : id.intValue();
  }

}
