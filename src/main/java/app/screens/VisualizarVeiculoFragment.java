/*
 * Shows one vehicle's details: name, brand, model, plate, tank volume with its unit, year,
 * chassis, registration and notes. loadData fetches the vehicle by parametros.qtdAbasteci and
 * closes the screen when none exists. It reads the brand from marcaDao when a brand id is set, and
 * it derives the tank unit from the fuel type and the app's configured units. onDataChanged
 * deletes the vehicle through veiculoDao and hands the result to afterDelete.
 */
package app.screens;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.util3.AppUtils;
import app.util3.PlanFeatures;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.MarcaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public class VisualizarVeiculoFragment extends VisualizarBaseFragment
{
    public RobotoTextView tvNomeCarro, tvMarca, tvModelo, tvPlaca, tvTituloVolumeTanque,
            tvVolumeTanque, tvAno, tvChassi, tvRenavam, tvObservacao;
    public LinearLayout llObservacao;

    public VeiculoDao veiculoDao;
    public BandeiraRepository marcaDao;
    public VeiculoDTO veiculo;

    @Override
    public final void setup()
    {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_veiculo_fragment;
        screenName = "Visualizar Veiculo";
        cadastroActivity = CadastroVeiculoActivity.class;

        veiculoDao = new VeiculoDao(activity);
        marcaDao = new BandeiraRepository(activity, 2);

        PlanFeatures.isFeatureAllowed(activity, "veiculo_cadastrar");
    }

    @Override
    public final void initViews()
    {
        super.initViews();

        tvNomeCarro = rootView.findViewById(R.id.TV_NomeCarro);
        tvMarca = rootView.findViewById(R.id.TV_Marca);
        tvModelo = rootView.findViewById(R.id.TV_Modelo);
        tvPlaca = rootView.findViewById(R.id.TV_Placa);
        tvTituloVolumeTanque = rootView.findViewById(R.id.TV_TituloVolumeTanque);
        tvVolumeTanque = rootView.findViewById(R.id.TV_VolumeTanque);
        tvAno = rootView.findViewById(R.id.TV_Ano);
        tvChassi = rootView.findViewById(R.id.TV_Chassi);
        tvRenavam = rootView.findViewById(R.id.TV_Renavam);
        llObservacao = rootView.findViewById(R.id.LL_LinhaObservacao);
        tvObservacao = rootView.findViewById(R.id.TV_Observacao);
    }

    @Override
    public final void loadData()
    {
        veiculo = veiculoDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (veiculo == null)
        {
            finishWithResult();
            return;
        }

        // A positive idMarca means the brand name comes from the brand table. Otherwise the
        // free-text marca field is shown, with null shown as empty.
        if (veiculo.idMarca > 0)
        {
            MarcaDTO marca = marcaDao.findMarca(veiculo.idMarca);
            tvMarca.setText(marca.nome);
        } else
            tvMarca.setText(veiculo.marca != null ? veiculo.marca : "");

        tvNomeCarro.setText(veiculo.nome);
        tvModelo.setText(veiculo.modelo);
        tvPlaca.setText(veiculo.placa);

        FragmentActivity activity = this.activity;

        // A fuel type of 0 is handled the same way as type 1.
        int combustivel = veiculo.getIdTipoCombustivel();
        if (combustivel == 0)
            combustivel = 1;
        int unidadeHodometro = TabelaDao.getConfiguracao(activity).measureUnit;
        int unidadePeso = TabelaDao.getConfiguracao(activity).getGasMeasureUnitOrDefault();
        String unidadeTanque;

        // For example, fuel type 3 with gas unit 3 gives "Gal", fuel type 2 with odometer unit 1
        // gives "L", and any type not listed falls back to "L".
        switch (combustivel)
        {
            case 1:
            case 2:
                if (unidadeHodometro == 2 || unidadeHodometro == 3)
                    unidadeTanque = "Gal";
                else
                    unidadeTanque = "L";
                break;
            case 3:
                if (unidadePeso == 1)
                    unidadeTanque = "kg";
                else if (unidadePeso == 3)
                    unidadeTanque = "Gal";
                else
                    unidadeTanque = "m³";
                break;
            case 4:
                unidadeTanque = "kwh";
                break;
            default:
                unidadeTanque = "L";
        }

        tvTituloVolumeTanque.setText(String.format(getString(R.string.volume_tanque), unidadeTanque));
        // The unit is appended straight after the formatted number, with no space between them.
        tvVolumeTanque.setText(AppUtils.formatDecimalNoGroup(veiculo.volumeTanque, activity) + unidadeTanque);
        // A year of zero or less shows as empty text instead of a number.
        tvAno.setText(veiculo.ano > 0 ? String.valueOf(veiculo.ano) : "");
        tvChassi.setText(veiculo.chassi);
        tvRenavam.setText(veiculo.renavam);

        // The notes row is hidden when the notes are null or empty, so no labelled row appears
        // without content.
        if (TextUtils.isEmpty(veiculo.observacao))
            llObservacao.setVisibility(View.GONE);
        else
        {
            llObservacao.setVisibility(View.VISIBLE);
            tvObservacao.setText(veiculo.observacao);
        }
    }

    @Override
    public final void onDataChanged()
    {
        refreshHost();

        // The vehicle deleted is the one from the last loadData, so that field must be set.
        afterDelete(veiculoDao.deleteWithSync(veiculo.id));
    }
}
