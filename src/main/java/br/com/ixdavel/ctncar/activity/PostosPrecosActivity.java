/*
 * Shows fuel stations on a Google map with their prices for one chosen fuel type, and lets the
 * user filter by fuel, search an address and open a station's details or registration form. Setup
 * runs through the BaseActivity hooks: onContentReady reads the vehicle id, setupUi wires the
 * views and asks for the map, loadFilters picks the fuel, and onMapReady installs the map
 * listeners and starts a location request. The chosen fuel id lives in filter.count and is read by
 * refreshMarkers and openForm. The companies list and selectedCompany decide which markers are
 * drawn and how strongly each one shows. Clicks, camera moves and location results are handled by
 * listener objects that receive this activity.
 */
package br.com.ixdavel.ctncar.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BandeiraDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listeners.PostosCameraListener;
import app.listeners.PostosPrecosCameraIdleListener;
import app.listeners.PostosPrecosClickListener;
import app.listeners.PostosPrecosListener;
import app.listeners.PostosPrecosMapClickListener;
import app.listeners.PostosPrecosMarkerClickListener;
import app.listeners.PostosSpanSizeLookup;

import app.listing.PostoFilterAdapter;
import app.listing.SelectedFilterAdapter;

import app.util.NetworkUtils;
import app.util3.AppUtils;
import app.util3.Settings;

import app.ui.widget.UiUtils;

import retrofit2.Call;

/**
 * Implements OnMapReadyCallback so setupUi can pass this activity to getMapAsync. The map field
 * stays null until onMapReady runs, and every other method that touches map checks for null first.
 */
public class PostosPrecosActivity extends BaseActivity implements OnMapReadyCallback {
    // region Atributos
    public static final int DEFAULT_ID = 0;

    /**
     * Result code for the Places autocomplete screen, matched in onActivityResult;
     * REQUEST_LOCATION below is the permission request code checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_ENDERECO = 1;
    private static final int REQUEST_COMPANY = 99;
    private static final int REQUEST_LOCATION = 0;

    public int vehicleId;
    /**
     * Active fuel filter built by loadFilters. Its count field holds the selected fuel type id,
     * which is used to pick prices, dim markers and prefill the form.
     */
    public Settings filter;
    /**
     * Replaced by loadFilters with eight Settings entries, one per fuel id from 1 to 8, and shared
     * with selectFilterAdapter. Only the selected entry has visible set.
     */
    public ArrayList selectFilterItems;
    public LatLng location, userLocation;
    public Call dataHolder;
    /**
     * Stations drawn by refreshMarkers. Each marker's title holds the station's index in this
     * list.
     */
    public List companies;
    /**
     * When non-null, refreshMarkers compares idEmpresa to highlight this station and fade the
     * rest. hideDetails sets it back to null.
     */
    public WsEmpresaDTO selectedCompany;
    public GoogleMap map;

    public FrameLayout rootLayout, detailsLayout;
    public ProgressBar progressBar;
    public FloatingActionButton addButton;
    public ImageView flagImage;
    public RobotoTextView nameText, addressText, distanceText, unavailableText, priceText, fuelText, timeText,
            reportText;
    public LinearLayout distanceLayout, filterSelectLayout, reportLayout;
    public RobotoButton clearFilterButton;
    public RecyclerView filterRecycler, selectFilterRecycler;
    public SelectedFilterAdapter filterAdapter;
    public PostoFilterAdapter selectFilterAdapter;
    // endregion

    // region Construtor
    public PostosPrecosActivity() {
        vehicleId = DEFAULT_ID;
        selectFilterItems = new ArrayList();
        companies = new ArrayList();

        detailsClickListener = new PostosPrecosClickListener(this, 5);
        cancelClickListener = new PostosPrecosClickListener(this, 6);
        filterItemListener = new PostosPrecosListener(this);
        addClickListener = new PostosPrecosClickListener(this, 0);
    }
    // endregion

