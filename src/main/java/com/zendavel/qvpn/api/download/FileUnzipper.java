/*
 * Extracts a zip archive into a directory beside it and reports every extracted path. makeRequest
 * runs unzip on the caller's thread and sends the UnzippedFiles to the receiver on success. On
 * ZipException or IOException it sends an error code instead, and in both outcomes the archive is
 * deleted afterwards. unzip names the target directory after the archive name up to its first dot,
 * so backup.v2.zip extracts into a sibling directory named backup.
 */
package com.zendavel.qvpn.api.download;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.ErrorInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

public class FileUnzipper implements ApiRequest<File, UnzippedFiles> {

    private boolean mIsCancelled = false;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<UnzippedFiles> responseReceiver, @NonNull File requestModel) {
        try {
            UnzippedFiles unzippedFiles = unzip(requestModel);
            responseReceiver.onResponseSuccess(unzippedFiles);
        } catch (ZipException e) {
            responseReceiver.onResponseFailed(ErrorInfo.newInstance("ZIP_EXCEPTION"));
            return;
        } catch (IOException e) {
            responseReceiver.onResponseFailed(ErrorInfo.newInstance("IO_EXCEPTION"));
            return;
        } finally {
            // Runs after the receiver has been called on success or failure, so the archive is
            // already gone once either callback returns.
            FileUtils.deleteQuietly(requestModel);
        }
    }

    @Override
    public void cancelRequest() {
        mIsCancelled = true;
    }

    @Override
    public boolean isRequestExecuted() {
        return false;
    }

    private UnzippedFiles unzip(File zippedFile) throws IOException {
        UnzippedFiles unzippedFiles = new UnzippedFiles();
        String[] splittedStrings = zippedFile.getName().split("\\.");
        // split drops trailing empty strings, so a name made only of dots yields an empty array
        // and the whole name is used. A name starting with a dot, such as .zip, gives an empty
        // first part, so entries land directly in the parent directory.
        File containerDir = new File(zippedFile.getParent(), (splittedStrings.length == 0 ? zippedFile.getName() : splittedStrings[0]));
        containerDir.mkdirs();

        Charset.forName("CP866");

        // opening as ZipFile validates the archive before it is extracted
        new ZipFile(zippedFile).close();
        InputStream is = new FileInputStream(zippedFile);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
        ZipEntry ze;
        File fmd;
        byte[] buffer = new byte[1024];
        // The trailing separator makes the prefix check match whole path components, so a sibling
        // such as backup2 does not pass as inside backup.
        String containerPath = containerDir.getCanonicalPath() + File.separator;
        try {
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                fmd = new File(containerDir, filename);
                // skip entries that would be written outside the target directory
                if (!fmd.getCanonicalPath().startsWith(containerPath)) {
                    continue;
                }
                // Every entry that passes the check is recorded, directories included, before
                // anything is written.
                unzippedFiles.addEntry(fmd);

                if (ze.isDirectory()) {
                    fmd.mkdirs();
                    continue;
                }

                // Parent directories are created here because a file entry may come before, or
                // without, an entry for its directory.
                fmd.getParentFile().mkdirs();
                // Passing false overwrites an existing file of the same name instead of appending
                // to it.
                FileOutputStream outputStream = new FileOutputStream(fmd, false);
                try {
                    int count;
                    // read on a ZipInputStream returns -1 at the end of the current entry, not of
                    // the whole archive.
                    while ((count = zis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                    }
                } finally {
                    outputStream.close();
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }

        return unzippedFiles;
    }

    private boolean isCancelled() {
        return mIsCancelled;
    }
}
