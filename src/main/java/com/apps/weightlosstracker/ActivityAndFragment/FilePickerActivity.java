/*
 * Shows one folder's entries in a plain list and lets the user walk down into subfolders until a
 * file is tapped. It starts in the WeightLossTracker folder under external storage, or at the
 * storage root when that folder is not a directory. showFolder refills the files array and the
 * adapter together, so the row at a tapped position always names the File at the same index.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists a folder, starting at the export folder. A tapped folder is opened; a tapped file's path
 * is returned in "file_path".
 */
public class FilePickerActivity extends ListActivity {

    /**
     * Parallel to the adapter's names: index i here is list row i. It is replaced only inside
     * showFolder, together with the adapter.
     */
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(Environment.getExternalStorageDirectory() + "/WeightLossTracker");
        showFolder(folder.isDirectory() ? folder : Environment.getExternalStorageDirectory());
    }

    private void showFolder(File folder) {
        files = folder.listFiles();
        // listFiles gives null when the folder cannot be read or is not a directory. An empty
        // array then shows an empty list instead of failing below.
        if (files == null) {
            files = new File[0];
        }
        // Sorting comes before the names are built, so names and files share one order.
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Folders get a trailing slash, e.g. a folder old is listed as "old/".
            names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (files[position].isDirectory()) {
            showFolder(files[position]);
        } else {
            Intent data = new Intent();
            data.putExtra("file_path", files[position].getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