    // region BaseActivity
    @Override
    public final void init() {
        // Only sets values that BaseActivity uses. screenName is also the category passed to every
        // trackEvent call in this class.
        layoutId = R.layout.postos_precos_fragment;
        screenName = "Postos e Precos - Mapa";
        resultCode = R.string.onde_abastecer;
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public void onDestroy() {
        // Libera o layout de marcador compartilhado criado por esta tela
        if (UiUtils.cachedView != null && UiUtils.cachedView.getContext() == this) {
            UiUtils.cachedView = null;
            UiUtils.cachedImageView = null;
            UiUtils.cachedTextView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onContentReady() {
        // Busca informações repassadas
        Intent intent = getIntent();
        // Without an intent or an id_veiculo extra the vehicle id falls back to 0, which makes
        // loadFilters skip the vehicle fuel lookup.
        if (intent != null) {
            vehicleId = intent.getIntExtra("id_veiculo", DEFAULT_ID);
        } else {
            vehicleId = DEFAULT_ID;
        }
    }

    @Override
    public final void setupUi() {
        // Inicia componente de busca de endereços
        String key = getString(R.string.google_places_key);
        // Places must be initialized before the search menu item builds its autocomplete intent.
        // onOptionsItemSelected initializes it again only if this call has not taken effect.
        Places.initialize(activity, key);

        // Obtém permissão de acesso a localização
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }

        // Busca componentes de tela
        addButton = (FloatingActionButton) findViewById(R.id.action_novo);
        LinearLayout filterLayout = findViewById(R.id.ll_filtro);
        rootLayout = (FrameLayout) findViewById(R.id.fl_root);
        filterSelectLayout = findViewById(R.id.ll_filtro_selecionar);
        clearFilterButton = findViewById(R.id.btn_limpar_filtro);
        RobotoButton closeFilterButton = (RobotoButton) findViewById(R.id.btn_fechar_filtro);
        filterAdapter = new SelectedFilterAdapter();
        // Each adapter gets an empty list before it is attached. loadFilters replaces both lists
        // right after.
        filterAdapter.items = new ArrayList();
        filterAdapter.activity = activity;
        filterAdapter.inflater = LayoutInflater.from(activity);
        filterRecycler = (RecyclerView) findViewById(R.id.rv_filtro);
        selectFilterAdapter = new PostoFilterAdapter();
        selectFilterAdapter.items = new ArrayList();
        selectFilterAdapter.inflater = LayoutInflater.from(activity);
        selectFilterRecycler = (RecyclerView) findViewById(R.id.rv_selecionar_filtro);
        progressBar = findViewById(R.id.pb_progress);
        detailsLayout = findViewById(R.id.fl_detalhes);
        flagImage = findViewById(R.id.iv_bandeira);
        nameText = findViewById(R.id.tv_nome);
        addressText = findViewById(R.id.tv_endereco);
        distanceLayout = findViewById(R.id.ll_distancia);
        distanceText = findViewById(R.id.tv_distancia);
        unavailableText = findViewById(R.id.tv_indisponivel);
        priceText = findViewById(R.id.tv_preco);
        fuelText = findViewById(R.id.tv_combustivel);
        timeText = findViewById(R.id.tv_tempo);
        reportText = findViewById(R.id.tv_informar);
        reportLayout = findViewById(R.id.ll_informar);
        RobotoButton goButton = findViewById(R.id.btn_ir);
        LinearLayout detailsButton = findViewById(R.id.ll_mais);
        LinearLayout topDetailsLayout = findViewById(R.id.ll_detalhes_posto);

        // Define os atributos dos elementos
        addButton.setOnClickListener(addClickListener);
        filterLayout.setOnClickListener(new PostosPrecosClickListener(this, 1));
        // The filter panel and the clear button start hidden. The details panel starts INVISIBLE
        // rather than GONE, which matches the visibility check in hideDetails, so its slide
        // animation only runs after the panel has been shown.
        filterSelectLayout.setVisibility(View.GONE);
        clearFilterButton.setVisibility(View.GONE);
        clearFilterButton.setOnClickListener(new PostosPrecosClickListener(this, 2));
        closeFilterButton.setOnClickListener(new PostosPrecosClickListener(this, 3));
        filterAdapter.filterController = filterItemListener;
        filterRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setAdapter(filterAdapter);
        selectFilterAdapter.callback = filterItemListener;
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        // Two-column grid whose item span sizes come from PostosSpanSizeLookup.
        manager.setSpanSizeLookup(new PostosSpanSizeLookup(this));
        selectFilterRecycler.setLayoutManager(manager);
        selectFilterRecycler.setAdapter(selectFilterAdapter);
        detailsLayout.setVisibility(View.INVISIBLE);
        goButton.setOnClickListener(new PostosPrecosClickListener(this, 4));
        detailsButton.setOnClickListener(detailsClickListener);
        topDetailsLayout.setOnClickListener(detailsClickListener);

        // Obtém o mapa
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, so map is still null for the rest of this
        // method.
        mapFragment.getMapAsync(this);

        // Atualiza componentes de tela
        loadFilters();

        // Obtém permissão de acesso a localizacao
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from stacking the inflated items.
        menu.clear();
        getMenuInflater().inflate(R.menu.posto_combustivel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The filter item falls through to showFilter at the end, search opens the Places
        // autocomplete, and any other item goes to the superclass.
        if (itemId != R.id.action_filtro) {
            if (itemId != R.id.action_pesquisar) {
                return super.onOptionsItemSelected(item);
            }

            // Registra evento
            trackEvent(screenName, "Busca Por Nome", "Click");
            try {
                // Inicia componentes
                if (!Places.isInitialized()) {
                    String key = getString(R.string.google_places_key);
                    Places.initialize(activity, key);
                }

                // Define campos obtidos com base no endereço localizado
                List<Place.Field> fields = Arrays.asList(
                        Place.Field.ID,
                        Place.Field.NAME,
                        Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                // Inicia activity
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(activity);
                startActivityForResult(intent, REQUEST_ENDERECO);
            } catch (Exception e) {
                // A failure while building or starting the autocomplete is logged under E000342,
                // and the item is still reported as handled.
                AppUtils.logError(activity, "E000342", e);
            }
            return true;

        }

        // Registra evento
        trackEvent(screenName, "Filtro", "Click");
        showFilter();
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Valida item selecionado
        if (requestCode == REQUEST_ENDERECO && resultCode == RESULT_OK) {
            // Registra evento
            trackEvent(screenName, "Item Lista Busca Por Nome", "Selecionado");

            // Obtém endereço localizado
            Place place = Autocomplete.getPlaceFromIntent(data);
            if (place != null) {
                // Obtém coordenadas do endereço
                LatLng location = place.getLatLng();

                // Desloca câmera para localização selecionada
                if (map != null) {
                    // Animates to the chosen place at street-level zoom 15.
                    CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(location, 15f);
                    map.animateCamera(camera);
                }
            }
        }
    }
    // endregion

    // region Maps
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Caso não seja a permissão de localização repassa a chamada ao método original
        if (requestCode != REQUEST_LOCATION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Valida resposta da requisição
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Atualiza a localização
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (map != null) {
                    // Shows the user's location on the map but hides the map's own my-location
                    // button.
                    map.setMyLocationEnabled(true);
                    UiSettings settings = map.getUiSettings();
                    settings.setMyLocationButtonEnabled(false);
                }
            }
            updateLocation();
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Obtém mapa
        map = googleMap;

        // Muda o estilo do mapa
        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style);
        googleMap.setMapStyle(style);

        // Define os listeners do mapa
        map.setOnCameraMoveStartedListener(new PostosCameraListener(this));

        map.setOnMapClickListener(new PostosPrecosMapClickListener(this));

        map.setOnCameraIdleListener(new PostosPrecosCameraIdleListener(this));

        map.setOnMarkerClickListener(new PostosPrecosMarkerClickListener(this));

        // Caso seja para gerar imagens do app
        if (AppUtils.isConfigPrint(activity)) {
            // Define localização padrão
            LatLng location = new LatLng(-23.570305, -46.691553);
            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(location, 15.5f);
            map.moveCamera(camera);

            // Reaplica o estilo do mapa
            style = MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style);
            map.setMapStyle(style);
            return;
        }

        // Verifica a permissão de localização
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (map != null) {
                map.setMyLocationEnabled(true);
                UiSettings settings = map.getUiSettings();
                settings.setMyLocationButtonEnabled(false);

            }
        }

        // Atualiza a localização
        updateLocation();
    }
    // endregion

