package com.zendavel.qvpn.nas;

import com.zendavel.storage.database.tables.NasEntry;

/**
 * Rules about NAS entries that the views follow.
 */
public final class NasRelatedBusinessLogic {

    private NasRelatedBusinessLogic() {
    }

    /** The cloud icon marks a NAS imported from a cloud account, i.e. one linked to a qid. */
    public static boolean toShowCloudIcon(NasEntry nasEntry) {
        return nasEntry != null && nasEntry.getAssociatedQid() != null;
    }
}
