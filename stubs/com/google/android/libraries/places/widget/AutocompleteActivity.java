// Stand-in for the Places SDK's AutocompleteActivity (com.google.android.libraries.places, not
// served here): a search field and a list. Typing looks up the app's own saved places and fuel
// stations by name (no network); tapping a row closes the screen with that place, Back closes it
// as cancelled. It must be declared in the manifest to be started.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    /** The places matching the typed text, in the order of the list rows. */
    public final List<Place> found = new ArrayList<>();
    private ArrayAdapter<String> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setId(android.R.id.edit);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, Autocomplete.toIntent(found.get(position)));
            finish();
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        root.addView(query);
        root.addView(list);
        setContentView(root);
    }

    /** Saved places and fuel stations whose name contains the text. */
    void search(String text) {
        found.clear();
        rows.clear();
        if (!text.isEmpty()) {
            String like = "%" + text + "%";
            try (Cursor c = DatabaseManager.getReadableDatabase(this).rawQuery(
                    "SELECT PlaceId, Nome, Endereco, Latitude, Longitude FROM TbLocal WHERE Nome LIKE ?"
                            + " UNION SELECT PlaceId, Nome, Endereco, Latitude, Longitude FROM TbPostoCombustivel"
                            + " WHERE Nome LIKE ? ORDER BY Nome", new String[]{like, like})) {
                while (c.moveToNext()) {
                    Place place = new Place(c.getString(0), c.getString(1), c.getString(2),
                            new LatLng(c.getDouble(3), c.getDouble(4)));
                    found.add(place);
                    rows.add(place.getName() + (place.getAddress() == null ? "" : "\n" + place.getAddress()));
                }
            }
        }
        rows.notifyDataSetChanged();
    }
}