    // region Mostrar
    public final void hideProgress() {
        // Verifica a visibilidade da barra de progresso
        if (progressBar.getVisibility() != View.INVISIBLE) {
            // Esconde barra de progresso
            TransitionManager.beginDelayedTransition(rootLayout);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void hideDetails() {
        // Remove a empresa selecionada
        selectedCompany = null;

        // Atualiza marcadores
        refreshMarkers();

        // Verifica a visibilidade do detalhes na empresa
        if (detailsLayout.getVisibility() != View.INVISIBLE) {
            // Esconde detalhes na empresa
            Context c = activity;
            Animation animation = AnimationUtils.loadAnimation(c, R.anim.slide_down);
            detailsLayout.startAnimation(animation);
            detailsLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void hideFilterSelect() {
        // Verifica a visibilidade da seleção de filtros
        if (filterSelectLayout.getVisibility() != View.GONE) {
            // Esconde o layout de filtro
            TransitionManager.beginDelayedTransition(rootLayout);
            filterSelectLayout.setVisibility(View.GONE);
        }
    }

    public final void showFilter() {
        // Esconde detalhes caso esteja visível
        hideDetails();

        // Mostra botão de adicionar
        if (!addButton.isHidden()) {
            addButton.hide(true);
        }

        // Verifica a visibilidade da seleção de filtros
        if (filterSelectLayout.getVisibility() != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(rootLayout);
            filterSelectLayout.setVisibility(View.VISIBLE);
        }
    }
    // endregion

    // region Auxiliares
    public final void loadFilters() {
        // Atualiza combustível do filtro de empresa
        int fuelId = AppUtils.getPrefInt(activity, "PostosPrecosIdCombustivelFiltro");
        // The vehicle's usual fuel is looked up only for a real vehicle with no stored choice.
        if (vehicleId > 0 && fuelId == 0) {
            // Busca tipo de combustível do veículo
            CombustivelDTO fuel = null;
            try {
                // Prepara dados
                BaseActivity activity = PostosPrecosActivity.this.activity;
                BaseTableDao dao = new CombustivelDao(activity);

                // Busca tipo mais frequente de combustível
                int vehicle = vehicleId;
                // Groups the vehicle's fill-ups by fuel and keeps the biggest group. For example,
                // three rows with IdCombustivel 2 and one with 4 give (3, 2) and (1, 4), so 2 is
                // picked. Equal counts are resolved by whatever order SQLite returns.
                StringBuilder query = new StringBuilder();
                query.append(" SELECT ");
                query.append("     COUNT(*) AS total, ");
                query.append("     IdCombustivel ");
                query.append(" FROM ");
                query.append("     TbAbastecimento ");
                query.append(" WHERE ");
                query.append("     IdVeiculo = ");
                query.append(vehicle);
                query.append(" GROUP BY ");
                query.append("     IdCombustivel ");
                query.append(" ORDER BY ");
                query.append("     total DESC ");
                query.append(" LIMIT 1");

                int id = DEFAULT_ID;
                SQLiteDatabase db = DatabaseManager.getDatabase(activity);
                Cursor cursor = db.rawQuery(query.toString(), null);
                // With no rows, id stays 0 and no fuel record is loaded.
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    id = cursor.getInt(cursor.getColumnIndex("IdCombustivel"));
                }
                cursor.close();

                // Busca tipo de combustível do abastecimento
                if (id > 0) {
                    fuel = (CombustivelDTO) dao.findByPrimaryKey(id);
                }
            } catch (SQLException e) {
                // A database error is logged as E000349 and leaves fuel null, so nothing is stored
                // and the default below applies.
                AppUtils.logError(activity, "E000349", e);
            }

            // Salva o tipo de combustível no filtro
            if (fuel != null && fuel.companyFuelId > 0) {
                // Stores the fuel's companyFuelId, the id the station filter uses, so later
                // openings skip the query.
                AppUtils.putPrefInt(activity, fuel.companyFuelId, "PostosPrecosIdCombustivelFiltro");
                fuelId = fuel.companyFuelId;
            }
        }

        // Define o tipo de combustível padrão
        int id = fuelId != 0 ? fuelId : 1;
        String title = NetworkUtils.getFuelTypeName(activity, id);
        if (TextUtils.isEmpty(title)) {
            id = 1;
            title = NetworkUtils.getFuelTypeName(activity, id);
        }

        // Cria o filtro de combustível
        filter = new Settings();
        // The single chip shown in the horizontal list. It uses the same id 2 and type 1 as every
        // entry in the selection grid below.
        filter.id = 2;
        filter.type = 1;
        filter.count = id;
        filter.title = title;
        filter.visible = true;
        filter.enabled = true;

        // Atualiza tela
        ArrayList items = new ArrayList();
        items.add(filter);
        filterAdapter.items = items;
        filterAdapter.notifyDataSetChanged();

        // Atualiza filtro de seleção
        int selectedFuelId = filter.count;
        ArrayList fuelItems = new ArrayList();
        // Builds entries for fuel ids 1 through 8. With selected id 3, only the third entry gets
        // visible true, which marks it in the grid.
        for (int i = 1; i < 9; i++) {
            String fuelName = NetworkUtils.getFuelTypeName(activity, i);
            Settings item = new Settings();
            item.id = 2;
            item.type = 1;
            item.count = i;
            item.title = fuelName;
            item.visible = false;
            if (i == selectedFuelId) {
                item.visible = true;
            }
            fuelItems.add(item);
        }
        selectFilterItems = fuelItems;
        selectFilterAdapter.items = fuelItems;
        selectFilterAdapter.notifyDataSetChanged();
        // Redraws with the new fuel's prices and closes the selection panel.
        refreshMarkers();
        hideFilterSelect();
    }

    public final void openForm(boolean update) {
        // Abre tela de cadastro de postos
        Intent intent = new Intent(activity, PostoCombustivelActivity.class);
        // Sends the selected station (which may be null), the location field, the current fuel id
        // and the edit flag. The result returns under REQUEST_COMPANY.
        intent.putExtra("EmpresaDTO", selectedCompany);
        intent.putExtra("Localizacao", location);
        intent.putExtra("id_combustivel", filter.count);
        intent.putExtra("editar", update);
        activity.startActivityForResult(intent, REQUEST_COMPANY);
    }

    public final void refreshMarkers() {
        // Valida mapa
        if (map != null) {
            // Limpa o mapa
            // Clears all markers first so repeated refreshes do not stack duplicates.
            map.clear();

            // Prepara dados
            boolean selected = selectedCompany != null;

            // Cria os marcadores dos locais
            for (int i = 0; i < companies.size(); i++) {
                // Prepara dados
                MarkerOptions marker = new MarkerOptions();
                WsEmpresaDTO company = (WsEmpresaDTO) companies.get(i);

                // Trata a seleção do marcador
                if (selected) {
                    // The selected station is drawn at alpha 1. Others get 0.8 when they offer the
                    // filtered fuel and 0.5 when they do not, so with fuel 3 chosen a station
                    // without fuel 3 gets 0.5.
                    if (selectedCompany.idEmpresa == company.idEmpresa) {
                        // Seleciona o marcador
                        company.selecionada = true;
                        marker.alpha(1);
                    } else {
                        // Desmarca o marcador
                        company.selecionada = false;
                        marker.alpha(company.temCombustivel(filter.count) ? 0.8f : 0.5f);
                    }
                } else {
                    // Desmarca o marcador
                    marker.alpha(company.temCombustivel(filter.count) ? 0.8f : 0.5f);
                }

                // Cria o layout do marcador, reaproveitado entre os marcadores
                Context c = activity;
                int fuelId = filter.count;
                // One inflated view serves every marker. It is refilled with this station's flag
                // and price and drawn into a new bitmap, and only the bitmap goes to the map, so
                // reusing the view never changes earlier markers.
                if (UiUtils.cachedView == null) {
                    LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    UiUtils.cachedView = inflater.inflate(R.layout.postos_precos_marker, null);
                    UiUtils.cachedImageView = (ImageView) UiUtils.cachedView.findViewById(R.id.iv_bandeira);
                    UiUtils.cachedTextView = (RobotoTextView) UiUtils.cachedView.findViewById(R.id.tv_preco);
                }
                // Flag icon comes from the station's idBandeira through BandeiraRepository.
                BandeiraDTO flag = new BandeiraRepository(c, 1).getBandeira(company.idBandeira);
                UiUtils.cachedImageView.setImageResource(flag.idIcone);
                UiUtils.cachedTextView.setText(company.getPrecoFormatado(c, fuelId));
                // In highlight mode, the flag and price of non-selected stations are also faded to
                // 0.3 inside the bitmap, on top of the marker alpha.
                if (selected) {
                    if (company.selecionada) {
                        UiUtils.cachedImageView.setAlpha(1.0f);
                        UiUtils.cachedTextView.setAlpha(1.0f);
                    } else {
                        UiUtils.cachedImageView.setAlpha(0.3f);
                        UiUtils.cachedTextView.setAlpha(0.3f);
                    }
                } else {
                    UiUtils.cachedImageView.setAlpha(1.0f);
                    UiUtils.cachedTextView.setAlpha(1.0f);
                }

                // Desenha o layout em um bitmap
                UiUtils.cachedView.measure(0, 0);
                View markerView = UiUtils.cachedView;
                markerView.layout(0, 0, markerView.getMeasuredWidth(), UiUtils.cachedView.getMeasuredHeight());
                UiUtils.cachedView.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(UiUtils.cachedView.getMeasuredWidth(),
                        UiUtils.cachedView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(-1, PorterDuff.Mode.SRC_IN);
                Drawable background = UiUtils.cachedView.getBackground();
                if (background != null) {
                    background.draw(canvas);
                }
                UiUtils.cachedView.draw(canvas);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);

                // Define o icone do marcador
                LatLng position = company.getLatLng();
                // A station without coordinates throws and ends the loop. Markers already added in
                // this pass stay on the map.
                if (position == null) {
                    throw new IllegalArgumentException("latlng cannot be null - a position is required.");
                }

                // Move posição do marcador para alinhar ao icone
                marker.position(position);
                // The point at the horizontal center and 85% down the bitmap sits on the station's
                // coordinate.
                marker.anchor(0.5f, 0.85f);
                marker.icon(icon);

                // Define o menu do marcador
                marker.title(String.valueOf(i));

                // Adiciona o marcador no mapa
                map.addMarker(marker);
            }
        }
    }

    public final void updateLocation() {
        // Com permissão de localização, busca a localização do usuário
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (map != null) {
                map.setMyLocationEnabled(true);
                AppUtils.requestLocation(activity, new PostosPrecosListener(this));
            }
        }
    }
    // endregion

    // region Listeners

    public final PostosPrecosClickListener addClickListener;
    public final PostosPrecosListener filterItemListener;
    public final PostosPrecosClickListener cancelClickListener;
    public final PostosPrecosClickListener detailsClickListener;
    // endregion

}
