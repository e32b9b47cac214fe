// Stand-in for the Places SDK's Autocomplete (com.google.android.libraries.places, not served
// here): builds the intent of the stand-in search screen and reads back the place it returns.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    /** The place chosen on the search screen, or null when the intent holds none. */
    public static Place getPlaceFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("place_name")) {
            return null;
        }
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"),
                intent.getStringExtra("place_address"), new LatLng(intent.getDoubleExtra("place_lat", 0),
                intent.getDoubleExtra("place_lng", 0)));
    }

    /** The result intent of the search screen for a chosen place. */
    static Intent toIntent(Place place) {
        return new Intent().putExtra("place_id", place.getId()).putExtra("place_name", place.getName())
                .putExtra("place_address", place.getAddress())
                .putExtra("place_lat", place.getLatLng().latitude).putExtra("place_lng", place.getLatLng().longitude);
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
