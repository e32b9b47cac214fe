// Stand-in for the Places SDK's Autocomplete (com.google.android.libraries.places, not served
// here): builds the intent of the stand-in search screen, which finds nothing; a result intent
// therefore never holds a place.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    /** The place chosen on the search screen; the stand-in screen never chooses one. */
    public static Place getPlaceFromIntent(Intent intent) {
        return null;
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra("mode", mode.name());
            return intent;
        }
    }
}
