/*
 * Deletes one named private app file through the stored Context. Deletion locks on the instance,
 * so concurrent calls on the same deleter run one at a time.
 */
package app.storage;

import android.content.Context;

import java.util.HashMap;

public final class CacheFileDeleter {
    public static final HashMap instances = new HashMap();
    public final Context context;
    public final String fileName;

    public CacheFileDeleter(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public final void deleteCacheFile() {
        synchronized (this) {
            context.deleteFile(fileName);
        }
    }
}
