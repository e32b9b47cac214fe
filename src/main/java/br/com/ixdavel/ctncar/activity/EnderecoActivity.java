/*
 * Lets the user choose a location on a Google map and returns it to the calling screen as an extra
 * on a result intent. The starting point comes from the launching intent or saved state; without
 * one, the device location is requested once the map is ready. setupUi wires the list, the map
 * fragment, the search card and the select button, and getMapAsync later calls onMapReady, which
 * attaches camera and marker listeners and positions the camera. A choice ends in one of three
 * result extras, which getPlaceFromIntent decodes: a Places autocomplete pick is handed to
 * EnderecoSelectionTask after a delay, a company goes through finishWithCompany, and an address
 * through AddressResultReceiver.
 */
package br.com.ixdavel.ctncar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.EnderecoAppBarListener;
import app.listeners.EnderecoCallback;
import app.listeners.EnderecoCameraIdleListener;
import app.listeners.EnderecoCameraMoveListener;
import app.listeners.EnderecoClickListener;
import app.listeners.EnderecoMarkerClickListener;
import app.listeners.NoDragCallback;
import app.listing.EmpresaPlaceAdapter;
import app.tasks.TaskRequestQueue;
import app.ui.widget.DividerItemDecoration;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.MultiComparator;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsEndereco;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;

import app.listeners.EnderecoSelectionTask;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import retrofit2.Call;

