/*
 * Handles taps in the file browser list. Tapping a file finishes the activity with result code 98
 * and the file's absolute path in the extras. Tapping a directory makes it currentDir and lists
 * its contents in place.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import br.com.ixdavel.ctncar.activity.FileChooserActivity;
import app.util3.SortableItem;

import java.io.File;

public final class FileChooserItemClickListener implements AdapterView.OnItemClickListener {
    private final FileChooserActivity activity;

    public FileChooserItemClickListener(FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        SortableItem item = (SortableItem) activity.fileAdapter.items.get(position);
        // The item's selected field serves as the directory flag here: true means a directory,
        // false means a file.
        boolean directory = item.selected;
        String path = item.label;

        if (!directory) {
            // File Selected
            File file = new File(path);
            Intent result = new Intent();
            result.putExtra("ResultFileChooser", true);
            result.putExtra("FileChooserFile", file.getAbsolutePath());
            // Callers must check for result code 98 and the ResultFileChooser extra to read
            // FileChooserFile.
            activity.setResult(98, result);
            activity.finish();
        } else {
            // Directory Selected
            File selectedDir = new File(path);
            activity.currentDir = selectedDir;
            activity.listDirectory(selectedDir);
        }
    }
}
