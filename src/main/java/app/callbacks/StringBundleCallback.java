/*
 * Callback interface that receives a Bundle together with a string key.
 */
package app.callbacks;

import android.os.Bundle;

public interface StringBundleCallback {
    void onBundleWithKey(Bundle data, String key);
}
