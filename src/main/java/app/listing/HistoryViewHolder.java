/*
 * Row holder shared by four selectable lists: expenses, trips, services and vehicles. Each
 * constructor stores a kind code and fills the shared fields with that list's views and helpers,
 * so firstExtra, secondExtra and detailView hold different types per kind. bind switches on kind
 * and calls the base bind. It then reads the row's DTO from the owning adapter and fills the
 * views, looking up type, place or brand records as needed. A holder must only be bound for the
 * adapter type that built it, because bind casts parentAdapter and the extras to what its
 * constructor stored.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import app.util3.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class HistoryViewHolder extends SelectableItemHolder {
    /**
     * Reused per kind: date, total and odometer for expenses and services; day, month and origin
     * for trips; name, model and inactive label for vehicles.
     */
    public final RobotoTextView primaryText, secondaryText, tertiaryText;
    // DAOs or text views, depending on the item kind
    public final Object firstExtra, secondExtra;
    public final View detailView;
    // 0 = despesa, 1 = percurso, 2 = servico, 3 = veiculo
    public final int kind;
    /**
     * The adapter that created this holder. bind casts it back to that adapter's class according
     * to kind.
     */
    public final SelectableListAdapter parentAdapter;

    /**
     * Service rows: firstExtra looks up service-type names, and secondExtra, a TabelaDao built
     * with argument 5, loads the types linked to a service. detailView shows the name of the first
     * linked type.
     */
    public HistoryViewHolder(ServicoAdapter adapter, View itemView) {
        super(itemView);

        kind = 2;
        parentAdapter = adapter;
        firstExtra = new TipoServicoDAO(adapter.activity);
        secondExtra = new TabelaDao(adapter.activity, 5);
        primaryText = itemView.findViewById(R.id.TV_Data);
        secondaryText = itemView.findViewById(R.id.TV_ValorTotal);
        tertiaryText = itemView.findViewById(R.id.TV_Odometro);
        detailView = (RobotoTextView) itemView.findViewById(R.id.TV_TipoServico);

    }

    /**
     * Expense rows use the same fields as service rows, but with an expense-type DAO and a
     * TabelaDao built with argument 3.
     */
    public HistoryViewHolder(DespesaAdapter adapter, View itemView) {
        super(itemView);

        kind = 0;
        parentAdapter = adapter;
        firstExtra = new TipoDespesaDao(adapter.activity);
        secondExtra = new TabelaDao(adapter.activity, 3);
        primaryText = itemView.findViewById(R.id.TV_Data);
        secondaryText = itemView.findViewById(R.id.TV_ValorTotal);
        tertiaryText = itemView.findViewById(R.id.TV_Odometro);
        detailView = (RobotoTextView) itemView.findViewById(R.id.TV_TipoDespesa);
    }

    /**
     * Trip rows keep only views. secondExtra shows the distance and firstExtra the trip total.
     * Place names are looked up through the adapter's tripDb at bind time.
     */
    public HistoryViewHolder(TripAdapter adapter, View itemView) {
        super(itemView);

        kind = 1;
        parentAdapter = adapter;
        primaryText = itemView.findViewById(R.id.TV_DataDia);
        secondaryText = itemView.findViewById(R.id.TV_DataMes);
        tertiaryText = itemView.findViewById(R.id.TV_Origem);
        detailView = (RobotoTextView) itemView.findViewById(R.id.TV_Destino);
        secondExtra = (RobotoTextView) itemView.findViewById(R.id.TV_Distancia);
        firstExtra = (RobotoTextView) itemView.findViewById(R.id.TV_Total);
    }

    /**
     * Vehicle rows: firstExtra is a BandeiraRepository, secondExtra the edit LinearLayout and
     * detailView the brand ImageView. bind reaches them through `default`, so any kind other than
     * 0–2 must have been built by this constructor.
     */
    public HistoryViewHolder(ActiveVehicleAdapter adapter, View itemView) {
        super(itemView);

        kind = 3;
        parentAdapter = adapter;
        firstExtra = new BandeiraRepository(adapter.activity, 2);
        secondExtra = (LinearLayout) itemView.findViewById(R.id.IV_Editar);
        detailView = (ImageView) itemView.findViewById(R.id.IV_Marca);
        secondaryText = itemView.findViewById(R.id.TV_Modelo);
        tertiaryText = itemView.findViewById(R.id.tv_inativo);
        primaryText = itemView.findViewById(R.id.TV_Nome);
    }

    @Override
    public final void bind(final SelectableListAdapter adapter, int position) {
        // kind is fixed by the constructor, so each case can cast parentAdapter and the extras
        // without checking.
        switch (kind) {
            case 0:
                super.bind(adapter, position);
                DespesaAdapter adapter1 = (DespesaAdapter) parentAdapter;
                DespesaDTO despesa = (DespesaDTO) adapter1.getItem(position);
                ArrayList<DespesaTipoDespesaDTO> tipos_vinculados;

                double valor = 0.0;
                AppCompatActivity activity = adapter1.activity;

                String id;

                id = AppUtils.formatDate(activity, despesa.data);
                primaryText.setText(id);

                // An odometer of 0 or below hides the field, but its text is still set.
                int visibility = (despesa.odometro > 0) ? View.VISIBLE : View.GONE;
                tertiaryText.setVisibility(visibility);
                id = AppUtils.formatDistance(activity, despesa.odometro, adapter1.veiculo.getUnidadeDistancia());
                tertiaryText.setText(id);

                TabelaDao tabelaDao = (TabelaDao) secondExtra;
                tipos_vinculados = tabelaDao.getTiposDespesa(despesa.id);

                // The total and type name come from the linked types. With none linked, the total
                // shows zero and the type name is cleared.
                if (tipos_vinculados != null && tipos_vinculados.size() > 0) {
                    // Sums the rounded value of every linked type. Only the first linked type's
                    // name is shown, so an expense with several types displays a single name.
                    for(DespesaTipoDespesaDTO x : tipos_vinculados) {
                        valor = valor + x.getValorArredondado();
                    }

                    TipoDespesaDao tipoDespesaDao = (TipoDespesaDao) firstExtra;
                    // A type id with no matching record leaves the name blank.
                    TipoDespesaDTO tipoDespesaDTO = (TipoDespesaDTO) tipoDespesaDao.findByPrimaryKey(tipos_vinculados.get(0).idTipoDespesa);
                    RobotoTextView tt = (RobotoTextView) detailView;
                    tt.setText(tipoDespesaDTO != null ? tipoDespesaDTO.nome : "");
                } else {
                    ((RobotoTextView) detailView).setText("");
                }
                secondaryText.setText(AppUtils.formatCurrency(valor, activity));
                break;
            case 1:
                super.bind(adapter, position);

                // Trips read place names through the adapter's tripDb rather than through a DAO
                // held by this holder.
                TripAdapter adapter2 = (TripAdapter) parentAdapter;
                AppCompatActivity activity2 = adapter2.activity;
                BaseTableDao baseDao = adapter2.tripDb;
                PercursoDTO viagem = (PercursoDTO) adapter2.getItem(position);

                try {
                    // Day of month without padding, then the abbreviated month name, both in the
                    // default locale. If formatting throws, for example on a missing start date,
                    // the text from the row's previous item stays.
                    SimpleDateFormat day = new SimpleDateFormat("d");
                    primaryText.setText(day.format(viagem.dataHoraInicial));
                } catch (Exception ignored) {
                }

                try {
                    SimpleDateFormat month = new SimpleDateFormat("MMM");
                    secondaryText.setText(month.format(viagem.dataHoraInicial));
                } catch (Exception ignored) {
                }

                // A missing origin or destination record shows as empty text.
                LocalDTO localDTO1 = (LocalDTO) baseDao.findByPrimaryKey(viagem.idLocalOrigem);
                LocalDTO localDTO2 = (LocalDTO) baseDao.findByPrimaryKey(viagem.idLocalDestino);
                tertiaryText.setText(localDTO1 != null ? localDTO1.nome : "");
                RobotoTextView destino = (RobotoTextView) detailView;
                destino.setText(localDTO2 != null ? localDTO2.nome : "");
                RobotoTextView distancia = (RobotoTextView) secondExtra;
                // Distance uses the vehicle's distance unit, as the odometer does in expense and
                // service rows.
                distancia.setText(AppUtils.formatDistance(activity2, viagem.getDistanciaPercorrida(), adapter2.veiculo.getUnidadeDistancia()));
                RobotoTextView total = (RobotoTextView) firstExtra;
                total.setText(AppUtils.formatCurrency(viagem.getValorPercurso(), activity2));
                break;
            case 2:
                super.bind(adapter, position);
                // Service rows mirror expense rows, except that the odometer is always shown and
                // each linked type's raw valor is summed without rounding.
                ServicoAdapter adapter3 = (ServicoAdapter) parentAdapter;
                ServicoDTO servicoDTO = (ServicoDTO) adapter3.getItem(position);

                String id2;
                AppCompatActivity activity3 = adapter3.activity;

                id2 = AppUtils.formatDate(activity3, servicoDTO.data);
                primaryText.setText(id2);
                id2 = AppUtils.formatDistance(activity3, servicoDTO.odometro, adapter3.veiculo.getUnidadeDistancia());
                tertiaryText.setText(id2);

                double valor1 = 0.0;

                TabelaDao dao = (TabelaDao) secondExtra;
                ArrayList<ServicoTipoServicoDTO> tipos = dao.getTiposServico(servicoDTO.id);

                if (tipos != null && tipos.size() > 0) {
                    for (ServicoTipoServicoDTO tt : tipos) {
                        valor1 = valor1 + tt.valor;
                    }

                    TipoServicoDAO tipoServicoDao = (TipoServicoDAO) firstExtra;
                    // Only the first linked type's name is shown, blank if that type is not found.
                    TipoServicoDTO x = (TipoServicoDTO) tipoServicoDao.findByPrimaryKey(tipos.get(0).idTipoServico);
                    RobotoTextView tt = (RobotoTextView) detailView;
                    tt.setText(x != null ? x.nome : "");
                } else {
                    ((RobotoTextView) detailView).setText("");
                }
                secondaryText.setText(AppUtils.formatCurrency(valor1, activity3));

                break;
            default:
                LinearLayout linearLayout = (LinearLayout) secondExtra;
                ImageView imageView = (ImageView) detailView;

                super.bind(adapter, position);
                ActiveVehicleAdapter adapter4 = (ActiveVehicleAdapter) parentAdapter;
                VeiculoDTO veiculo = (VeiculoDTO) adapter4.getItem(position);
                // Active vehicles hide the inactive label; inactive ones show it.
                int inativoVisibility = (veiculo.ativo) ? View.GONE : View.VISIBLE;
                tertiaryText.setVisibility(inativoVisibility);
                // The adjust link is shown only for vehicles flagged ajustar. Otherwise its
                // listener is cleared, so a recycled row can't fire an action for the vehicle it
                // showed before.
                if (veiculo.ajustar) {
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.setOnClickListener(new ActionClickListener3(this, veiculo, 1));
                } else {
                    linearLayout.setVisibility(View.GONE);
                    linearLayout.setOnClickListener(null);
                }

                linearLayout.setVisibility(veiculo.ajustar ? View.VISIBLE : View.GONE);
                BandeiraRepository veiculo_marca_dao = (BandeiraRepository) firstExtra;

                // With a brand id, the image resource comes from the brand record's ordem field.
                // Without one, ajustar picks the edit image or the generic brand image.
                if (veiculo.idMarca > 0) {
                    imageView.setImageResource(veiculo_marca_dao.findMarca(veiculo.idMarca).ordem);
                } else {
                    int idm = (veiculo.ajustar) ? R.drawable.marca_editar : R.drawable.marca_outros;
                    imageView.setImageResource(idm);
                }

                secondaryText.setText(veiculo.modelo);

                primaryText.setText(veiculo.getNomeExibicao());
                break;
        }

    }
}