public class EnderecoActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Created in setupUi with a Handler bound to the thread running setupUi, so onReceiveResult is
     * delivered on that same thread.
     */
    public AddressResultReceiver addressReceiver;
    public boolean searchEnabled = true;
    public boolean locationGranted = false;
    /**
     * Read from the "BuscaEnderecoPosto" extra or saved state; it picks the pin drawable in
     * setupUi, so it only affects the pin if it is set before setupUi runs.
     */
    public boolean posto = false;
    public LinearLayout selectPlaceButton;
    public ProgressBar progressBar;

    public List companies = new ArrayList();
    public GoogleMap map;
    public RecyclerView recyclerView;
    public EmpresaPlaceAdapter placesAdapter;
    /**
     * The same list object is given to placesAdapter in setupUi, so the list rows and the markers
     * from addMarkers read the same entries; every entry must be a WsEmpresaPlace, since
     * addMarkers casts to it.
     */
    public ArrayList places = new ArrayList();
    /**
     * Initial camera target; it stays null when no usable coordinates were passed in, which makes
     * onMapReady request the device location instead.
     */
    public LatLng latLng;
    public boolean showSearch = false;
    public CardView searchCard;
    public static final int REQUEST_PLACE_SEARCH_STATE = 0;
    public int markerIconSize;
    public Call dragCallback;
    /**
     * EnderecoClickListener takes a code per control: 0 is attached to the toolbar navigation, 1
     * to the search card and 2, this one, to the select-this-place button.
     */
    public final EnderecoClickListener selectPlaceListener = new EnderecoClickListener(this, 2);
    public final EnderecoAppBarListener offsetChangedListener = new EnderecoAppBarListener(this);
    public final MultiComparator placeFilter = new MultiComparator(11);

    @Override
    public final void init() {
        this.layoutId = R.layout.endereco_activity;
        this.resultCode = R.string.selecione_um_local;
        this.screenName = "Endereco";
    }

    @Override
    public final void setupUi() {
        // The search card's visibility comes from a remote config flag, with separate keys for
        // corporate and personal use.
        if (TaskRequestQueue.isCorporateUse(activity))
            this.showSearch = FirebaseRemoteConfig.getInstance().getBoolean("uso_corporativo_exibir_busca_endereco");
        else
            this.showSearch = FirebaseRemoteConfig.getInstance().getBoolean("uso_pessoal_exibir_busca_endereco");

        // Receiver for address lookup results
        this.addressReceiver = new AddressResultReceiver(new Handler());

        // Initialize Places SDK
        Places.initialize(activity, getString(R.string.google_places_key));

        // Check for location permission
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        // The pin reflects posto as it stands at the moment setupUi runs.
        ImageView pin = findViewById(R.id.iv_pin);
        pin.setImageResource(posto ? R.drawable.ic_pin_bomba : R.drawable.ic_pin_generico);
        // Alpha 0 makes the toolbar invisible while it still takes its space in the layout.
        ViewCompat.animate(toolbar)
                .alpha(0)
                .start();

        progressBar = findViewById(R.id.pb_progress);

        // Adapter
        placesAdapter = new EmpresaPlaceAdapter(activity);
        // Assigns the activity's own list rather than a copy, so later changes to places appear
        // after another notifyDataSetChanged.
        placesAdapter.places = places;
        placesAdapter.notifyDataSetChanged();
        placesAdapter.clickListener = new EnderecoCallback(this);

        // Does nothing here while map is null; map is only set in onMapReady, which the
        // getMapAsync call below triggers later.
        addMarkers();

        // Lista RecyclerView
        recyclerView = findViewById(R.id.listagem);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(placesAdapter);

        // Google maps
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        toolbar.setNavigationOnClickListener(new EnderecoClickListener(this, 0));

        // Behaviors
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        // A new AppBarLayout.Behavior carrying NoDragCallback replaces the app bar's behavior, so
        // dragging the bar itself is decided by that callback.
        AppBarLayout.Behavior behavior =
                new AppBarLayout.Behavior();
        behavior.setDragCallback(new NoDragCallback());
        params.setBehavior(behavior);

        //Pesquisa de endereços (inicializar variáveis)
        searchCard = findViewById(R.id.pesquisa);
        searchCard.setVisibility(this.showSearch ? View.VISIBLE : View.GONE);
        searchCard.setOnClickListener(new EnderecoClickListener(this, 1));

        // button "Selecione este lugar"
        selectPlaceButton = findViewById(R.id.bt_selecione_este_lugar);
        selectPlaceButton.setOnClickListener(selectPlaceListener);
        // offsetChangedListener is notified whenever the app bar's vertical offset changes.
        appBar.addOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public final void onContentReady() {
        // A coordinate of exactly 0 on either axis counts as absent, so latitude 0 with longitude
        // 10 leaves latLng unchanged.
        Intent intent = getIntent();
        if (intent != null) {
            this.posto = intent.getBooleanExtra("BuscaEnderecoPosto", false);
            double latitude = intent.getDoubleExtra("BuscaEnderecoLatitude", 0);
            double longitude = intent.getDoubleExtra("BuscaEnderecoLongitude", 0);
            if (latitude != 0 && longitude != 0) {
                this.latLng = new LatLng(latitude, longitude);
            }
        }
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BuscaEnderecoPosto"))
                this.posto = savedInstanceState.getBoolean("BuscaEnderecoPosto");
            // A missing key defaults to 0, and the same zero rule as onContentReady applies; the
            // keys match those written by onSaveInstanceState.
            double latitude = savedInstanceState.containsKey("BuscaEnderecoLatitude") ? savedInstanceState.getDouble("BuscaEnderecoLatitude") : 0;
            double longitude = savedInstanceState.containsKey("BuscaEnderecoLongitude") ? savedInstanceState.getDouble("BuscaEnderecoLongitude") : 0;
            if (latitude != 0 && longitude != 0) {
                this.latLng = new LatLng(latitude, longitude);
            }
        }
    }

    @Override
    public final void refreshData() {
    }

    /**
     * The visibility guard avoids starting a transition when the bar is already shown;
     * beginDelayedTransition on selectPlaceButton animates the change inside that layout.
     */
    public final void showProgress2() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(selectPlaceButton);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the button's layout does not shift.
     */
    public final void hideProgress() {
        if (progressBar.getVisibility() != View.INVISIBLE) {
            TransitionManager.beginDelayedTransition(selectPlaceButton);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds all markers from places: clears the map, then draws one bitmap icon per entry and
     * adds it at that entry's position. Companies get their bandeira icon on the posto background;
     * other places get their own icon on a background and size chosen by ehPostoCombustivel. Each
     * marker title is the entry's index in places as text, so the third entry gets "2". Without a
     * map it does nothing.
     */
    public final void addMarkers() {
        if (this.map != null) {
            this.map.clear();
            for (int i = 0; i < places.size(); i++) {
                WsEmpresaPlace placeL = (WsEmpresaPlace) places.get(i);
                MarkerOptions markerOptions = new MarkerOptions();

                if (placeL.ehEmpresa) {
                    // Bandeira icon drawn over the posto background
                    int size = (int) activity.getResources().getDimension(R.dimen.marker_empresa_icon);
                    Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    int bandeiraIcon = new BandeiraRepository(activity, 1).getBandeira(placeL.empresa.idBandeira).idIcone;
                    Drawable background = activity.getResources().getDrawable(R.drawable.bola_mapa_posto);
                    Drawable icon = activity.getResources().getDrawable(bandeiraIcon);
                    // Only the generic ic_bandeira drawable is tinted grey with MULTIPLY; any
                    // other bandeira icon keeps its own colours.
                    if (bandeiraIcon == R.drawable.ic_bandeira)
                        icon.setColorFilter(ContextCompat.getColor(activity, R.color.cinza_01), PorterDuff.Mode.MULTIPLY);
                    background.setBounds(0, 0, size, size);
                    // The icon is inset 16 px on every side: in a 64 px bitmap it covers 16 to 48.
                    icon.setBounds(16, 16, size - 16, size - 16);
                    background.draw(canvas);
                    icon.draw(canvas);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
                    LatLng latLng = placeL.empresa.getLatLng();
                    // A missing position throws and ends the loop; markers added before it stay on
                    // the map.
                    if (latLng == null)
                        throw new IllegalArgumentException("latlng cannot be null - a position is required.");
                    markerOptions.position(latLng);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.alpha(0.8f);
                    markerOptions.title(String.valueOf(i));
                }
                else {
                    // Place icon drawn over a background that depends on the place type
                    int size = (int) activity.getResources().getDimension(placeL.place.ehPostoCombustivel()
                            ? R.dimen.marker_place_icon_posto
                            : R.dimen.marker_place_icon);
                    Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Drawable background = activity.getResources().getDrawable(placeL.place.ehPostoCombustivel()
                            ? R.drawable.bola_mapa_posto
                            : R.drawable.bola_mapa_default);
                    Drawable icon = activity.getResources().getDrawable(placeL.place.getIcone());
                    icon.setColorFilter(ContextCompat.getColor(activity, R.color.cinza_01), PorterDuff.Mode.MULTIPLY);
                    background.setBounds(0, 0, size, size);
                    // A smaller 10 px inset than for companies: in a 48 px bitmap the icon covers
                    // 10 to 38.
                    icon.setBounds(10, 10, size - 10, size - 10);
                    background.draw(canvas);
                    icon.draw(canvas);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
                    LatLng latLng = placeL.place.getLatLng();
                    if (latLng == null)
                        throw new IllegalArgumentException("latlng cannot be null - a position is required.");
                    markerOptions.position(latLng);
                    // Fuel-station places are drawn at 0.5 alpha and other places at 0.3, both
                    // fainter than companies at 0.8.
                    markerOptions.alpha(placeL.place.ehPostoCombustivel() ? 0.5f : 0.3f);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.title(String.valueOf(i));
                }
                map.addMarker(markerOptions);
            }
        }
    }

    /**
     * Initializes Places again if needed, then starts full-screen autocomplete with request code
     * 1, which onActivityResult checks. Only ID, NAME, ADDRESS and LAT_LNG are requested, the
     * fields later wrapped in WsGooglePlace. Any failure is logged under E000342 instead of being
     * thrown.
     */
    public final void openPlaceSearch() {
        try {
            if (!Places.isInitialized()) {
                Places.initialize(activity, getString(R.string.google_places_key));
            }

            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields).build(activity);
            startActivityForResult(intent, 1);
        }
        catch (Exception e) {
            AppUtils.logError(activity, "E000342", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the autocomplete request is handled; a cancelled search or any other result code is
        // ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // Track busca de endereços
                trackEvent(screenName, "Item Lista Busca Por Nome", "Selecionado");

                Place place = Autocomplete.getPlaceFromIntent(data);

                if (place != null) {
                    WsGooglePlace selectedPlace = new WsGooglePlace(place);
                    LatLng latLng = place.getLatLng();
                    // The camera moves only when the map is ready, but the selection task is
                    // posted in either case, 1000 ms later, with code 12 and the chosen place.
                    if (this.map != null) {
                        this.appBar.setExpanded(true, true);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18);
                        map.moveCamera(cameraUpdate);
                    }
                    new Handler().postDelayed(new EnderecoSelectionTask(12, this, selectedPlace), 1000);
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // Clearing first keeps repeated calls from stacking duplicate search items.
        getMenuInflater().inflate(R.menu.pesquisar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_pesquisar) {
            openPlaceSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs both the fine-location permission and a ready map, which can arrive in either order,
     * so it is called from onMapReady and from onRequestPermissionsResult. After enabling the
     * layer it looks up a child of the map fragment's view with id 2 and, when that view uses
     * RelativeLayout params, moves it to the bottom-left corner.
     */
    public final void enableMyLocation() {
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (this.map != null) {
                this.map.setMyLocationEnabled(true);
                UiSettings uiSettings = this.map.getUiSettings();
                uiSettings.setMyLocationButtonEnabled(true);

                // Get the button view
                View locationButton = ((View) this.getSupportFragmentManager()
                                                       .findFragmentById(R.id.map)
                                                       .getView()).findViewById(Integer.parseInt("2"));
                // and next place it, on bottom left
                if (locationButton != null && locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                    // position on left bottom
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    // A rule value of 0 removes that rule, so the right and top alignments are
                    // cleared and do not combine with the new bottom and left ones.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    // Converts 10 dp to pixels for the screen density, truncated to int: 30 px at
                    // density 3.0.
                    int margin_in_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,  getResources().getDisplayMetrics());
                    layoutParams.setMargins(margin_in_dp, margin_in_dp, margin_in_dp, margin_in_dp);
                    locationButton.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The listeners are attached before the camera is moved below, so they see that first
        // move.
        this.map.setOnCameraMoveStartedListener(new EnderecoCameraMoveListener(this));
        this.map.setOnCameraIdleListener(new EnderecoCameraIdleListener(this));
        this.map.setOnMarkerClickListener(new EnderecoMarkerClickListener(this));

        enableMyLocation();

        if (this.map != null) {
            // With a start point the camera centres there at zoom 18; otherwise
            // AppUtils.requestLocation fetches the device position and passes it to
            // EnderecoCallback.
            if (latLng != null) {
                this.appBar.setExpanded(true, true);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18);
                map.moveCamera(cameraUpdate);
            }
            else {
                AppUtils.requestLocation(activity, new EnderecoCallback(this));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("BuscaEnderecoPosto", this.posto);
            // Coordinates are written only when latLng is set, so with no point restoreState finds
            // no keys and leaves latLng null.
            if (this.latLng != null) {
                savedInstanceState.putDouble("BuscaEnderecoLatitude", this.latLng.latitude);
                savedInstanceState.putDouble("BuscaEnderecoLongitude", this.latLng.longitude);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 0 is the request made in setupUi; any other code goes to the superclass. The camera
        // step repeats onMapReady's so it runs again once permission is granted after the map was
        // ready; if the map is not ready yet, onMapReady handles it later.
        if (requestCode == 0) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Enable the my location layer if the permission has been granted.
                enableMyLocation();
                if (this.map != null) {
                    if (latLng != null) {
                        this.appBar.setExpanded(true, true);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18);
                        map.moveCamera(cameraUpdate);
                    }
                    else {
                        AppUtils.requestLocation(activity, new EnderecoCallback(this));
                    }
                }
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onReceiveResult(int resultCode, Bundle resultData) {
            // The progress bar is hidden for every result. Code 1 carries a WsEndereco under
            // "Localizacao", which is returned to the caller under
            // "BuscaEnderecoResultadoEndereco"; any other code shows the no-internet snackbar only
            // when the network is down, and otherwise nothing.
            hideProgress();
            if (resultCode == 1) {
                WsEndereco address = resultData.getParcelable("Localizacao");

                // Add address to intent and return to last screen
                Intent returnIntent = new Intent();
                returnIntent.putExtra("BuscaEnderecoResultadoEndereco", address);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
            else
                if (!AppUtils.isNetworkAvailable(activity))
                AppUtils.showNoInternetSnackbar(activity, recyclerView);
        }
    }

    /**
     * Decodes the result intent this screen produces. The extras are checked in the order place,
     * company, address, and only the first one present is used; null data or none of the three
     * gives null.
     */
    public static WsEmpresaPlace getPlaceFromIntent(Intent data) {
        WsEmpresaPlace placeL = null;

        if (data != null) {
            if (data.hasExtra("BuscaEnderecoResultadoPlace")) {
                WsGooglePlace place = data
                        .getParcelableExtra("BuscaEnderecoResultadoPlace");
                placeL = new WsEmpresaPlace(place);
            }
            else if (data.hasExtra("BuscaEnderecoResultadoEmpresa")) {
                WsEmpresaDTO empresa = data
                        .getParcelableExtra("BuscaEnderecoResultadoEmpresa");
                placeL = new WsEmpresaPlace(empresa);
            }
            else if (data.hasExtra("BuscaEnderecoResultadoEndereco")) {
                WsEndereco endereco = data
                        .getParcelableExtra("BuscaEnderecoResultadoEndereco");
                placeL = new WsEmpresaPlace(endereco);
            }
        }
        return placeL;
    }

    /**
     * Finishes with the company only when AppUtils.isDevUpload is true; otherwise it posts
     * EnderecoSelectionTask with code 13 and the same company after 1000 ms, leaving the screen
     * open.
     */
    public static void finishWithCompany(EnderecoActivity enderecoActivity, WsEmpresaDTO place) {
        if (AppUtils.isDevUpload(enderecoActivity.activity)) {
            // Add place to intent and return to last screen
            Intent returnIntent = new Intent();
            returnIntent.putExtra("BuscaEnderecoResultadoEmpresa", place);
            enderecoActivity.setResult(RESULT_OK, returnIntent);
            enderecoActivity.finish();
        }
        else {
            // Retry later
            new Handler().postDelayed(new EnderecoSelectionTask(13, enderecoActivity, place), 1000);
        }
    }
}
