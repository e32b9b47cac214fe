/*
 * Drives the backup file chooser under Robolectric on a small external-storage tree: two
 * directories, one file at the root and one file inside a directory. The names helper reads the
 * adapter's items, so each assertion checks the order the screen lists. The test opens a
 * directory, navigates up twice, then reopens the screen and picks a file, checking the result
 * code and extras the screen finishes with each time.
 */
package br.com.ixdavel.ctncar.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import br.com.ixdavel.ctncar.activity.FileChooserActivity;
import app.util3.SortableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The backup file chooser: directories first, then files; leaving the root gives result 98. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    /**
     * Casts every adapter item to SortableItem, so an item of any other type fails the test with a
     * ClassCastException rather than a mismatch.
     */
    static List<String> names(FileChooserActivity screen) {
        List<String> names = new ArrayList<>();
        for (Object o : screen.fileAdapter.items) names.add(((SortableItem) o).name);
        return names;
    }

    @Test
    public void listsDirectoriesFirstOpensThemAndReturnsThePickedFileOrResult98AtTheRoot() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "zdir").mkdirs();
        new File(root, "bdir").mkdirs();
        new File(root, "a.csv").createNewFile();
        new File(root, "zdir/inner.csv").createNewFile();
        FileChooserActivity screen = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // Directories come before files and each group is sorted by name, so bdir precedes zdir
        // even though zdir was created first.
        assertEquals(List.of("bdir", "zdir", "a.csv"), names(screen));

        // Position 1 is zdir in the listing just checked; clicking it replaces the list with that
        // directory's single file.
        screen.listView.performItemClick(null, 1, 1);
        assertEquals(List.of("inner.csv"), names(screen));
        screen.navigateUp();
        assertEquals(List.of("bdir", "zdir", "a.csv"), names(screen));
        // This navigateUp starts at the root, so instead of listing a parent the screen finishes
        // with 98 and the boolean extra set to false.
        screen.navigateUp();
        assertTrue(screen.isFinishing());
        assertEquals(98, shadowOf(screen).getResultCode());
        assertTrue(!shadowOf(screen).getResultIntent().getBooleanExtra("ResultFileChooser", true));

        screen = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // A fresh screen lists the root again, where position 2 is a.csv; picking a file also
        // finishes with 98 but carries its absolute path.
        screen.listView.performItemClick(null, 2, 2);
        assertEquals(98, shadowOf(screen).getResultCode());
        assertEquals(new File(root, "a.csv").getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra("FileChooserFile"));
    }
}
