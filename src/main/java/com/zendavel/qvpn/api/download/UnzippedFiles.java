/*
 * Collects the paths recorded during extraction, in archive order; the getter returns the live
 * list held by this object.
 */
package com.zendavel.qvpn.api.download;

import java.io.File;
import java.util.ArrayList;

public class UnzippedFiles {

    private final ArrayList<File> mFileEntryList = new ArrayList<>();

    public ArrayList<File> getFileEntryList() {
        return mFileEntryList;
    }

    void addEntry(File fileEntry) {
        mFileEntryList.add(fileEntry);
    }
}
