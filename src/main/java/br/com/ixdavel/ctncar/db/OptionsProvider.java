/*
 * Builds the fixed choice lists the screens offer and looks up single entries in them by id. kind
 * picks which list getOptions returns: 0 for places from the database, 2 for period filters, 5 for
 * user types, and the default for vehicle types. Each get method iterates getOptions and casts its
 * items, so it must be called on a provider of the matching kind. getSearchOptions converts a list
 * into Search entries; for kind 4 it builds the fuel types from resources. getDeviceInfo is
 * independent of kind and describes the app and device for the web service.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.util.DisplayMetrics;

import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.ws.model.models.WsDispositivo;

import java.util.ArrayList;
import java.util.Iterator;

public final class OptionsProvider {
    /**
     * Selects the branch in getOptions and getSearchOptions; a value that matches no case selects
     * the vehicle types.
     */
    public final int kind;
    public Context context;

    public OptionsProvider() {
        // 7 matches no case, so a provider built this way serves the vehicle-type branches.
        kind = 7;
    }

    public OptionsProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * 1 maps to day and 3 to year; every other id, including 0, becomes month with id 2.
     */
    public PeriodoDTO getPeriodo(int periodId) {
        Context context = this.context;
        if (periodId != 1) {
            if (periodId != 3) {
                return new PeriodoDTO(2, context.getString(R.string.mes));
            }
            return new PeriodoDTO(3, context.getString(R.string.ano));
        }
        return new PeriodoDTO(1, context.getString(R.string.dia));
    }

    public PeriodoFiltroDTO getPeriodoFiltro(int filterId) {
        // The loop casts each item to PeriodoFiltroDTO, so this needs kind 2; an unknown filterId
        // yields a new "whole period" entry with id 5.
        ArrayList options = getOptions();
        Iterator iterator = options.iterator();

        while (iterator.hasNext()) {
            PeriodoFiltroDTO option = (PeriodoFiltroDTO) iterator.next();
            if (filterId == option.id) {
                return option;
            }
        }

        return new PeriodoFiltroDTO(5, context.getString(R.string.periodo_todo_periodo));
    }

    /**
     * Id 0 is treated as 1, and the id is 1-based into three parallel resource arrays: id 3 reads
     * index 2 of the names and of both image arrays. An id above the array length throws
     * ArrayIndexOutOfBoundsException. Both TypedArrays are recycled before returning.
     */
    public TipoCombustivelDTO getTipoCombustivel(int fuelId) {
        Context context = this.context;
        int effectiveId;
        if (fuelId == 0) {
            effectiveId = 1;
        } else {
            effectiveId = fuelId;
        }

        String[] optionNames = context.getResources().getStringArray(R.array.tipo_combustivel);
        TypedArray drawableColors = context.getResources().obtainTypedArray(R.array.tipo_combustivel_imagens);
        TypedArray drawables = context.getResources().obtainTypedArray(R.array.tipo_combustivel_imagens_historico);
        int index = effectiveId - 1;
        String optionName = optionNames[index];
        int drawableRes = drawableColors.getResourceId(index, -1);
        int secondaryDrawableRes = drawables.getResourceId(index, -1);
        drawableColors.recycle();
        drawables.recycle();
        return new TipoCombustivelDTO(this.context, effectiveId, optionName, drawableRes, secondaryDrawableRes);
    }

    /**
     * Needs kind 5; 0 is treated as 1 and any unmatched id returns the first user type.
     */
    public TipoUsuarioDTO getTipoUsuario(int kindId) {
        if (kindId == 0) {
            kindId = 1;
        }

        ArrayList options = getOptions();
        Iterator iterator = options.iterator();

        while (iterator.hasNext()) {
            TipoUsuarioDTO option = (TipoUsuarioDTO) iterator.next();
            if (kindId == option.id) {
                return option;
            }
        }

        return (TipoUsuarioDTO) options.get(0);
    }

    /**
     * Needs the vehicle-type kind; any unmatched id, including 0, returns the first entry (id 1).
     */
    public TipoVeiculoDTO getTipoVeiculo(int typeId) {
        ArrayList options = getOptions();
        Iterator iterator = options.iterator();

        while (iterator.hasNext()) {
            TipoVeiculoDTO option = (TipoVeiculoDTO) iterator.next();
            if (option.id == typeId) {
                return option;
            }
        }

        return (TipoVeiculoDTO) options.get(0);
    }

    public ArrayList getOptions() {
        switch (kind) {
            case 0: {
                Context context = this.context;
                ArrayList options = new ArrayList();
                try {
                    // Merges fuel stations (Tipo 1) and places (Tipo 2) into one list sorted by
                    // name; UNION drops rows that are identical in every column.
                    Cursor cursor = DatabaseManager.getReadableDatabase(context).rawQuery(" SELECT      Tipo, Id, Nome, PlaceId, Endereco, Latitude, Longitude FROM ( SELECT     1 Tipo,     IdPostoCombustivel Id,     Nome,     PlaceId,     Endereco,     Latitude,     Longitude FROM     TbPostoCombustivel UNION SELECT     2 Tipo,     IdLocal Id,     Nome,     PlaceId,     Endereco,     Latitude,     Longitude FROM     TbLocal )  ORDER BY     Nome ASC;", null);

                    while (cursor.moveToNext()) {
                        PlaceItem item = new PlaceItem();
                        int typeId = cursor.getInt(cursor.getColumnIndex("Tipo"));
                        // Any Tipo other than 1 or 2 is stored as 0.
                        switch (typeId) {
                            case 1:
                                typeId = 1;
                                break;
                            case 2:
                                typeId = 2;
                                break;
                            default:
                                typeId = 0;
                                break;
                        }
                        item.type = typeId;
                        item.id = cursor.getInt(cursor.getColumnIndex("Id"));
                        item.name = cursor.getString(cursor.getColumnIndex("Nome"));
                        cursor.getString(cursor.getColumnIndex("PlaceId"));
                        item.address = cursor.getString(cursor.getColumnIndex("Endereco"));
                        item.latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
                        item.longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                        options.add(item);
                    }

                    cursor.close();
                } catch (Exception error) {
                    // On error the rows read so far are still returned.
                    AppUtils.logError(context, "E000331", error);
                }
                return options;
            }
            case 2: {
                ArrayList options = new ArrayList();
                options.add(new PeriodoFiltroDTO(1, context.getString(R.string.periodo_ultimo_mes)));
                options.add(new PeriodoFiltroDTO(2, context.getString(R.string.periodo_ultimos_tres_meses)));
                options.add(new PeriodoFiltroDTO(3, context.getString(R.string.periodo_ultimos_seis_meses)));
                options.add(new PeriodoFiltroDTO(4, context.getString(R.string.periodo_ultimo_ano)));
                options.add(new PeriodoFiltroDTO(5, context.getString(R.string.periodo_todo_periodo)));
                options.add(new PeriodoFiltroDTO(6, context.getString(R.string.periodo_personalizado)));
                return options;
            }
            case 5: {
                ArrayList options = new ArrayList();
                options.add(new TipoUsuarioDTO(1, context.getString(R.string.tipo_usuario_01), null));
                options.add(new TipoUsuarioDTO(2, context.getString(R.string.tipo_usuario_02), context.getString(R.string.descricao_gestor)));
                options.add(new TipoUsuarioDTO(3, context.getString(R.string.tipo_usuario_03), context.getString(R.string.descricao_motorista)));
                return options;
            }
            default: {
                ArrayList options = new ArrayList();
                options.add(new TipoVeiculoDTO(1, context.getString(R.string.tipo_veiculo_01), R.drawable.ic_form_carro));
                options.add(new TipoVeiculoDTO(2, context.getString(R.string.tipo_veiculo_02), R.drawable.ic_form_moto));
                options.add(new TipoVeiculoDTO(3, context.getString(R.string.tipo_veiculo_03), R.drawable.ic_form_onibus));
                options.add(new TipoVeiculoDTO(4, context.getString(R.string.tipo_veiculo_04), R.drawable.ic_form_caminhao));
                return options;
            }
        }
    }

    /**
     * Turns the current kind's options into Search entries carrying the same id and name. Kind 2
     * takes the period filters and kind 4 takes the fuel types, with 1-based ids matching
     * getTipoCombustivel. Every other kind takes the vehicle types, with the icon copied from
     * categoria.
     */
    public ArrayList getSearchOptions() {
        switch (kind) {
            case 2: {
                ArrayList gridItems = getOptions();
                ArrayList searches = new ArrayList();
                Iterator iterator = gridItems.iterator();

                while (iterator.hasNext()) {
                    PeriodoFiltroDTO item = (PeriodoFiltroDTO) iterator.next();
                    searches.add(new Search(item.id, item.nome));
                }

                return searches;
            }
            case 4: {
                ArrayList options = new ArrayList();
                Context context = this.context;
                String[] optionNames = context.getResources().getStringArray(R.array.tipo_combustivel);
                TypedArray drawableColors = context.getResources().obtainTypedArray(R.array.tipo_combustivel_imagens);
                TypedArray drawables = context.getResources().obtainTypedArray(R.array.tipo_combustivel_imagens_historico);

                for (int i = 0; i < optionNames.length; i++) {
                    int resId = drawableColors.getResourceId(i, -1);
                    int secondaryResId = drawables.getResourceId(i, -1);
                    int position = i + 1;
                    TipoCombustivelDTO option = new TipoCombustivelDTO(this.context, position, optionNames[i], resId, secondaryResId);
                    options.add(option);
                }
                drawableColors.recycle();
                drawables.recycle();

                ArrayList searches = new ArrayList();
                Iterator iterator = options.iterator();

                while (iterator.hasNext()) {
                    TipoCombustivelDTO item = (TipoCombustivelDTO) iterator.next();
                    Search search = new Search(item.id, item.nome);
                    search.idIcone = item.iconRes;
                    searches.add(search);
                }

                return searches;
            }
            default: {
                ArrayList gridItems = getOptions();
                ArrayList searches = new ArrayList();
                Iterator iterator = gridItems.iterator();

                while (iterator.hasNext()) {
                    TipoVeiculoDTO item = (TipoVeiculoDTO) iterator.next();
                    Search search = new Search(item.id, item.nome);
                    search.idIcone = item.categoria;
                    searches.add(search);
                }

                return searches;
            }
        }
    }

    public WsDispositivo getDeviceInfo() {
        WsDispositivo device = new WsDispositivo();
        Context context = this.context;
        // versao is the upper-cased unlimited-fleet SKU when the pro check passes, otherwise
        // "FREE".
        device.versao = TaskRequestQueue.isProAvailable(context) ? TaskRequestQueue.getUnlimitedFleetSku(context).toUpperCase() : "FREE";
        device.plataforma = "Android";
        device.appPackage = "br.com.ixdavel.ctncar";
        device.appVersion = AppUtils.getVersionName(context);
        device.appVersionCode = String.valueOf(AppUtils.getVersionCode(context));
        device.api = String.valueOf(Build.VERSION.SDK_INT);
        device.versaoAndroid = Build.VERSION.RELEASE;
        device.numeroVersao = Build.ID;
        // Language and locale come from the system resources, not the app's own configuration.
        device.idioma = Resources.getSystem().getConfiguration().locale.getLanguage();
        device.local = Resources.getSystem().getConfiguration().locale.getDisplayName();
        device.fabricante = Build.MANUFACTURER;
        device.modelo = Build.MODEL;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen size in pixels as "width X height", e.g. "1080 X 1920".
        device.dimensoes = String.valueOf(displayMetrics.widthPixels) + " X " + String.valueOf(displayMetrics.heightPixels);
        return device;
    }
}
