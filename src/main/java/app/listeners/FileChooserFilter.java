/*
 * Filters a file chooser's listing. Directories always pass, and a file passes only when its name
 * contains a dot and the suffix from the last dot, dot included, is in the activity's extensions;
 * for example, "a.b.pdf" is tested as ".pdf".
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.FileChooserActivity;

import java.io.File;
import java.io.FileFilter;

public final class FileChooserFilter implements FileFilter {

    public final FileChooserActivity fileChooserActivity;

    public FileChooserFilter(FileChooserActivity fileChooserActivity) {
        this.fileChooserActivity = fileChooserActivity;
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory() || file.getName().contains(".")
                && fileChooserActivity.extensions.contains(file.getName().substring(file.getName().lastIndexOf(".")));
    }
}
