/*
 * Holds the app's configuration row from TbConfiguracao and converts it to and from ContentValues,
 * a WsConfiguracaoDTO and a Parcel, each after the matching TabelaDTO call. The two decimal-place
 * flags are reconciled on every read, so three decimal places ends up off whenever decimal places
 * is off. Two fields get fallbacks when they leave the object for the database or the web model. A
 * gasMeasureUnit of 0 becomes 2, and a null language becomes the app locale's language. The Parcel
 * keeps the raw values. getReminderTimeParts splits the stored reminder time text into an hour and
 * a minute.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsConfiguracaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

public class ConfiguracaoDTO extends TabelaDTO<WsConfiguracaoDTO>
{
    public static final Parcelable.Creator<ConfiguracaoDTO> CREATOR = new DtoParcelCreator(9);
    public static final String[] columnNames = {
        "IdConfiguracao",
        "IdConfiguracaoWeb",
        "IdUnico",
        "TresCasasDecimais",
        "CasasDecimais",
        "UnidadeMedida",
        "UnidadeMedidaGas",
        "UnidadeDistancia",
        "EficienciaCombustivel",
        "MostrarMediaUltimoAbastecimento",
        "LembreteDistancia",
        "LembreteDias",
        "LembreteHoraNotificacao",
        "NotificacaoAbastecimento",
        "NotificacaoCalibragem",
        "NotificacaoPostoCombustivel",
        "NotificacaoVibrar",
        "FormatoData",
        "FormatoValor",
        "Idioma",
        "DataAlteracao",
        "Status"
    };

    /**
     * Meaningful only together with decimalPlaces, because both read paths force it to false when
     * decimalPlaces is false.
     */
    public boolean threeDecimalPlaces;
    public boolean decimalPlaces;
    public int measureUnit;
    /**
     * 0 is kept as read. getGasMeasureUnitOrDefault reports 2 in that case, and storage and the
     * web model use that.
     */
    public int gasMeasureUnit;
    public int distanceUnit;
    public int fuelEfficiency;
    public boolean showLastRefuelAverage;
    public int reminderDistance;
    public int reminderDays;
    /**
     * Expected as hour and minute text separated by a colon, which is how getReminderTimeParts
     * splits it.
     */
    public String reminderNotificationTime;
    public boolean refuelNotification;
    public boolean calibrationNotification;
    public boolean gasStationNotification;
    public boolean vibrateNotification;
    public String dateFormat;
    public String valueFormat;
    /**
     * May be null. getLanguage then supplies the app locale's language instead.
     */
    public String language;
    // Somente em memoria: nao ha coluna para esta opcao
    public boolean adicionarDespesaUltimoAbastecimento;

    public ConfiguracaoDTO(Context context)
    {
        super(context);
    }

    @Override
    public final String getTableName()
    {
        return "TbConfiguracao";
    }

    @Override
    public final String[] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public final ContentValues toContentValues()
    {
        ContentValues itens = super.toContentValues();

        itens.put("TresCasasDecimais", threeDecimalPlaces);
        itens.put("CasasDecimais", decimalPlaces);
        itens.put("UnidadeMedida", measureUnit);
        // Saved through the default so that a 0 never reaches the table. toWsModel sends the same
        // defaulted value.
        itens.put("UnidadeMedidaGas", getGasMeasureUnitOrDefault());
        itens.put("UnidadeDistancia", distanceUnit);
        itens.put("EficienciaCombustivel", fuelEfficiency);
        itens.put("MostrarMediaUltimoAbastecimento", showLastRefuelAverage);
        itens.put("LembreteDistancia", reminderDistance);
        itens.put("LembreteDias", reminderDays);
        itens.put("LembreteHoraNotificacao", reminderNotificationTime);
        itens.put("NotificacaoAbastecimento", refuelNotification);
        itens.put("NotificacaoCalibragem", calibrationNotification);
        itens.put("NotificacaoPostoCombustivel", gasStationNotification);
        itens.put("NotificacaoVibrar", vibrateNotification);
        itens.put("FormatoData", dateFormat);
        itens.put("FormatoValor", valueFormat);
        // Because this goes through getLanguage, a null language is saved as the locale's language
        // rather than as null.
        itens.put("Idioma", getLanguage());

        return itens;
    }

    @Override
    public final WsTabelaDTO createWsModel()
    {
        return new WsConfiguracaoDTO();
    }

    @Override
    public final WsTabelaDTO toWsModel()
    {
        WsConfiguracaoDTO model = (WsConfiguracaoDTO) super.toWsModel();

        model.tresCasasDecimais = threeDecimalPlaces;
        model.casasDecimais = decimalPlaces;
        model.unidadeMedida = measureUnit;
        model.unidadeMedidaGas = getGasMeasureUnitOrDefault();
        model.unidadeDistancia = distanceUnit;
        model.eficienciaCombustivel = fuelEfficiency;
        model.mostrarMediaUltimoAbastecimento = showLastRefuelAverage;
        model.lembreteDistancia = reminderDistance;
        model.lembreteDias = reminderDays;
        model.lembreteHoraNotificacao = reminderNotificationTime;
        model.notificacaoAbastecimento = refuelNotification;
        model.notificacaoCalibragem = calibrationNotification;
        model.notificacaoPostoCombustivel = gasStationNotification;
        model.notificacaoVibrar = vibrateNotification;
        model.formatoData = dateFormat;
        model.formatoValor = valueFormat;
        model.idioma = getLanguage();

        return model;
    }

    @Override
    public final void readCursor(Cursor cursor)
    {
        super.readCursor(cursor);

        // Flags in this method are true only for exactly 1, so any other stored integer, such as
        // 2, reads as false.
        threeDecimalPlaces = cursor.getInt(cursor.getColumnIndex("TresCasasDecimais")) == 1;

        if (threeDecimalPlaces)
        {
            decimalPlaces = true;
        }

        decimalPlaces = cursor.getInt(cursor.getColumnIndex("CasasDecimais")) == 1;

        // After this block, threeDecimalPlaces is true only when both columns are 1. For example,
        // TresCasasDecimais 1 with CasasDecimais 0 ends with both flags false.
        if (!decimalPlaces)
        {
            threeDecimalPlaces = false;
        }

        measureUnit = cursor.getInt(cursor.getColumnIndex("UnidadeMedida"));
        // The raw value is kept here, including 0. The default applies only when the value leaves
        // through getGasMeasureUnitOrDefault.
        gasMeasureUnit = cursor.getInt(cursor.getColumnIndex("UnidadeMedidaGas"));
        distanceUnit = cursor.getInt(cursor.getColumnIndex("UnidadeDistancia"));
        fuelEfficiency = cursor.getInt(cursor.getColumnIndex("EficienciaCombustivel"));
        showLastRefuelAverage = cursor.getInt(cursor.getColumnIndex("MostrarMediaUltimoAbastecimento")) == 1;
        reminderDistance = cursor.getInt(cursor.getColumnIndex("LembreteDistancia"));
        reminderDays = cursor.getInt(cursor.getColumnIndex("LembreteDias"));
        reminderNotificationTime = cursor.getString(cursor.getColumnIndex("LembreteHoraNotificacao"));
        refuelNotification = cursor.getInt(cursor.getColumnIndex("NotificacaoAbastecimento")) == 1;
        calibrationNotification = cursor.getInt(cursor.getColumnIndex("NotificacaoCalibragem")) == 1;
        gasStationNotification = cursor.getInt(cursor.getColumnIndex("NotificacaoPostoCombustivel")) == 1;
        vibrateNotification = cursor.getInt(cursor.getColumnIndex("NotificacaoVibrar")) == 1;
        dateFormat = cursor.getString(cursor.getColumnIndex("FormatoData"));
        valueFormat = cursor.getString(cursor.getColumnIndex("FormatoValor"));
        // Stays null if the column is null. getLanguage covers that case.
        language = cursor.getString(cursor.getColumnIndex("Idioma"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsModel)
    {
        WsConfiguracaoDTO model = (WsConfiguracaoDTO) wsModel;
        super.fromWsModel(model);

        threeDecimalPlaces = model.tresCasasDecimais;

        if (threeDecimalPlaces)
        {
            decimalPlaces = true;
        }

        decimalPlaces = model.casasDecimais;

        // Same reconciliation as in readCursor. Model flags true and false end as both false,
        // while true and true stay true.
        if (!decimalPlaces)
        {
            threeDecimalPlaces = false;
        }

        measureUnit = model.unidadeMedida;
        gasMeasureUnit = model.unidadeMedidaGas;
        distanceUnit = model.unidadeDistancia;
        fuelEfficiency = model.eficienciaCombustivel;
        showLastRefuelAverage = model.mostrarMediaUltimoAbastecimento;
        reminderDistance = model.lembreteDistancia;
        reminderDays = model.lembreteDias;
        reminderNotificationTime = model.lembreteHoraNotificacao;
        refuelNotification = model.notificacaoAbastecimento;
        calibrationNotification = model.notificacaoCalibragem;
        gasStationNotification = model.notificacaoPostoCombustivel;
        vibrateNotification = model.notificacaoVibrar;
        dateFormat = model.formatoData;
        valueFormat = model.formatoValor;
        language = model.idioma;
    }

    public final String getLanguage()
    {
        // Falls back to the language() value of AppUtils.getAppLocale(), so callers and storage
        // get a language even when the field is null.
        return language == null ? AppUtils.getAppLocale().language() : language;
    }

    // Splits the "HH:mm" reminder time into hour and minute
    public final int[] getReminderTimeParts()
    {
        // Index 0 holds the hour and index 1 the minute. For example, 07:30 gives [7, 30].
        int[] returnTime = new int[2];
        // With text that has no colon there is only one part, and reading timeParts[1] throws
        // ArrayIndexOutOfBoundsException. A null time throws NullPointerException here.
        String[] timeParts = reminderNotificationTime.split(":");

        // Integer.valueOf throws NumberFormatException on a part that is not a plain integer, such
        // as digits with spaces around them.
        returnTime[0] = Integer.valueOf(timeParts[0]);
        returnTime[1] = Integer.valueOf(timeParts[1]);

        return returnTime;
    }

    public final int getGasMeasureUnitOrDefault()
    {
        // Example: a stored 0 gives 2 and a stored 1 gives 1.
        return gasMeasureUnit == 0 ? 2 : gasMeasureUnit;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // Booleans are written as 1 or 0 in a fixed field order that any reader must mirror.
        // gasMeasureUnit and language are written raw, without their fallbacks.
        dest.writeInt(threeDecimalPlaces ? 1 : 0);
        dest.writeInt(decimalPlaces ? 1 : 0);
        dest.writeInt(measureUnit);
        dest.writeInt(gasMeasureUnit);
        dest.writeInt(distanceUnit);
        dest.writeInt(fuelEfficiency);
        dest.writeInt(showLastRefuelAverage ? 1 : 0);
        dest.writeInt(reminderDistance);
        dest.writeInt(reminderDays);
        dest.writeString(reminderNotificationTime);
        dest.writeInt(refuelNotification ? 1 : 0);
        dest.writeInt(calibrationNotification ? 1 : 0);
        dest.writeInt(gasStationNotification ? 1 : 0);
        dest.writeInt(vibrateNotification ? 1 : 0);
        dest.writeString(dateFormat);
        dest.writeString(valueFormat);
        dest.writeString(language);
    }

    public ConfiguracaoDTO(Parcel in)
    {
        super(in);
    }
}
