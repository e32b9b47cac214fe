/*
 * Fuel-fill record holding up to three fuel slots (base, "Dois", "Tres"), each with its own price,
 * total, volume, no-cost flag and full-tank flag. It converts that state between a SQLite row
 * (toContentValues/readCursor), a web-service model (fromWsModel/toWsModel) and an Android Parcel.
 * Foreign keys are held as local ids. The web-model conversions translate them through the
 * per-table DAOs, and toWsModel returns null when a required reference has no counterpart. Fuel
 * objects and the attachment are cached beside their ids, dropped by the setters or loaded lazily.
 * rateios groups entries added through addRateio into FuelPeriod objects by type id.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;
import app.util3.FuelEntry2;
import app.util3.FuelPeriod;
import br.com.ixdavel.ctncar.ws.model.models.WsAbastecimentoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AbastecimentoDTO extends TabelaDTO<WsAbastecimentoDTO> {

    public int idVeiculo;
    public int idPostoCombustivel;
    public int idCombustivel;
    /**
     * Optional fuel slot where 0 means unset, in which case toWsModel accepts a missing server id
     * instead of returning null; the same applies to the Tres slot.
     */
    public int idCombustivelDois;
    public int idCombustivelTres;
    public int idTipoMotivo;
    public int idFormaPagamento;
    public int idMotorista;
    public int idArquivo;
    /**
     * Attachment cache filled by getArquivo; when non-null its id takes precedence over idArquivo
     * in toContentValues.
     */
    public ArquivoDTO arquivo;

    public double odometro;
    /**
     * Must be non-null before writeToParcel, which calls data.getTime() unconditionally.
     */
    public Date data;
    public double preco;
    public double precoDois;
    public double precoTres;
    public double valorTotal;
    public double valorTotalDois;
    public double valorTotalTres;
    /**
     * When a no-cost flag is true, the matching getVolume...Efetivo method returns the stored
     * volume instead of deriving it from total and price.
     */
    public boolean semCusto;
    public boolean semCustoDois;
    public boolean semCustoTres;
    public double volume;
    public double volumeDois;
    public double volumeTres;
    public boolean tanqueCheio;
    public boolean tanqueCheioDois;
    public boolean tanqueCheioTres;
    public boolean esqueceuAnterior;
    public String observacao;

    /**
     * Cached fuel objects; the setIdCombustivel setters reset them to null so a changed id never
     * sits beside a stale object.
     */
    public CombustivelDTO combustivel;
    public CombustivelDTO combustivelDois;
    public CombustivelDTO combustivelTres;
    /**
     * Selection flag carried only through the Parcel; it is written neither to the table nor to
     * the web model.
     */
    public boolean marcado = false;
    /**
     * One FuelPeriod per type id, in first-seen order, built by addRateio; it is not written by
     * toContentValues or writeToParcel, so a parceled copy starts empty.
     */
    public final ArrayList<FuelPeriod> rateios = new ArrayList<>();

    /**
     * Construtor padrao
     *
     * @param context
     */
    public AbastecimentoDTO(Context context) {
        super(context);
    }

    /**
     * Assigns the id and drops the cached combustivel, so any later use must reload the object for
     * the new id; readCursor and fromWsModel go through these setters so a reused instance does
     * not keep fuels from its previous state.
     */
    public final void setIdCombustivel(int idCombustivel) {
        this.combustivel = null;
        this.idCombustivel = idCombustivel;
    }

    public final void setIdCombustivelDois(int idCombustivelDois) {
        this.combustivelDois = null;
        this.idCombustivelDois = idCombustivelDois;
    }

    public final void setIdCombustivelTres(int idCombustivelTres) {
        this.combustivelTres = null;
        this.idCombustivelTres = idCombustivelTres;
    }

    @Override
    public final String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public final String getTableName() {
        return "TbAbastecimento";
    }

    @Override
    public final ContentValues toContentValues() {
        // Starts from the base-class columns and adds this table's; prices, totals and volumes
        // pass through AppUtils.roundValue with 3, while odometer and flags are stored as held.
        ContentValues values = super.toContentValues();
        values.put("IdVeiculo", idVeiculo);
        values.put("IdPostoCombustivel", idPostoCombustivel);
        values.put("IdCombustivel", idCombustivel);
        values.put("IdCombustivelDois", idCombustivelDois);
        values.put("IdCombustivelTres", idCombustivelTres);
        values.put("IdTipoMotivo", idTipoMotivo);
        values.put("IdFormaPagamento", idFormaPagamento);
        values.put("IdMotorista", idMotorista);
        // A loaded or newly created attachment supplies its own id; otherwise the raw idArquivo is
        // kept, so a cached arquivo overrides whatever idArquivo holds.
        values.put("IdArquivo", (arquivo != null) ? arquivo.id : idArquivo);
        values.put("Odometro", odometro);
        // Dates are stored as text via AppUtils.formatDateTime, which readCursor reverses with
        // AppUtils.parseDateTime.
        values.put("Data", AppUtils.formatDateTime(data));
        values.put("Preco", getPreco());
        // Same rounding the getters apply; PrecoDois has no getter here, so roundValue is called
        // inline.
        values.put("PrecoDois", AppUtils.roundValue(context, precoDois, 3));
        values.put("PrecoTres", getPrecoTres());
        values.put("ValorTotal", getValorTotal());
        values.put("ValorTotalDois", getValorTotalDois());
        values.put("ValorTotalTres", getValorTotalTres());
        values.put("SemCusto", semCusto);
        values.put("SemCustoDois", semCustoDois);
        values.put("SemCustoTres", semCustoTres);
        values.put("Volume", AppUtils.roundValue(context, volume, 3));
        values.put("VolumeDois", AppUtils.roundValue(context, volumeDois, 3));
        values.put("VolumeTres", AppUtils.roundValue(context, volumeTres, 3));
        values.put("TanqueCheio", tanqueCheio);
        values.put("TanqueCheioDois", tanqueCheioDois);
        values.put("TanqueCheioTres", tanqueCheioTres);
        values.put("EsqueceuAnterior", esqueceuAnterior);
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        // Base columns are read first; every column here is then found by name, so the cursor's
        // column order does not matter.
        super.readCursor(cursor);
        idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        idPostoCombustivel = cursor.getInt(cursor.getColumnIndex("IdPostoCombustivel"));
        // Goes through the setters so cached fuel objects from a previous row are discarded.
        setIdCombustivel(cursor.getInt(cursor.getColumnIndex("IdCombustivel")));
        setIdCombustivelDois(cursor.getInt(cursor.getColumnIndex("IdCombustivelDois")));
        setIdCombustivelTres(cursor.getInt(cursor.getColumnIndex("IdCombustivelTres")));
        idTipoMotivo = cursor.getInt(cursor.getColumnIndex("IdTipoMotivo"));
        idFormaPagamento = cursor.getInt(cursor.getColumnIndex("IdFormaPagamento"));
        idMotorista = cursor.getInt(cursor.getColumnIndex("IdMotorista"));
        idArquivo = cursor.getInt(cursor.getColumnIndex("IdArquivo"));
        odometro = cursor.getDouble(cursor.getColumnIndex("Odometro"));
        String sData = cursor.getString(cursor.getColumnIndex("Data"));
        data = AppUtils.parseDateTime(context, sData);
        preco = cursor.getDouble(cursor.getColumnIndex("Preco"));
        precoDois = cursor.getDouble(cursor.getColumnIndex("PrecoDois"));
        precoTres = cursor.getDouble(cursor.getColumnIndex("PrecoTres"));
        valorTotal = cursor.getDouble(cursor.getColumnIndex("ValorTotal"));
        valorTotalDois = cursor.getDouble(cursor.getColumnIndex("ValorTotalDois"));
        valorTotalTres = cursor.getDouble(cursor.getColumnIndex("ValorTotalTres"));
        // Flags are stored as integers and any nonzero value reads as true, whereas the Parcel
        // constructor accepts only 1.
        semCusto = cursor.getInt(cursor.getColumnIndex("SemCusto")) != 0;
        semCustoDois = cursor.getInt(cursor.getColumnIndex("SemCustoDois"))!= 0;
        semCustoTres = cursor.getInt(cursor.getColumnIndex("SemCustoTres")) != 0;
        volume = cursor.getDouble((cursor.getColumnIndex("Volume")));
        volumeDois = cursor.getDouble((cursor.getColumnIndex("VolumeDois")));
        volumeTres = cursor.getDouble((cursor.getColumnIndex("VolumeTres")));
        tanqueCheio = cursor.getInt(cursor.getColumnIndex("TanqueCheio")) != 0;
        tanqueCheioDois = cursor.getInt(cursor.getColumnIndex("TanqueCheioDois")) != 0;
        tanqueCheioTres = cursor.getInt(cursor.getColumnIndex("TanqueCheioTres")) != 0;
        esqueceuAnterior = cursor.getInt(cursor.getColumnIndex("EsqueceuAnterior")) != 0;
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsAbastecimentoDTO();
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsTabelaDTO) {
        // The cast requires a WsAbastecimentoDTO, as created by createWsModel; any other subtype
        // throws ClassCastException.
        WsAbastecimentoDTO wsModel = (WsAbastecimentoDTO) wsTabelaDTO;
        super.fromWsModel(wsModel);

        // Each reference arrives as a server key and is mapped to a local id through the matching
        // DAO's findIdByKey before being stored.
        idVeiculo = new VeiculoDao(context).findIdByKey(wsModel.idVeiculo);
        idPostoCombustivel = new PostoCombustivelDAO(context).findIdByKey(wsModel.idPostoCombustivel);
        setIdCombustivel(new CombustivelDao(context).findIdByKey(wsModel.idCombustivel));
        setIdCombustivelDois(new CombustivelDao(context).findIdByKey(wsModel.idCombustivelDois));
        setIdCombustivelTres(new CombustivelDao(context).findIdByKey(wsModel.idCombustivelTres));
        idTipoMotivo = new TipoMotivoDAO(context).findIdByKey(wsModel.idTipoMotivo);
        idFormaPagamento = new FormaPagamentoDAO(context).findIdByKey(wsModel.idFormaPagamento);
        idMotorista = new ColaboradorDao(context).findIdByKey(wsModel.idMotorista);
        // Only idArquivo is updated; an already cached arquivo is left in place and still supplies
        // the IdArquivo column in toContentValues.
        idArquivo = new TabelaDao(context, 0).findIdByKey(wsModel.idArquivo);
        odometro = wsModel.odometro;
        // The server date text is parsed without a Context, unlike the row date in readCursor.
        data = AppUtils.parseDateTimeNoContext(wsModel.data);
        preco = wsModel.preco;
        precoDois = wsModel.precoDois;
        precoTres = wsModel.precoTres;
        valorTotal = wsModel.valorTotal;
        valorTotalDois = wsModel.valorTotalDois;
        valorTotalTres = wsModel.valorTotalTres;
        semCusto = wsModel.semCusto;
        semCustoDois = wsModel.semCustoDois;
        semCustoTres = wsModel.semCustoTres;
        volume = wsModel.volume;
        volumeDois = wsModel.volumeDois;
        volumeTres = wsModel.volumeTres;
        tanqueCheio = wsModel.tanqueCheio;
        tanqueCheioDois = wsModel.tanqueCheioDois;
        tanqueCheioTres = wsModel.tanqueCheioTres;
        esqueceuAnterior = wsModel.esqueceuAnterior;
        observacao = wsModel.observacao;
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        // Every local reference is translated before any field is copied, so nothing is built
        // unless all references resolve; the vehicle and the base fuel are mandatory, and a result
        // of 0 for either returns null at once.
        int idVeiculoWeb = new VeiculoDao(context).findIdByField(idVeiculo);
        if (idVeiculoWeb == 0) {
            return null;
        }
        int idCombustivelWeb = new CombustivelDao(context).findIdByField(idCombustivel);
        if (idCombustivelWeb == 0) {
            return null;
        }
        int idCombustivelDoisWeb = new CombustivelDao(context).findIdByField(idCombustivelDois);
        // Optional references fail only when set: idCombustivelDois 0 yields 0 and passes, while a
        // set id such as 7 with no match returns null.
        if (idCombustivelDoisWeb == 0 && idCombustivelDois > 0) {
            return null;
        }
        int idCombustivelTresWeb = new CombustivelDao(context).findIdByField(idCombustivelTres);
        if (idCombustivelTresWeb == 0 && idCombustivelTres > 0) {
            return null;
        }
        int idPostoCombustivelWeb = new PostoCombustivelDAO(context).findIdByField(idPostoCombustivel);
        if (idPostoCombustivelWeb == 0 && idPostoCombustivel > 0) {
            return null;
        }
        int idTipoMotivoWeb = new TipoMotivoDAO(context).findIdByField(idTipoMotivo);
        if (idTipoMotivoWeb == 0 && idTipoMotivo > 0) {
            return null;
        }
        int idFormaPagamentoWeb = new FormaPagamentoDAO(context).findIdByField(idFormaPagamento);
        if (idFormaPagamentoWeb == 0 && idFormaPagamento > 0) {
            return null;
        }
        int idMotoristaWeb = new ColaboradorDao(context).findIdByField(idMotorista);
        if (idMotoristaWeb == 0 && idMotorista > 0) {
            return null;
        }
        // As with the other optional references, idArquivo 0 is sent as 0.
        int idArquivoWeb = new TabelaDao(context, 0).findIdByField(idArquivo);
        if (idArquivoWeb == 0 && idArquivo > 0) {
            return null;
        }
        // The base class supplies the model and its common fields; the cast relies on it producing
        // a WsAbastecimentoDTO.
        WsAbastecimentoDTO wsModel = (WsAbastecimentoDTO) super.toWsModel();
        wsModel.idVeiculo = idVeiculoWeb;
        wsModel.idPostoCombustivel = idPostoCombustivelWeb;
        wsModel.idCombustivel = idCombustivelWeb;
        wsModel.idCombustivelDois = idCombustivelDoisWeb;
        wsModel.idCombustivelTres = idCombustivelTresWeb;
        wsModel.idTipoMotivo = idTipoMotivoWeb;
        wsModel.idFormaPagamento = idFormaPagamentoWeb;
        wsModel.idMotorista = idMotoristaWeb;
        wsModel.idArquivo = idArquivoWeb;
        wsModel.odometro = odometro;
        wsModel.data = AppUtils.formatDateTime(data);
        // Prices and totals go out as held, without the rounding toContentValues applies.
        wsModel.preco = preco;
        wsModel.precoDois = precoDois;
        wsModel.precoTres = precoTres;
        wsModel.valorTotal = valorTotal;
        wsModel.valorTotalDois = valorTotalDois;
        wsModel.valorTotalTres = valorTotalTres;
        wsModel.semCusto = semCusto;
        wsModel.semCustoDois = semCustoDois;
        wsModel.semCustoTres = semCustoTres;
        wsModel.volume = volume;
        wsModel.volumeDois = volumeDois;
        wsModel.volumeTres = volumeTres;
        wsModel.tanqueCheio = tanqueCheio;
        wsModel.tanqueCheioDois = tanqueCheioDois;
        wsModel.tanqueCheioTres = tanqueCheioTres;
        wsModel.esqueceuAnterior = esqueceuAnterior;
        wsModel.observacao = observacao;
        return wsModel;
    }

    /**
     * Rounded read of preco used when writing the row; the field itself stays unrounded.
     */
    public final double getPreco() {
        return AppUtils.roundValue(context, preco, 3);
    }

    public final double getValorTotal() {
        return AppUtils.roundValue(context, valorTotal, 3);
    }

    public final double getValorTotalDois() {
        return AppUtils.roundValue(context, valorTotalDois, 3);
    }

    public final double getValorTotalTres() {
        return AppUtils.roundValue(context, valorTotalTres, 3);
    }

    /**
     * Groups entries by idTipoCombustivel. The first group with a matching id receives the entry.
     * Otherwise a new FuelPeriod is created for this record's vehicle and appended, so groups keep
     * the order in which they first appeared.
     */
    public final void addRateio(int idTipoCombustivel, int idCombustivel, double preco, double valorTotal, double volume, boolean tanqueCheio) {
        // Each call wraps its values in a new FuelEntry2, whether or not a matching group already
        // exists.
        FuelEntry2 dado = new FuelEntry2();
        dado.fuelId = idCombustivel;
        dado.unitPrice = preco;
        dado.totalValue = valorTotal;
        dado.volume = volume;
        dado.isFull = tanqueCheio;
        // Linear search by type id: calls with types 1, 2, 1 leave two groups, the first holding
        // two entries.
        for (FuelPeriod rateio : rateios) {
            if (rateio.periodType == idTipoCombustivel) {
                rateio.addItem(dado);
                return;
            }
        }
        // New groups take the current idVeiculo, so it must be set before the first addRateio call
        // for a type.
        FuelPeriod rateio = new FuelPeriod(context, idVeiculo, idTipoCombustivel);
        rateio.addItem(dado);
        rateios.add(rateio);
    }

    /**
     * Resolves the attachment once and caches it in arquivo; later calls return the same object
     * even if idArquivo has changed since.
     */
    public final ArquivoDTO getArquivo() {
        if (arquivo == null) {
            if (idArquivo > 0) {
                arquivo = (ArquivoDTO) new TabelaDao(context, 0).findByPrimaryKey(idArquivo);
            } else {
                // With idArquivo 0 or below, a new unsaved ArquivoDTO of type 1 is created and
                // cached, so that case never returns null.
                arquivo = new ArquivoDTO(context);
                arquivo.idTipoArquivo = 1;
            }
        }
        return arquivo;
    }

    public final List getRateios() {
        return rateios;
    }

    public final Date getData() {
        return data;
    }

    /**
     * With semCusto the stored volume is returned; otherwise total divided by price, e.g.
     * valorTotal 150 and preco 5 give 30. A price of 0 or less yields 0 instead of dividing.
     */
    public final double getVolumeEfetivo() {
        if (semCusto) {
            return volume;
        } else {
            return (preco > 0) ? (valorTotal / preco) : 0;
        }
    }

    /**
     * Same rule for the Dois slot, using precoDois and valorTotalDois.
     */
    public final double getVolumeDoisEfetivo() {
        if (semCustoDois) {
            return volumeDois;
        } else {
            return (precoDois > 0) ? (valorTotalDois / precoDois) : 0;
        }
    }

    public final double getVolumeTresEfetivo() {
        if (semCustoTres) {
            return volumeTres;
        } else {
            return (precoTres > 0) ? (valorTotalTres / precoTres) : 0;
        }
    }

    public final String getObservacao() {
        return observacao;
    }

    public final boolean isTanqueCheio() {
        return tanqueCheio;
    }

    public final double getPrecoTres() {
        return AppUtils.roundValue(context, precoTres, 3);
    }

    public final boolean isTanqueCheioDois() {
        return tanqueCheioDois;
    }

    public final boolean isTanqueCheioTres() {
        return tanqueCheioTres;
    }

    public static final Parcelable.Creator<AbastecimentoDTO> CREATOR = new DtoParcelCreator(1);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the AbastecimentoDTO(Parcel) constructor reads
        // back, so any added field must go in the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeInt(idVeiculo);
        dest.writeInt(idPostoCombustivel);
        dest.writeInt(idCombustivel);
        dest.writeInt(idCombustivelDois);
        dest.writeInt(idCombustivelTres);
        dest.writeInt(idTipoMotivo);
        dest.writeInt(idFormaPagamento);
        dest.writeInt(idMotorista);
        dest.writeInt(idArquivo);
        dest.writeDouble(odometro);
        // The Date travels as epoch milliseconds, and a null data throws NullPointerException
        // here.
        dest.writeLong(data.getTime());
        dest.writeDouble(preco);
        dest.writeDouble(precoDois);
        dest.writeDouble(precoTres);
        dest.writeDouble(valorTotal);
        dest.writeDouble(valorTotalDois);
        dest.writeDouble(valorTotalTres);
        dest.writeInt((semCusto) ? 1 : 0);
        dest.writeInt((semCustoDois) ? 1 : 0);
        dest.writeInt((semCustoTres) ? 1 : 0);
        dest.writeDouble(volume);
        dest.writeDouble(volumeDois);
        dest.writeDouble(volumeTres);
        dest.writeInt((tanqueCheio) ? 1 : 0);
        dest.writeInt((tanqueCheioDois) ? 1 : 0);
        dest.writeInt((tanqueCheioTres) ? 1 : 0);
        dest.writeInt((esqueceuAnterior) ? 1 : 0);
        // marcado travels here although it is absent from the table and the web model.
        dest.writeInt((marcado) ? 1 : 0);
        dest.writeString(observacao);
        // The attachment is nested as a Parcelable, and null is written when none is cached.
        dest.writeParcelable(arquivo, flags);

    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order; reading one value out of
     * order would shift every later one.
     */
    public AbastecimentoDTO(Parcel in) {
        super(in);
        idVeiculo = in.readInt();
        idPostoCombustivel = in.readInt();
        idCombustivel = in.readInt();
        idCombustivelDois = in.readInt();
        idCombustivelTres = in.readInt();
        idTipoMotivo = in.readInt();
        idFormaPagamento = in.readInt();
        idMotorista = in.readInt();
        idArquivo = in.readInt();
        odometro = in.readDouble();
        data = new Date(in.readLong());
        preco = in.readDouble();
        precoDois = in.readDouble();
        precoTres = in.readDouble();
        valorTotal = in.readDouble();
        valorTotalDois = in.readDouble();
        valorTotalTres = in.readDouble();
        // Booleans come back true only for 1, matching the 1/0 written by writeToParcel.
        semCusto = in.readInt() == 1;
        semCustoDois = in.readInt() == 1;
        semCustoTres = in.readInt() == 1;
        volume = in.readDouble();
        volumeDois = in.readDouble();
        volumeTres = in.readDouble();
        tanqueCheio = in.readInt() == 1;
        tanqueCheioDois = in.readInt() == 1;
        tanqueCheioTres = in.readInt() == 1;
        esqueceuAnterior = in.readInt() == 1;
        marcado = in.readInt() == 1;
        observacao = in.readString();
        // Uses ArquivoDTO's class loader so the nested attachment can be instantiated; rateios
        // stays empty and the cached fuel objects stay null.
        arquivo = (ArquivoDTO) in.readParcelable(ArquivoDTO.class.getClassLoader());
    }

    //region Columns name
    public static final String[] columnNames = {
            "IdAbastecimento",
            "IdAbastecimentoWeb",
            "IdUnico",
            "IdVeiculo",
            "IdPostoCombustivel",
            "IdCombustivel",
            "IdCombustivelDois",
            "IdCombustivelTres",
            "IdTipoMotivo",
            "IdMotorista",
            "IdArquivo",
            "IdFormaPagamento",
            "Odometro",
            "Data",
            "Preco",
            "PrecoDois",
            "PrecoTres",
            "ValorTotal",
            "ValorTotalDois",
            "ValorTotalTres",
            "SemCusto",
            "SemCustoDois",
            "SemCustoTres",
            "Volume",
            "VolumeDois",
            "VolumeTres",
            "TanqueCheio",
            "TanqueCheioDois",
            "TanqueCheioTres",
            "EsqueceuAnterior",
            "Observacao",
            "DataAlteracao",
            "Status"
    };

    //endregion
}
