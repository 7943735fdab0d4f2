/*
 * A simple file browser: it lists one folder at a time and either descends into a tapped folder or
 * returns a tapped file's absolute path with RESULT_OK. mDir holds the folder being shown, so each
 * tap is resolved against it.
 */
package com.zendavel.qvpndemo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the folders from external storage down and returns the tapped file's path as
 * "RESULT_PATH". "WINDOW_TILE" is the title's string resource.
 */
public class FileSelect extends ListActivity {

    private File mDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and leaves the default title.
        int title = getIntent().getIntExtra("WINDOW_TILE", 0);
        if (title != 0)
            setTitle(title);
        showFolder(Environment.getExternalStorageDirectory());
    }

    /**
     * Folders end with "/"; ".." leads to the parent folder.
     */
    private void showFolder(File dir) {
        mDir = dir;
        List<String> names = new ArrayList<>();
        // The filesystem root has no parent, so ".." is offered everywhere except there.
        if (dir.getParentFile() != null)
            names.add("..");
        // listFiles returns null for an unreadable folder or on an I/O error; the list then shows
        // only "..".
        File[] files = dir.listFiles();
        if (files != null) {
            // File ordering compares pathnames, so entries appear sorted by name.
            Arrays.sort(files);
            for (File f : files)
                names.add(f.getName() + (f.isDirectory() ? "/" : ""));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String name = (String) l.getItemAtPosition(position);
        // The trailing "/" on folder names is harmless here because File normalizes it away.
        File file = name.equals("..") ? mDir.getParentFile() : new File(mDir, name);
        // A name that no longer exists is not a directory and so is returned as a file path.
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", file.getAbsolutePath()));
            finish();
        }
    }
}
