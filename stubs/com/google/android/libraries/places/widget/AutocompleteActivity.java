// Stand-in for the Places SDK's AutocompleteActivity (com.google.android.libraries.places, not
// served here): the search screen finds nothing and closes at once as cancelled. It must be
// declared in the manifest to be started.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
