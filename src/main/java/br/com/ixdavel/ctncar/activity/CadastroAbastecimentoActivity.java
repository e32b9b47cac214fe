/*
 * Edits one refuelling record, an AbastecimentoDTO held in the inherited registro field, for the
 * base activity's vehicle, with up to three fuel lines that each carry a price, a volume and a
 * total. init creates the DAOs, setupUi binds the views and listeners, and refreshData either
 * builds a new record prefilled from the vehicle's highest-odometer entry or loads an existing
 * one, then runs updateFuelFields, updateDateFields and updateSections to set labels and
 * visibility. Picker results arrive in onActivityResult and are written straight into registro,
 * with clearCompatible dropping a no-cost state the new fuel cannot keep. On save, validate checks
 * the form, onBeforeSave copies the form back into registro, and save persists the attached file
 * before the base save runs. The no-cost row is made visible here only for fuel type id 4, and the
 * localizouPosto flag survives recreation through the saved-state bundle.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.UsuarioDAO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoSwitchCompat;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.listeners.PostSaveCallback;
import app.util3.FuelUnitLabels;
import com.google.android.material.textfield.TextInputLayout;
import app.util3.NumberFieldUtils;

import java.util.ArrayList;
import java.util.Date;

import app.callbacks.SaveCallback;
import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.listeners.AbastecimentoCheckedChangeListener;
import app.listeners.AbastecimentoClickListener;
import app.listeners.AbastecimentoSearchClickListener;
import app.listeners.CadastroAbastecimentoCallback;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.DeleteRecordListener;
import app.listeners.ViewFocusListener;
import app.tasks.TaskRequestQueue;
import app.util2.MiscUtils;
import app.util3.AppUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;

/**
 * Relies on the base class for registro, registroId, veiculo, idVeiculo, activity and veiculoDao,
 * which nearly every method here reads; registro is always cast to AbastecimentoDTO.
 */
public class CadastroAbastecimentoActivity extends CadastroVeiculoBaseActivity {
    /**
     * Value of registroId that means no stored record; refreshData builds a fresh record only when
     * registroId equals it and registro is still null.
     */
    public static final int NO_ID = 0;
    /**
     * The DAOs and options provider below are created in init; refreshData, validate,
     * clearCompatible and updateFuelFields read through them, so they must not run before init.
     */
    public PostoCombustivelDAO postoCombustivelDao;
    public CombustivelDao combustivelDao;
    public OptionsProvider optionsProvider;
    public TipoMotivoDAO tipoMotivoDao;
    public ColaboradorDao colaboradorDao;
    public FormaPagamentoDAO formaPagamentoDao;
    /**
     * The view references below are bound in setupUi; the update methods and onBeforeSave write to
     * and read from them, so they stay null until setupUi has run.
     */
    public ImageView ivTanqueCheio;
    public ImageView ivTanqueCheioDois;
    public ImageView ivTanqueCheioTres;
    public LinearLayout llSegundoCombustivel;
    public LinearLayout llTerceiroCombustivel;
    public LinearLayout llLinhaFormSemCusto;
    public LinearLayout llLinhaFormSemCustoTres;
    public LinearLayout llLinhaFormSemCustoDois;
    public LinearLayout llLinhaFormTanqueCheioDois;
    public LinearLayout llLinhaFormTanqueCheioTres;
    public LinearLayout llNovoCombustivel;
    public LinearLayout llOpcionais;
    public LinearLayout llMaisOpcoes;
    public FormFileButton ffbArquivo;
    public FormButton fbData;
    public FormButton fbHora;
    public FormButton fbCombustivel;
    public FormButton fbCombustivelDois;
    public FormButton fbCombustivelTres;
    public FormButton fbPostoCombustivel;
    public FormButton fbTipoMotivo;
    public FormButton fbMotorista;
    public FormButton fbFormaPagamento;
    public RobotoEditText etOdometro;
    public RobotoEditText etPreco;
    public RobotoEditText etPrecoDois;
    public RobotoEditText etPrecoTres;
    public RobotoEditText etVolume;
    public RobotoEditText etVolumeDois;
    public RobotoEditText etVolumeTres;
    public RobotoEditText etValorTotal;
    public RobotoEditText etValorTotalDois;
    public RobotoEditText etValorTotalTres;
    public RobotoEditText etObservacao;
    public RobotoTextView tvUltimoOdometro;
    public TextInputLayout tiPreco;
    public TextInputLayout tiPrecoDois;
    public TextInputLayout tiPrecoTres;
    public TextInputLayout tiVolume;
    public TextInputLayout tiVolumeDois;
    public TextInputLayout tiVolumeTres;
    public RobotoSwitchCompat swTanqueCheio;
    public RobotoSwitchCompat swSemCusto;
    public RobotoSwitchCompat swTanqueCheioDois;
    public RobotoSwitchCompat swTanqueCheioTres;
    public RobotoSwitchCompat swEsqueceuAnterior;
    public RobotoSwitchCompat swSemCustoDois;
    public RobotoSwitchCompat swSemCustoTres;
    /**
     * Set once a location request has been started, so refreshData and the permission callback
     * start at most one per screen; onSaveInstanceState and restoreState carry it across
     * recreation.
     */
    public boolean localizouPosto = false;
    /**
     * Lets validate show the pick-a-station tip only once per activity instance; it is not written
     * to the bundle, so a recreated screen shows the tip again.
     */
    public boolean postoDialogShown = false;
    /**
     * Computed by updateFuelFields as whether the second line's fuel type differs from the first;
     * onBeforeSave stores the second full-tank switch only while this is true and saves false
     * otherwise.
     */
    public boolean secondFuelDiffers;
    /**
     * Same role for the third line, true only when its type differs from both earlier lines'
     * types.
     */
    public boolean thirdFuelDiffers = false;

    /**
     * One focus listener instance is shared by all nine price, total and volume fields; setupUi
     * attaches it.
     */
    public final ViewFocusListener focusListener = new ViewFocusListener(this, 0);
    /**
     * Each click listener holds this activity and an integer code that AbastecimentoClickListener
     * dispatches on; the three fuel buttons get the distinct codes 8, 9 and 10, one per fuel line.
     */
    public final AbastecimentoClickListener combustivelClickListener = new AbastecimentoClickListener(this, 8);
    public final AbastecimentoClickListener combustivelDoisClickListener = new AbastecimentoClickListener(this, 9);
    public final AbastecimentoClickListener combustivelTresClickListener = new AbastecimentoClickListener(this, 10);
    public final AbastecimentoClickListener postoClickListener = new AbastecimentoClickListener(this, 0);
    public final AbastecimentoClickListener tipoMotivoClickListener = new AbastecimentoClickListener(this, 1);
    /**
     * Driver and payment-method buttons use a separate search listener class, told apart by codes
     * 0 and 1.
     */
    public final AbastecimentoSearchClickListener motoristaClickListener = new AbastecimentoSearchClickListener(this, 0);
    public final AbastecimentoSearchClickListener formaPagamentoClickListener = new AbastecimentoSearchClickListener(this, 1);
    public final AbastecimentoClickListener novoCombustivelClickListener = new AbastecimentoClickListener(this, 2);
    public final AbastecimentoClickListener maisOpcoesClickListener = new AbastecimentoClickListener(this, 3);
    public final AbastecimentoClickListener excluirDoisClickListener = new AbastecimentoClickListener(this, 4);
    public final AbastecimentoClickListener excluirTresClickListener = new AbastecimentoClickListener(this, 5);
    /**
     * One checked-change listener per no-cost switch; setupUi attaches codes 0, 1 and 2 to the
     * first, second and third line's switch.
     */
    public final AbastecimentoCheckedChangeListener semCustoListener = new AbastecimentoCheckedChangeListener(this, 0);
    public final AbastecimentoCheckedChangeListener semCustoDoisListener = new AbastecimentoCheckedChangeListener(this, 1);
    public final AbastecimentoCheckedChangeListener semCustoTresListener = new AbastecimentoCheckedChangeListener(this, 2);

    // Reads total, price and volume of the given fuel line and fills the missing one
    public static void autoFill(CadastroAbastecimentoActivity cadastroAbastecimentoActivity, int combustivel, int campo) {
        // combustivel selects the line (1 to 3) and campo the edited field (1 total, 2 price, 3
        // volume, as the checks below pair them). A line marked no-cost, or a combustivel outside
        // 1 to 3, falls through to all zeros, so none of the positive checks below pass and
        // nothing is filled.
        double valorTotal;
        double preco;
        double volume;
        if (combustivel == 1 && !((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCusto) {
            valorTotal = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etValorTotal);
            preco = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etPreco);
            volume = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etVolume);
        } else if (combustivel != 2 || ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCustoDois) {
            if (combustivel != 3 || ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCustoTres) {
                valorTotal = 0.0;
                preco = 0.0;
                volume = 0.0;
            } else {
                valorTotal = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etValorTotalTres);
                preco = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etPrecoTres);
                volume = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etVolumeTres);
            }
        } else {
            valorTotal = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etValorTotalDois);
            preco = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etPrecoDois);
            volume = NumberFieldUtils.getDouble(cadastroAbastecimentoActivity.etVolumeDois);
        }
        // The edited field must itself hold a positive value before anything is derived; e.g.
        // campo 2 with price 5.00, total 100.00 and an empty volume passes preco > 0, and
        // fillFuelField then writes a volume of 20.
        if (campo == 1 && valorTotal > 0.0d) {
            cadastroAbastecimentoActivity.fillFuelField(combustivel, campo, valorTotal, preco, volume);
            return;
        }
        if (campo == 2 && preco > 0.0d) {
            cadastroAbastecimentoActivity.fillFuelField(combustivel, campo, valorTotal, preco, volume);
        } else if (campo == 3 && volume > 0.0d) {
            cadastroAbastecimentoActivity.fillFuelField(combustivel, campo, valorTotal, preco, volume);
        }
    }

    // Clears the no-cost state of a fuel line when its fuel changes to one without that option
    public final void clearCompatible(int fuelIndex, int newFuelId) {
        CombustivelDTO previousFuel;
        boolean isNoCost;
        // Each case first loads the line's CombustivelDTO into registro when only its id is set,
        // so previousFuel is the fuel still selected; onActivityResult calls this before the
        // setIdCombustivel call, so the id read here is still the old one.
        switch (fuelIndex) {
            case 1:
                if (((AbastecimentoDTO) registro).combustivel == null && ((AbastecimentoDTO) registro).idCombustivel > 0) {
                    ((AbastecimentoDTO) registro).combustivel = (CombustivelDTO) new CombustivelDao(
                            ((AbastecimentoDTO) registro).context).findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivel);
                }
                previousFuel = ((AbastecimentoDTO) registro).combustivel;
                isNoCost = ((AbastecimentoDTO) registro).semCusto;
                break;
            case 2:
                if (((AbastecimentoDTO) registro).combustivelDois == null && ((AbastecimentoDTO) registro).idCombustivelDois > 0) {
                    ((AbastecimentoDTO) registro).combustivelDois = (CombustivelDTO) new CombustivelDao(
                            ((AbastecimentoDTO) registro).context).findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelDois);
                }
                previousFuel = ((AbastecimentoDTO) registro).combustivelDois;
                isNoCost = ((AbastecimentoDTO) registro).semCustoDois;
                break;
            case 3:
                if (((AbastecimentoDTO) registro).combustivelTres == null && ((AbastecimentoDTO) registro).idCombustivelTres > 0) {
                    ((AbastecimentoDTO) registro).combustivelTres = (CombustivelDTO) new CombustivelDao(
                            ((AbastecimentoDTO) registro).context).findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelTres);
                }
                previousFuel = ((AbastecimentoDTO) registro).combustivelTres;
                isNoCost = ((AbastecimentoDTO) registro).semCustoTres;
                break;
            // An index outside 1 to 3 leaves previousFuel null, which makes the whole method a
            // no-op.
            default:
                previousFuel = null;
                isNoCost = false;
                break;
        }
        // A line with no previous fuel has nothing to clear, and an unknown new id that loads no
        // DTO is ignored as well.
        if (previousFuel != null) {
            CombustivelDTO newFuel = (CombustivelDTO) combustivelDao.findByPrimaryKey(newFuelId);
            if (newFuel != null) {
                boolean newFuelIsNoCost = newFuel.getFuelTypeId() == 4;
                // Only moving from a type-4 fuel with no-cost switched on to a fuel of another
                // type resets the flag; price and total are emptied so they must be entered again,
                // while the volume typed under no-cost is left in its field.
                if (previousFuel.getFuelTypeId() == 4 && !newFuelIsNoCost && isNoCost) {
                    switch (fuelIndex) {
                        case 1:
                            ((AbastecimentoDTO) registro).semCusto = false;
                            etPreco.setText("");
                            etValorTotal.setText("");
                            break;
                        case 2:
                            ((AbastecimentoDTO) registro).semCustoDois = false;
                            etPrecoDois.setText("");
                            etValorTotalDois.setText("");
                            break;
                        case 3:
                            ((AbastecimentoDTO) registro).semCustoTres = false;
                            etPrecoTres.setText("");
                            etValorTotalTres.setText("");
                            break;
                    }
                }
            }
        }
    }

    // Computes the missing one of total, price and volume from the other two
    public final void fillFuelField(int combustivel, int campo, double valorTotal, double preco, double volume) {
        // A direct fill needs exactly one of the three values at zero. With total 100 and price 5
        // the volume becomes 100 / 5 = 20, formatted by AppUtils.formatAmount; any combustivel
        // other than 1 or 2 writes into the third line's fields.
        if (valorTotal > 0.0d && preco > 0.0d && volume == 0.0d) {
            String formatAmount = AppUtils.formatAmount(valorTotal / preco, this.activity);
            if (combustivel == 1) {
                this.etVolume.setText(formatAmount);
                return;
            } else if (combustivel == 2) {
                this.etVolumeDois.setText(formatAmount);
                return;
            } else {
                this.etVolumeTres.setText(formatAmount);
                return;
            }
        }
        // Price from total and volume: a total of 90 over a volume of 30 gives 3.
        if (valorTotal > 0.0d && preco == 0.0d && volume > 0.0d) {
            String formatAmount2 = AppUtils.formatAmount(valorTotal / volume, this.activity);
            if (combustivel == 1) {
                this.etPreco.setText(formatAmount2);
                return;
            } else if (combustivel == 2) {
                this.etPrecoDois.setText(formatAmount2);
                return;
            } else {
                this.etPrecoTres.setText(formatAmount2);
                return;
            }
        }
        // Total from price and volume: a price of 4.5 times a volume of 20 gives 90.
        if (valorTotal == 0.0d && preco > 0.0d && volume > 0.0d) {
            String formatAmount3 = AppUtils.formatAmount(preco * volume, this.activity);
            if (combustivel == 1) {
                this.etValorTotal.setText(formatAmount3);
                return;
            } else if (combustivel == 2) {
                this.etValorTotalDois.setText(formatAmount3);
                return;
            } else {
                this.etValorTotalTres.setText(formatAmount3);
                return;
            }
        }
        // With all three filled, one value is zeroed and the method recurses once into a case
        // above: editing total or price recomputes volume (total 100, price 5 turns a volume of 25
        // into 20), editing volume recomputes total (price 5, volume 25 turns 100 into 125). Two
        // or more zeros fill nothing.
        if (valorTotal > 0.0d && preco > 0.0d && volume > 0.0d) {
            if (campo == 1) {
                fillFuelField(combustivel, campo, valorTotal, preco, 0.0d);
            } else if (campo == 2) {
                fillFuelField(combustivel, campo, valorTotal, preco, 0.0d);
            } else {
                fillFuelField(combustivel, campo, 0.0d, preco, volume);
            }
        }
    }

    /**
     * Shows registro.data as separate date and time values; both formatters receive data, which
     * refreshData sets in both of its branches before calling this.
     */
    public final void updateDateFields() {
        this.fbData.setValor(AppUtils.formatDate(this.activity, ((AbastecimentoDTO) registro).data));
        this.fbHora.setValor(AppUtils.formatTime(this.activity, ((AbastecimentoDTO) registro).data));
    }

    public final void updateFuelFields() {
        // Defaults come from the vehicle: the first line uses its primary fuel type, the second
        // its secondary type, or the primary one when the secondary id is 0 or less.
        int idTipoCombustivel = this.veiculo.getIdTipoCombustivel();
        int idTipoCombustivelDois = this.veiculo.getIdTipoCombustivelDois();
        if (idTipoCombustivelDois <= 0) {
            idTipoCombustivelDois = idTipoCombustivel;
        }
        TipoCombustivelDTO tipoCombustivel = this.optionsProvider.getTipoCombustivel(idTipoCombustivel);
        TipoCombustivelDTO tipoCombustivel2 = this.optionsProvider.getTipoCombustivel(idTipoCombustivelDois);
        // A chosen fuel overrides the default with its own type, which drives the price and volume
        // hints, the unit suffix and both icons through FuelUnitLabels.
        int idCombustivel = ((AbastecimentoDTO) registro).idCombustivel;
        if (idCombustivel > 0) {
            CombustivelDTO combustivelDTO = (CombustivelDTO) this.combustivelDao.findByPrimaryKey(idCombustivel);
            if (combustivelDTO != null) {
                tipoCombustivel = this.optionsProvider.getTipoCombustivel(combustivelDTO.getFuelTypeId());
            }
        }
        FuelUnitLabels fuelLabels = new FuelUnitLabels(this.activity, tipoCombustivel.id);
        this.tiPreco.setHint(fuelLabels.getPrecoTitulo());
        this.tiVolume.setHint(fuelLabels.getVolumeTitulo());
        this.etVolume.setSuffixText(fuelLabels.getUnidade());
        this.fbCombustivel.setIcone(tipoCombustivel.iconRes);
        this.ivTanqueCheio.setImageResource(tipoCombustivel.iconRes);
        // The second line is shown only with a fuel id. Its full-tank row appears only when its
        // type differs from the first; e.g. a second fuel of the same type hides the row, sets
        // secondFuelDiffers false, and onBeforeSave later saves tanqueCheioDois as false.
        if (((AbastecimentoDTO) registro).idCombustivelDois > 0) {
            this.llSegundoCombustivel.setVisibility(View.VISIBLE);
            CombustivelDTO combustivelDTO2 = (CombustivelDTO) this.combustivelDao.findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelDois);
            if (combustivelDTO2 != null) {
                tipoCombustivel2 = this.optionsProvider.getTipoCombustivel(combustivelDTO2.getFuelTypeId());
            }
            FuelUnitLabels fuelLabels2 = new FuelUnitLabels(this.activity, tipoCombustivel2.id);
            this.tiPrecoDois.setHint(fuelLabels2.getPrecoTitulo());
            this.tiVolumeDois.setHint(fuelLabels2.getVolumeTitulo());
            this.etVolumeDois.setSuffixText(fuelLabels2.getUnidade());
            this.fbCombustivelDois.setIcone(tipoCombustivel2.iconRes);
            this.ivTanqueCheioDois.setImageResource(tipoCombustivel2.iconRes);
            if (tipoCombustivel2.id == tipoCombustivel.id) {
                this.secondFuelDiffers = false;
                this.llLinhaFormTanqueCheioDois.setVisibility(View.GONE);
            } else {
                this.secondFuelDiffers = true;
                this.llLinhaFormTanqueCheioDois.setVisibility(View.VISIBLE);
                this.swTanqueCheioDois.setChecked(((AbastecimentoDTO) registro).tanqueCheioDois);
            }
        } else {
            this.llSegundoCombustivel.setVisibility(View.GONE);
        }
        if (((AbastecimentoDTO) registro).idCombustivelTres > 0) {
            this.llTerceiroCombustivel.setVisibility(View.VISIBLE);
            CombustivelDTO combustivelDTO3 = (CombustivelDTO) this.combustivelDao.findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelTres);
            // With no stored DTO the third line falls back to the second line's type, which may
            // itself still be the vehicle default.
            TipoCombustivelDTO tipoCombustivel3;
            if (combustivelDTO3 != null) {
                tipoCombustivel3 = this.optionsProvider.getTipoCombustivel(combustivelDTO3.getFuelTypeId());
            } else {
                tipoCombustivel3 = tipoCombustivel2;
            }
            FuelUnitLabels fuelLabels3 = new FuelUnitLabels(this.activity, tipoCombustivel3.id);
            this.tiPrecoTres.setHint(fuelLabels3.getPrecoTitulo());
            this.tiVolumeTres.setHint(fuelLabels3.getVolumeTitulo());
            this.etVolumeTres.setSuffixText(fuelLabels3.getUnidade());
            this.fbCombustivelTres.setIcone(tipoCombustivel3.iconRes);
            this.ivTanqueCheioTres.setImageResource(tipoCombustivel3.iconRes);
            // The third full-tank row is hidden when its type matches either earlier line's type.
            if (tipoCombustivel3.id == tipoCombustivel.id || tipoCombustivel3.id == tipoCombustivel2.id) {
                this.thirdFuelDiffers = false;
                this.llLinhaFormTanqueCheioTres.setVisibility(View.GONE);
            } else {
                this.thirdFuelDiffers = true;
                this.llLinhaFormTanqueCheioTres.setVisibility(View.VISIBLE);
                this.swTanqueCheioTres.setChecked(((AbastecimentoDTO) registro).tanqueCheioTres);
            }
        } else {
            this.llTerceiroCombustivel.setVisibility(View.GONE);
        }
        // The add-fuel row stays visible while slot two or three is free; in refreshData
        // updateSections runs after this and hides it again whenever the optional section is
        // collapsed.
        if (((AbastecimentoDTO) registro).idCombustivelDois <= 0 || ((AbastecimentoDTO) registro).idCombustivelTres <= 0) {
            this.llNovoCombustivel.setVisibility(View.VISIBLE);
        } else {
            this.llNovoCombustivel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the second line's fields from registro and sets its no-cost state; refreshData calls
     * it after filling the primary line.
     */
    public final void updateSecondFuel() {
        // For a present line the price and total fields are re-enabled first, so a line previously
        // shown as no-cost becomes editable again; only positive stored values overwrite a field,
        // otherwise its current text is left.
        if (((AbastecimentoDTO) registro).idCombustivelDois > 0) {
            this.etPrecoDois.setEnabled(true);
            // The stored price goes through AppUtils.roundValue with precision argument 3 both for
            // the positive check and for the displayed text.
            if (AppUtils.roundValue(((AbastecimentoDTO) registro).context, ((AbastecimentoDTO) registro).precoDois, 3) > 0.0d) {
                RobotoEditText robotoEditText = this.etPrecoDois;
                BaseActivity baseActivity = this.activity;
                AbastecimentoDTO abastecimentoDTO = (AbastecimentoDTO) registro;
                robotoEditText.setText(AppUtils.formatAmount(AppUtils.roundValue(abastecimentoDTO.context, abastecimentoDTO.precoDois, 3), baseActivity));
            }
            this.etValorTotalDois.setEnabled(true);
            if (((AbastecimentoDTO) registro).getValorTotalDois() > 0.0d) {
                this.etValorTotalDois.setText(AppUtils.formatAmount(((AbastecimentoDTO) registro).getValorTotalDois(), this.activity));
            }
            // The volume shown is the record's effective second volume; onBeforeSave keeps the raw
            // volumeDois at 0 for a priced line.
            if (((AbastecimentoDTO) registro).getVolumeDoisEfetivo() > 0.0d) {
                this.etVolumeDois.setText(AppUtils.formatAmount(((AbastecimentoDTO) registro).getVolumeDoisEfetivo(), this.activity));
            }
            // Fetches the CombustivelDTO into registro once when only the id is known, with a DAO
            // built on the record's own context.
            if (((AbastecimentoDTO) registro).combustivelDois == null && ((AbastecimentoDTO) registro).idCombustivelDois > 0) {
                AbastecimentoDTO abastecimentoDTO2 = (AbastecimentoDTO) registro;
                abastecimentoDTO2.combustivelDois = (CombustivelDTO) new CombustivelDao(abastecimentoDTO2.context)
                        .findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelDois);
            }
            CombustivelDTO combustivelDTO = ((AbastecimentoDTO) registro).combustivelDois;
            // The no-cost row is hidden by default and shown only for fuel type 4; then the raw
            // volumeDois is displayed, and an active no-cost flag makes price and total read-only
            // with the text 0.
            this.llLinhaFormSemCustoDois.setVisibility(View.GONE);
            if (combustivelDTO != null) {
                this.fbCombustivelDois.setValor(combustivelDTO.name);
                if (combustivelDTO.getFuelTypeId() == 4) {
                    this.llLinhaFormSemCustoDois.setVisibility(View.VISIBLE);
                    this.swSemCustoDois.setChecked(((AbastecimentoDTO) registro).semCustoDois);
                    if (AppUtils.roundValue(((AbastecimentoDTO) registro).context, ((AbastecimentoDTO) registro).volumeDois, 3) > 0.0d) {
                        RobotoEditText robotoEditText2 = this.etVolumeDois;
                        BaseActivity baseActivity2 = this.activity;
                        AbastecimentoDTO abastecimentoDTO3 = (AbastecimentoDTO) registro;
                        robotoEditText2.setText(AppUtils.formatAmount(AppUtils.roundValue(abastecimentoDTO3.context, abastecimentoDTO3.volumeDois, 3), baseActivity2));
                    }
                    if (((AbastecimentoDTO) registro).semCustoDois) {
                        this.etPrecoDois.setEnabled(false);
                        this.etValorTotalDois.setEnabled(false);
                        this.etPrecoDois.setText("0");
                        this.etValorTotalDois.setText("0");
                    }
                }
            }
            this.swTanqueCheioDois.setChecked(((AbastecimentoDTO) registro).tanqueCheioDois);
            return;
        }
        // Without a second fuel the row is hidden and all three fields emptied, so no old numbers
        // are left in them when a second fuel is picked later.
        this.llLinhaFormSemCustoDois.setVisibility(View.GONE);
        this.etPrecoDois.setText("");
        this.etValorTotalDois.setText("");
        this.etVolumeDois.setText("");
    }

    /**
     * Fills the third line's fields from registro and sets its no-cost state, in the same order as
     * updateSecondFuel.
     */
    public final void updateThirdFuel() {
        // Unlike the second line, the price here is read through getPrecoTres with no roundValue
        // step.
        if (((AbastecimentoDTO) registro).idCombustivelTres > 0) {
            this.etPrecoTres.setEnabled(true);
            this.etValorTotalTres.setEnabled(true);
            if (((AbastecimentoDTO) registro).getPrecoTres() > 0.0d) {
                RobotoEditText robotoEditText = this.etPrecoTres;
                BaseActivity baseActivity = this.activity;
                AbastecimentoDTO abastecimentoDTO = (AbastecimentoDTO) registro;
                robotoEditText.setText(AppUtils.formatAmount(abastecimentoDTO.getPrecoTres(), baseActivity));
            }
            if (((AbastecimentoDTO) registro).getValorTotalTres() > 0.0d) {
                this.etValorTotalTres.setText(AppUtils.formatAmount(((AbastecimentoDTO) registro).getValorTotalTres(), this.activity));
            }
            if (((AbastecimentoDTO) registro).getVolumeTresEfetivo() > 0.0d) {
                this.etVolumeTres.setText(AppUtils.formatAmount(((AbastecimentoDTO) registro).getVolumeTresEfetivo(), this.activity));
            }
            if (((AbastecimentoDTO) registro).combustivelTres == null && ((AbastecimentoDTO) registro).idCombustivelTres > 0) {
                AbastecimentoDTO abastecimentoDTO2 = (AbastecimentoDTO) registro;
                abastecimentoDTO2.combustivelTres = (CombustivelDTO) new CombustivelDao(abastecimentoDTO2.context)
                        .findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelTres);
            }
            CombustivelDTO combustivelDTO = ((AbastecimentoDTO) registro).combustivelTres;
            // Same type-4 rule as the second line: the no-cost row appears, the raw volumeTres is
            // shown, and price and total become read-only zeros while semCustoTres is set.
            this.llLinhaFormSemCustoTres.setVisibility(View.GONE);
            if (combustivelDTO != null) {
                this.fbCombustivelTres.setValor(combustivelDTO.name);
                if (combustivelDTO.getFuelTypeId() == 4) {
                    this.llLinhaFormSemCustoTres.setVisibility(View.VISIBLE);
                    this.swSemCustoTres.setChecked(((AbastecimentoDTO) registro).semCustoTres);
                    if (AppUtils.roundValue(((AbastecimentoDTO) registro).context, ((AbastecimentoDTO) registro).volumeTres, 3) > 0.0d) {
                        RobotoEditText robotoEditText2 = this.etVolumeTres;
                        BaseActivity baseActivity2 = this.activity;
                        AbastecimentoDTO abastecimentoDTO3 = (AbastecimentoDTO) registro;
                        robotoEditText2.setText(AppUtils.formatAmount(AppUtils.roundValue(abastecimentoDTO3.context, abastecimentoDTO3.volumeTres, 3), baseActivity2));
                    }
                    if (((AbastecimentoDTO) registro).semCustoTres) {
                        this.etPrecoTres.setEnabled(false);
                        this.etValorTotalTres.setEnabled(false);
                        this.etPrecoTres.setText("0");
                        this.etValorTotalTres.setText("0");
                    }
                }
            }
            this.swTanqueCheioTres.setChecked(((AbastecimentoDTO) registro).tanqueCheioTres);
            return;
        }
        // Empty third slot: the row is hidden and the price, total and volume fields are cleared.
        this.llLinhaFormSemCustoTres.setVisibility(View.GONE);
        this.etPrecoTres.setText("");
        this.etValorTotalTres.setText("");
        this.etVolumeTres.setText("");
    }

    /**
     * Decides whether the optional section is expanded, based on the marcado flag of registro.
     */
    public final void updateSections() {
        // marcado is set the first time any optional value exists (reason, payment method,
        // forgot-previous flag or a non-empty note), so a record with optional data opens
        // expanded; nothing here sets it back to false.
        if (!((AbastecimentoDTO) registro).marcado && (((AbastecimentoDTO) registro).idTipoMotivo > 0 || ((AbastecimentoDTO) registro).idFormaPagamento > 0 || ((AbastecimentoDTO) registro).esqueceuAnterior || !TextUtils.isEmpty(((AbastecimentoDTO) registro).observacao))) {
            ((AbastecimentoDTO) registro).marcado = true;
        }
        // Expanded: optionals shown, the more-options trigger hidden, and the add-fuel row shown
        // while slot two or three is free. Collapsed: the add-fuel row and the optionals are both
        // hidden behind the more-options trigger.
        if (((AbastecimentoDTO) registro).marcado) {
            TabelaDTO tabelaDTO = registro;
            if (((AbastecimentoDTO) tabelaDTO).idCombustivelDois <= 0 || ((AbastecimentoDTO) tabelaDTO).idCombustivelTres <= 0) {
                this.llNovoCombustivel.setVisibility(View.VISIBLE);
            } else {
                this.llNovoCombustivel.setVisibility(View.GONE);
            }
            this.llMaisOpcoes.setVisibility(View.GONE);
            this.llOpcionais.setVisibility(View.VISIBLE);
            return;
        }
        this.llNovoCombustivel.setVisibility(View.GONE);
        this.llMaisOpcoes.setVisibility(View.VISIBLE);
        this.llOpcionais.setVisibility(View.GONE);
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads back the flag that onSaveInstanceState writes under the same key; without that key
        // the field keeps its current value.
        if (savedInstanceState != null && savedInstanceState.containsKey("LocalizouPosto")) {
            this.localizouPosto = savedInstanceState.getBoolean("LocalizouPosto", false);
        }
    }

    @Override
    public final void saveNew(SaveCallback saveCallback) {
        // Before the base insert, atualizarConquistas runs for this vehicle on a TabelaDao built
        // with code 2 and syncEnabled turned off.
        TabelaDao tabelaDao = new TabelaDao(this.activity, 2);
        tabelaDao.syncEnabled = false;
        tabelaDao.atualizarConquistas(this.idVeiculo);
        // The caller's callback is handed on wrapped in a PostSaveCallback with code 26 and this
        // activity.
        super.saveNew(new PostSaveCallback(26, this, (DeleteRecordListener) saveCallback));
    }

    /**
     * Copies the form back into registro; the fields it reads are the ones validate checks.
     */
    @Override
    public final void onBeforeSave() {
        ((AbastecimentoDTO) registro).idVeiculo = this.idVeiculo;
        // The odometer is copied only when its field is non-empty; an empty field leaves the
        // stored value unchanged.
        if (!NumberFieldUtils.isEmpty(this.etOdometro)) {
            ((AbastecimentoDTO) registro).odometro = NumberFieldUtils.getDouble(this.etOdometro);
        }
        // Each line keeps either a volume or a price and total, never both: a no-cost line with 30
        // in the volume field saves volume 30, preco 0 and valorTotal 0, while a priced line saves
        // price and total with a volume of 0.
        if (((AbastecimentoDTO) registro).semCusto) {
            double volume = NumberFieldUtils.getDouble(this.etVolume);
            ((AbastecimentoDTO) registro).volume = volume;
            ((AbastecimentoDTO) registro).preco = 0.0d;
            ((AbastecimentoDTO) registro).valorTotal = 0.0d;
        } else {
            ((AbastecimentoDTO) registro).preco = NumberFieldUtils.getDouble(this.etPreco);
            ((AbastecimentoDTO) registro).valorTotal = NumberFieldUtils.getDouble(this.etValorTotal);
            ((AbastecimentoDTO) registro).volume = 0.0d;
        }
        ((AbastecimentoDTO) registro).tanqueCheio = this.swTanqueCheio.isChecked();
        // A present second line follows the same rule, and tanqueCheioDois copies the switch only
        // when secondFuelDiffers is true. Without a second fuel every second-line value is reset,
        // and setIdCombustivelDois(0) stores any id of 0 or less as 0.
        if (((AbastecimentoDTO) registro).idCombustivelDois > 0) {
            if (((AbastecimentoDTO) registro).semCustoDois) {
                ((AbastecimentoDTO) registro).volumeDois = NumberFieldUtils.getDouble(this.etVolumeDois);
                ((AbastecimentoDTO) registro).precoDois = 0.0d;
                ((AbastecimentoDTO) registro).valorTotalDois = 0.0d;
            } else {
                ((AbastecimentoDTO) registro).precoDois = NumberFieldUtils.getDouble(this.etPrecoDois);
                ((AbastecimentoDTO) registro).valorTotalDois = NumberFieldUtils.getDouble(this.etValorTotalDois);
                ((AbastecimentoDTO) registro).volumeDois = 0.0d;
            }
            if (this.secondFuelDiffers) {
                ((AbastecimentoDTO) registro).tanqueCheioDois = this.swTanqueCheioDois.isChecked();
            } else {
                ((AbastecimentoDTO) registro).tanqueCheioDois = false;
            }
        } else {
            ((AbastecimentoDTO) registro).precoDois = 0.0d;
            ((AbastecimentoDTO) registro).valorTotalDois = 0.0d;
            ((AbastecimentoDTO) registro).setIdCombustivelDois(0);
            ((AbastecimentoDTO) registro).tanqueCheioDois = false;
            ((AbastecimentoDTO) registro).semCustoDois = false;
            ((AbastecimentoDTO) registro).volumeDois = 0.0d;
        }
        // The third line is handled the same way using thirdFuelDiffers; the forgot-previous flag,
        // note and attachment are copied after both extra lines.
        if (((AbastecimentoDTO) registro).idCombustivelTres > 0) {
            if (((AbastecimentoDTO) registro).semCustoTres) {
                ((AbastecimentoDTO) registro).volumeTres = NumberFieldUtils.getDouble(this.etVolumeTres);
                ((AbastecimentoDTO) registro).precoTres = 0.0d;
                ((AbastecimentoDTO) registro).valorTotalTres = 0.0d;
            } else {
                ((AbastecimentoDTO) registro).volumeTres = 0.0d;
                ((AbastecimentoDTO) registro).precoTres = NumberFieldUtils.getDouble(this.etPrecoTres);
                ((AbastecimentoDTO) registro).valorTotalTres = NumberFieldUtils.getDouble(this.etValorTotalTres);
            }
            if (this.thirdFuelDiffers) {
                ((AbastecimentoDTO) registro).tanqueCheioTres = this.swTanqueCheioTres.isChecked();
            } else {
                ((AbastecimentoDTO) registro).tanqueCheioTres = false;
            }
        } else {
            ((AbastecimentoDTO) registro).precoTres = 0.0d;
            ((AbastecimentoDTO) registro).valorTotalTres = 0.0d;
            ((AbastecimentoDTO) registro).setIdCombustivelTres(0);
            ((AbastecimentoDTO) registro).tanqueCheioTres = false;
            ((AbastecimentoDTO) registro).semCustoTres = false;
            ((AbastecimentoDTO) registro).volumeTres = 0.0d;
        }
        ((AbastecimentoDTO) registro).esqueceuAnterior = this.swEsqueceuAnterior.isChecked();
        ((AbastecimentoDTO) registro).observacao = this.etObservacao.getText().toString();
        ((AbastecimentoDTO) registro).arquivo = this.ffbArquivo.getArquivoDTO();
    }

    @Override
    public final void save(DeleteRecordListener deleteRecordListener) {
        // The attached file is persisted first; if that fails the record is not saved and the
        // attachment field is flagged, otherwise the base save runs with the given listener.
        if (!this.ffbArquivo.persistArquivo()) {
            showFieldErrorRes(R.string.arquivo, R.id.ffb_arquivo);
        } else {
            super.save(deleteRecordListener);
        }
    }

    /**
     * Returns false at the first failing check, after focusing the field or showing a message:
     * odometer, duplicate odometer, primary fuel, each line's amounts, then the one-time station
     * tip.
     */
    @Override
    public final boolean validate() {
        if (NumberFieldUtils.isEmpty(this.etOdometro)) {
            this.etOdometro.requestFocus();
            showFieldError(R.id.ll_linha_form_odometro, AppUtils.getOdometroLabel(this.activity, this.veiculo.getUnidadeDistancia()));
            return false;
        }
        double odometro = NumberFieldUtils.getDouble(this.etOdometro);
        boolean validateOdometro = AppUtils.validateOdometro(this.activity, this.idVeiculo, odometro, ((AbastecimentoDTO) registro).data, this.veiculo.getUnidadeDistancia(), this.etOdometro);
        // AppUtils.validateOdometro receives the reading, date, distance unit and field; a zero
        // reading or a false result fails, and the errors on the date and odometer rows are
        // cleared here.
        if (odometro == 0.0d || !validateOdometro) {
            this.etOdometro.requestFocus();
            clearError(R.id.ll_linha_form_data);
            clearError(R.id.ll_linha_form_odometro);
            return false;
        }
        // Rejects another record of the same vehicle with the same odometer, excluding this record
        // by id; for vehicle 7, record 12 and a reading of 15000 the arguments are "7", "12" and
        // "15000.0", as String.valueOf formats the double.
        String[] args = new String[]{String.valueOf(this.idVeiculo), String.valueOf(((AbastecimentoDTO) registro).id), String.valueOf(odometro)};
        if (((AbastecimentoDAO) this.veiculoDao).hasRows("IdVeiculo=? AND IdAbastecimento<>? AND Odometro=?", args)) {
            this.etOdometro.requestFocus();
            showLongSnackbar(R.string.erro_abastecimento_duplicado);
            clearError(R.id.ll_linha_form_odometro);
            return false;
        }
        // A primary fuel is required; an id whose CombustivelDTO no longer loads fails without a
        // message.
        if (((AbastecimentoDTO) registro).idCombustivel == 0) {
            showFieldErrorRes(R.string.tipo_combustivel, R.id.fb_combustivel);
            return false;
        }
        CombustivelDTO combustivelDTO = (CombustivelDTO) this.combustivelDao.findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivel);
        if (combustivelDTO == null) {
            return false;
        }
        FuelUnitLabels fuelLabels = new FuelUnitLabels(this.activity, combustivelDTO.getFuelTypeId());
        // A no-cost line needs a nonzero volume; a priced line needs a nonzero price and then a
        // nonzero total. The price label is built from R.string.preco with the fuel's unit from
        // FuelUnitLabels.
        if (((AbastecimentoDTO) registro).semCusto) {
            if (NumberFieldUtils.getDouble(this.etVolume) == 0.0d) {
                this.etVolume.requestFocus();
                showFieldError(R.id.ll_linha_form_valor, fuelLabels.getVolumeTitulo());
                return false;
            }
        } else if (NumberFieldUtils.getDouble(this.etPreco) == 0.0d) {
            this.etPreco.requestFocus();
            showFieldError(R.id.ll_linha_form_valor, String.format(getString(R.string.preco), fuelLabels.getUnidade()));
            return false;
        } else if (NumberFieldUtils.getDouble(this.etValorTotal) == 0.0d) {
            this.etValorTotal.requestFocus();
            showFieldErrorRes(R.string.valor_total, R.id.ll_linha_form_valor);
            return false;
        }
        // Extra lines are checked only when present, under the same rules; a missing DTO again
        // fails without a message.
        if (((AbastecimentoDTO) registro).idCombustivelDois > 0) {
            CombustivelDTO combustivelDTO2 = (CombustivelDTO) this.combustivelDao.findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelDois);
            if (combustivelDTO2 == null) {
                return false;
            }
            FuelUnitLabels fuelLabels2 = new FuelUnitLabels(this.activity, combustivelDTO2.getFuelTypeId());
            if (((AbastecimentoDTO) registro).semCustoDois) {
                if (NumberFieldUtils.getDouble(this.etVolumeDois) == 0.0d) {
                    this.etVolumeDois.requestFocus();
                    showFieldError(R.id.ll_linha_form_valor, fuelLabels2.getVolumeTitulo());
                    return false;
                }
            } else if (NumberFieldUtils.getDouble(this.etPrecoDois) == 0.0d) {
                this.etPrecoDois.requestFocus();
                showFieldError(R.id.ll_linha_form_valor_dois, String.format(getString(R.string.preco), fuelLabels2.getUnidade()));
                return false;
            } else if (NumberFieldUtils.getDouble(this.etValorTotalDois) == 0.0d) {
                this.etValorTotalDois.requestFocus();
                showFieldErrorRes(R.string.valor_total, R.id.ll_linha_form_valor_dois);
                return false;
            }
        }
        if (((AbastecimentoDTO) registro).idCombustivelTres > 0) {
            CombustivelDTO combustivelDTO3 = (CombustivelDTO) this.combustivelDao.findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivelTres);
            if (combustivelDTO3 == null) {
                return false;
            }
            FuelUnitLabels fuelLabels3 = new FuelUnitLabels(this.activity, combustivelDTO3.getFuelTypeId());
            if (((AbastecimentoDTO) registro).semCustoTres) {
                if (NumberFieldUtils.getDouble(this.etVolumeTres) == 0.0d) {
                    this.etVolumeTres.requestFocus();
                    showFieldError(R.id.ll_linha_form_valor, fuelLabels3.getVolumeTitulo());
                    return false;
                }
            } else if (NumberFieldUtils.getDouble(this.etPrecoTres) == 0.0d) {
                this.etPrecoTres.requestFocus();
                showFieldError(R.id.ll_linha_form_valor_tres, String.format(getString(R.string.preco), fuelLabels3.getUnidade()));
                return false;
            } else if (NumberFieldUtils.getDouble(this.etValorTotalTres) == 0.0d) {
                this.etValorTotalTres.requestFocus();
                showFieldErrorRes(R.string.valor_total, R.id.ll_linha_form_valor_tres);
                return false;
            }
        }
        // A record with a station passes. With none, the first attempt shows a tip dialog and
        // fails, and postoDialogShown lets the next attempt pass even without a station.
        if (((AbastecimentoDTO) registro).idPostoCombustivel != 0 || this.postoDialogShown) {
            return true;
        }
        this.postoDialogShown = true;
        AbstractDialog confirmationDialog = new ConfirmationDialog(this.activity, 9);
        confirmationDialog.titleRes = R.string.dica;
        confirmationDialog.messageRes = R.string.msg_cadastrar_posto;
        confirmationDialog.positiveRes = R.string.ok;
        confirmationDialog.dismissListener = new CadastroAbastecimentoCallback(this, 4);
        confirmationDialog.show();
        return false;
    }

    @Override
    public final void init() {
        // Sets the layout, result code, colour and screen name the base class uses and creates the
        // DAOs; veiculoDao holds an AbastecimentoDAO, which validate and refreshData cast back to
        // for hasRows and queryFirst.
        this.layoutId = R.layout.cadastro_abastecimento_activity;
        this.resultCode = R.string.abastecimento;
        this.defaultColor = R.color.ab_abastecimento;
        this.screenName = "Cadastro de Abastecimento";
        this.veiculoDao = new AbastecimentoDAO(this.activity);
        this.postoCombustivelDao = new PostoCombustivelDAO(this.activity);
        this.combustivelDao = new CombustivelDao(this.activity);
        this.optionsProvider = new OptionsProvider(this.activity, 4);
        this.tipoMotivoDao = new TipoMotivoDAO(this.activity);
        this.colaboradorDao = new ColaboradorDao(this.activity);
        this.formaPagamentoDao = new FormaPagamentoDAO(this.activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The file button sees every result first, so results meant for the attachment are handled
        // before the search extras are examined.
        this.ffbArquivo.onActivityResult(requestCode, responseCode, intent);
        if (intent != null) {
            SearchType searchType = (SearchType) intent.getSerializableExtra("search_tipo");
            Search search = intent.getParcelableExtra("search_item");
            ArrayList searchItens = intent.getParcelableArrayListExtra("search_itens");
            int intExtra = intent.getIntExtra("search_id", 0);
            // A null intent or a missing search_tipo extra leaves registro unchanged.
            if (searchType != null) {
                // Cases are SearchType ordinal values, so reordering that enum changes which field
                // a result lands in; each result writes only an id into registro.
                switch (searchType.ordinal()) {
                    case 3:
                        if (search != null) {
                            ((AbastecimentoDTO) registro).idPostoCombustivel = search.id;
                            return;
                        }
                        return;
                    case 6:
                        if (search != null) {
                            ((AbastecimentoDTO) registro).idTipoMotivo = search.id;
                            return;
                        }
                        return;
                    // For fuel, search_id names the target: 1 to 3 pick one line, and 4 with a
                    // list of one or two items fills the second line, then the third; other list
                    // sizes are ignored. clearCompatible runs before each setter so it still sees
                    // the old fuel.
                    case 0:
                        if (search != null) {
                            if (intExtra == 1) {
                                clearCompatible(1, search.id);
                                ((AbastecimentoDTO) registro).setIdCombustivel(search.id);
                                return;
                            } else if (intExtra == 2) {
                                clearCompatible(2, search.id);
                                ((AbastecimentoDTO) registro).setIdCombustivelDois(search.id);
                                return;
                            } else if (intExtra == 3) {
                                clearCompatible(3, search.id);
                                ((AbastecimentoDTO) registro).setIdCombustivelTres(search.id);
                                return;
                            } else {
                                return;
                            }
                        } else if (searchItens != null && intExtra == 4) {
                            if (searchItens.size() == 1) {
                                clearCompatible(2, ((Search) searchItens.get(0)).id);
                                ((AbastecimentoDTO) registro).setIdCombustivelDois(((Search) searchItens.get(0)).id);
                                return;
                            } else if (searchItens.size() == 2) {
                                clearCompatible(2, ((Search) searchItens.get(0)).id);
                                ((AbastecimentoDTO) registro).setIdCombustivelDois(((Search) searchItens.get(0)).id);
                                clearCompatible(3, ((Search) searchItens.get(1)).id);
                                ((AbastecimentoDTO) registro).setIdCombustivelTres(((Search) searchItens.get(1)).id);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    case 21:
                        if (search != null) {
                            ((AbastecimentoDTO) registro).idMotorista = search.id;
                            return;
                        }
                        return;
                    case 12:
                        if (search != null) {
                            ((AbastecimentoDTO) registro).idFormaPagamento = search.id;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is treated as the location request; granted means exactly one result
        // equal to 0, which is PackageManager.PERMISSION_GRANTED.
        if (requestCode == 0) {
            if (grantResults.length != 1 || grantResults[0] != 0) {
                // On denial the error is shown only while the system would still show a rationale
                // for the location permission.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    AppUtils.showErrorMessage(this.activity, getString(R.string.permissao_local_erro), this.fbData);
                }
            } else {
                // On grant a location request starts only if none has been started yet, and the
                // user's location is updated in every granted case.
                if (!this.localizouPosto) {
                    this.localizouPosto = true;
                    AppUtils.requestLocation(this.activity, new CadastroAbastecimentoCallback(this, 2));
                }
                UsuarioDAO.atualizarLocalizacaoUsuario(this.activity);
            }
        }
        // Every result, whatever its code, is also passed to the file button and then to the base
        // class.
        this.ffbArquivo.handlePermissionResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saves the location flag under the key that restoreState reads.
            bundle.putBoolean("LocalizouPosto", this.localizouPosto);
        }
    }

    @Override
    public final void setupUi() {
        // Without a vehicle the screen finishes at once and no view is bound; refreshData returns
        // early in the same case.
        if (this.veiculo == null) {
            finishWithResult();
            return;
        }
        // Date and time buttons get listeners with codes 6 and 7, created here rather than kept as
        // fields.
        FormButton formButton = (FormButton) findViewById(R.id.fb_data);
        this.fbData = formButton;
        formButton.setOnClickListener(new AbastecimentoClickListener(this, 6));
        FormButton formButton2 = (FormButton) findViewById(R.id.fb_hora);
        this.fbHora = formButton2;
        formButton2.setOnClickListener(new AbastecimentoClickListener(this, 7));
        RobotoEditText robotoEditText = (RobotoEditText) findViewById(R.id.et_odometro);
        this.etOdometro = robotoEditText;
        // The odometer suffix shows the vehicle's distance unit.
        robotoEditText.setSuffixText(MiscUtils.distanceUnit(this.veiculo.getUnidadeDistancia()));
        this.tvUltimoOdometro = (RobotoTextView) findViewById(R.id.tv_ultimo_odometro);
        this.tiPreco = (TextInputLayout) findViewById(R.id.ti_preco);
        this.etPreco = (RobotoEditText) findViewById(R.id.et_preco);
        this.etValorTotal = (RobotoEditText) findViewById(R.id.et_valor_total);
        this.tiVolume = (TextInputLayout) findViewById(R.id.ti_volume);
        this.etVolume = (RobotoEditText) findViewById(R.id.et_volume);
        // Price, total and volume of each line share focusListener and get configureNumberInput;
        // the no-cost rows start hidden and are revealed only by refreshData or the update methods
        // for fuel type 4.
        this.etPreco.setOnFocusChangeListener(this.focusListener);
        this.etValorTotal.setOnFocusChangeListener(this.focusListener);
        this.etVolume.setOnFocusChangeListener(this.focusListener);
        this.etPreco.configureNumberInput();
        this.etValorTotal.configureNumberInput();
        this.etVolume.configureNumberInput();
        FormButton formButton3 = (FormButton) findViewById(R.id.fb_combustivel);
        this.fbCombustivel = formButton3;
        formButton3.setOnClickListener(this.combustivelClickListener);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_linha_form_sem_custo);
        this.llLinhaFormSemCusto = linearLayout;
        linearLayout.setVisibility(View.GONE);
        RobotoSwitchCompat robotoSwitchCompat = (RobotoSwitchCompat) findViewById(R.id.sw_sem_cusco);
        this.swSemCusto = robotoSwitchCompat;
        robotoSwitchCompat.setOnCheckedChangeListener(this.semCustoListener);
        this.swTanqueCheio = (RobotoSwitchCompat) findViewById(R.id.sw_tanque_cheio);
        this.ivTanqueCheio = (ImageView) findViewById(R.id.iv_tanque_cheio);
        this.llSegundoCombustivel = (LinearLayout) findViewById(R.id.ll_segundo_combustivel);
        // Each extra line has a delete button wired to its own listener field.
        ImageButton imageButton = (ImageButton) findViewById(R.id.imgb_excluir_dois);
        imageButton.setOnClickListener(this.excluirDoisClickListener);
        this.tiPrecoDois = (TextInputLayout) findViewById(R.id.ti_preco_dois);
        this.etPrecoDois = (RobotoEditText) findViewById(R.id.et_preco_dois);
        this.etValorTotalDois = (RobotoEditText) findViewById(R.id.et_valor_total_dois);
        this.tiVolumeDois = (TextInputLayout) findViewById(R.id.ti_volume_dois);
        this.etVolumeDois = (RobotoEditText) findViewById(R.id.et_volume_dois);
        this.etPrecoDois.setOnFocusChangeListener(this.focusListener);
        this.etValorTotalDois.setOnFocusChangeListener(this.focusListener);
        this.etVolumeDois.setOnFocusChangeListener(this.focusListener);
        this.etPrecoDois.configureNumberInput();
        this.etValorTotalDois.configureNumberInput();
        this.etVolumeDois.configureNumberInput();
        FormButton formButton4 = (FormButton) findViewById(R.id.fb_combustivel_dois);
        this.fbCombustivelDois = formButton4;
        formButton4.setOnClickListener(this.combustivelDoisClickListener);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.ll_linha_form_sem_custo_dois);
        this.llLinhaFormSemCustoDois = linearLayout2;
        linearLayout2.setVisibility(View.GONE);
        RobotoSwitchCompat robotoSwitchCompat2 = (RobotoSwitchCompat) findViewById(R.id.sw_sem_cusco_dois);
        this.swSemCustoDois = robotoSwitchCompat2;
        robotoSwitchCompat2.setOnCheckedChangeListener(this.semCustoDoisListener);
        this.llLinhaFormTanqueCheioDois = (LinearLayout) findViewById(R.id.ll_linha_form_tanque_cheio_dois);
        this.swTanqueCheioDois = (RobotoSwitchCompat) findViewById(R.id.sw_tanque_cheio_dois);
        this.ivTanqueCheioDois = (ImageView) findViewById(R.id.iv_tanque_cheio_dois);
        this.llTerceiroCombustivel = (LinearLayout) findViewById(R.id.ll_terceiro_combustivel);
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.imgb_excluir_tres);
        imageButton2.setOnClickListener(this.excluirTresClickListener);
        this.tiPrecoTres = (TextInputLayout) findViewById(R.id.ti_preco_tres);
        this.etPrecoTres = (RobotoEditText) findViewById(R.id.et_preco_tres);
        this.etValorTotalTres = (RobotoEditText) findViewById(R.id.et_valor_total_tres);
        this.tiVolumeTres = (TextInputLayout) findViewById(R.id.ti_volume_tres);
        this.etVolumeTres = (RobotoEditText) findViewById(R.id.et_volume_tres);
        this.etPrecoTres.setOnFocusChangeListener(this.focusListener);
        this.etValorTotalTres.setOnFocusChangeListener(this.focusListener);
        this.etVolumeTres.setOnFocusChangeListener(this.focusListener);
        this.etPrecoTres.configureNumberInput();
        this.etValorTotalTres.configureNumberInput();
        this.etVolumeTres.configureNumberInput();
        FormButton formButton5 = (FormButton) findViewById(R.id.fb_combustivel_tres);
        this.fbCombustivelTres = formButton5;
        formButton5.setOnClickListener(this.combustivelTresClickListener);
        LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.ll_linha_form_sem_custo_tres);
        this.llLinhaFormSemCustoTres = linearLayout3;
        linearLayout3.setVisibility(View.GONE);
        RobotoSwitchCompat robotoSwitchCompat3 = (RobotoSwitchCompat) findViewById(R.id.sw_sem_cusco_tres);
        this.swSemCustoTres = robotoSwitchCompat3;
        robotoSwitchCompat3.setOnCheckedChangeListener(this.semCustoTresListener);
        this.llLinhaFormTanqueCheioTres = (LinearLayout) findViewById(R.id.ll_linha_form_tanque_cheio_tres);
        this.swTanqueCheioTres = (RobotoSwitchCompat) findViewById(R.id.sw_tanque_cheio_tres);
        this.ivTanqueCheioTres = (ImageView) findViewById(R.id.iv_tanque_cheio_tres);
        FormButton formButton6 = (FormButton) findViewById(R.id.fb_posto_combustivel);
        this.fbPostoCombustivel = formButton6;
        formButton6.setOnClickListener(this.postoClickListener);
        FormButton formButton7 = (FormButton) findViewById(R.id.fb_tipo_motivo);
        this.fbTipoMotivo = formButton7;
        formButton7.setOnClickListener(this.tipoMotivoClickListener);
        this.swEsqueceuAnterior = (RobotoSwitchCompat) findViewById(R.id.sw_esqueceu_anterior);
        FormButton formButton8 = (FormButton) findViewById(R.id.fb_motorista);
        this.fbMotorista = formButton8;
        formButton8.setOnClickListener(this.motoristaClickListener);
        FormFileButton formFileButton = (FormFileButton) findViewById(R.id.ffb_arquivo);
        this.ffbArquivo = formFileButton;
        // The file button is given this activity through setCtx; its results reach it through
        // onActivityResult and onRequestPermissionsResult.
        formFileButton.setCtx(this);
        this.etObservacao = (RobotoEditText) findViewById(R.id.et_observacao);
        // The add-fuel row and the more-options row are clickable layouts; updateSections decides
        // which of them is visible.
        LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.ll_novo_combustivel);
        this.llNovoCombustivel = linearLayout4;
        linearLayout4.setOnClickListener(this.novoCombustivelClickListener);
        FormButton formButton9 = (FormButton) findViewById(R.id.fb_forma_pagamento);
        this.fbFormaPagamento = formButton9;
        formButton9.setOnClickListener(this.formaPagamentoClickListener);
        this.llOpcionais = (LinearLayout) findViewById(R.id.ll_opcionais);
        LinearLayout linearLayout5 = (LinearLayout) findViewById(R.id.ll_mais_opcoes);
        this.llMaisOpcoes = linearLayout5;
        linearLayout5.setOnClickListener(this.maisOpcoesClickListener);
    }

    @Override
    public final void refreshData() {
        if (this.veiculo == null) {
            return;
        }
        // The vehicle's entry with the highest odometer, used below to prefill a new record.
        AbastecimentoDTO ultimoAbastecimento = (AbastecimentoDTO) ((AbastecimentoDAO) this.veiculoDao).queryFirst("IdVeiculo=?", new String[]{String.valueOf(this.idVeiculo)}, "Odometro DESC");
        double coefficient = AppUtils.getCoefficient(this.activity, this.idVeiculo);
        // The last-odometer hint is shown only when AppUtils.getCoefficient returns a positive
        // value.
        this.tvUltimoOdometro.setVisibility(coefficient > 0.0d ? View.VISIBLE : View.GONE);
        this.tvUltimoOdometro.setText(AppUtils.getLastOdometroText(this.activity, coefficient, this.veiculo.getUnidadeDistancia()));
        // Only the first refresh of a new record takes this branch; once registro exists, later
        // refreshes go to the else branch and redisplay registro, keeping choices already written
        // to it, such as picker results.
        if (this.registroId == NO_ID && this.registro == null) {
            registro = new AbastecimentoDTO(this.activity);
            ((AbastecimentoDTO) registro).data = new Date();
            // When TaskRequestQueue.isProAvailable is true, the driver defaults to the current
            // user's collaborator id.
            if (TaskRequestQueue.isProAvailable(this.activity)) {
                ((AbastecimentoDTO) registro).idMotorista = ColaboradorDao.findCurrentUserId(this.activity);
            }
            // From the previous entry the price text, the fuel and the station are copied; the
            // price reaches registro only when onBeforeSave reads the field. A type-4 fuel reveals
            // the no-cost row, but semCusto stays false.
            if (ultimoAbastecimento != null) {
                if (ultimoAbastecimento.getPreco() > 0.0d) {
                    this.etPreco.setText(AppUtils.formatAmount(ultimoAbastecimento.getPreco(), this.activity));
                }
                int idCombustivel = ultimoAbastecimento.idCombustivel;
                if (idCombustivel > 0) {
                    CombustivelDTO combustivelDTO = (CombustivelDTO) this.combustivelDao.findByPrimaryKey(idCombustivel);
                    if (combustivelDTO != null) {
                        ((AbastecimentoDTO) registro).setIdCombustivel(combustivelDTO.id);
                        this.fbCombustivel.setValor(combustivelDTO.name);
                        if (combustivelDTO.getFuelTypeId() == 4) {
                            this.llLinhaFormSemCusto.setVisibility(View.VISIBLE);
                        }
                    }
                }
                int idPostoCombustivel = ultimoAbastecimento.idPostoCombustivel;
                if (idPostoCombustivel > 0) {
                    PostoCombustivelDTO postoCombustivelDTO = (PostoCombustivelDTO) this.postoCombustivelDao.findByPrimaryKey(idPostoCombustivel);
                    if (postoCombustivelDTO != null) {
                        ((AbastecimentoDTO) registro).idPostoCombustivel = postoCombustivelDTO.id;
                        this.fbPostoCombustivel.setValor(postoCombustivelDTO.nome);
                    }
                }
            }
            // Without the location permission the explanation dialog is shown once ever,
            // remembered in the PediuPermissaoLocalizacaoAbastecimento preference; with it, a
            // location request starts once, guarded by localizouPosto.
            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                if (!AppUtils.getPrefBoolean(this.activity, "PediuPermissaoLocalizacaoAbastecimento")) {
                    AppUtils.putPrefBoolean(this.activity, "PediuPermissaoLocalizacaoAbastecimento", true);
                    AbstractDialog confirmationDialog = new ConfirmationDialog(this.activity, 12);
                    confirmationDialog.messageRes = R.string.permissao_local_descricao;
                    confirmationDialog.dismissListener = new CadastroAbastecimentoCallback(this, 3);
                    confirmationDialog.show();
                }
            } else if (!this.localizouPosto) {
                this.localizouPosto = true;
                AppUtils.requestLocation(this.activity, new CadastroAbastecimentoCallback(this, 2));
            }
        } else {
            // Reuses the in-memory registro, else loads it by id; a missing date is set to now so
            // updateDateFields has one to format.
            registro = registro != null ? registro : ((AbastecimentoDAO) this.veiculoDao).findByPrimaryKey(this.registroId);
            if (((AbastecimentoDTO) registro).data == null) {
                ((AbastecimentoDTO) registro).data = new Date();
            }
            double odometro = ((AbastecimentoDTO) registro).odometro;
            if (odometro > 0.0d) {
                this.etOdometro.setText(AppUtils.formatOdometro(this.activity, odometro, this.veiculo.getUnidadeDistancia()));
            }
            // Fields are enabled first and written only for positive values; the volume shown is
            // the effective one, since a priced line stores volume 0.
            this.etPreco.setEnabled(true);
            if (((AbastecimentoDTO) registro).getPreco() > 0.0d) {
                this.etPreco.setText(AppUtils.formatAmount(((AbastecimentoDTO) registro).getPreco(), this.activity));
            }
            this.etValorTotal.setEnabled(true);
            if (((AbastecimentoDTO) registro).getValorTotal() > 0.0d) {
                this.etValorTotal.setText(AppUtils.formatAmount(((AbastecimentoDTO) registro).getValorTotal(), this.activity));
            }
            if (((AbastecimentoDTO) registro).getVolumeEfetivo() > 0.0d) {
                this.etVolume.setText(AppUtils.formatAmount(((AbastecimentoDTO) registro).getVolumeEfetivo(), this.activity));
            }
            // Same lazy fuel load and type-4 handling as updateSecondFuel, applied to the primary
            // line; with no fuel id the button is cleared.
            if (((AbastecimentoDTO) registro).idCombustivel > 0) {
                if (((AbastecimentoDTO) registro).combustivel == null && ((AbastecimentoDTO) registro).idCombustivel > 0) {
                    ((AbastecimentoDTO) registro).combustivel = (CombustivelDTO) new CombustivelDao(
                            ((AbastecimentoDTO) registro).context).findByPrimaryKey(((AbastecimentoDTO) registro).idCombustivel);
                }
                CombustivelDTO combustivelDTO2 = ((AbastecimentoDTO) registro).combustivel;
                this.llLinhaFormSemCusto.setVisibility(View.GONE);
                if (combustivelDTO2 != null) {
                    this.fbCombustivel.setValor(combustivelDTO2.name);
                    if (combustivelDTO2.getFuelTypeId() == 4) {
                        this.llLinhaFormSemCusto.setVisibility(View.VISIBLE);
                        this.swSemCusto.setChecked(((AbastecimentoDTO) registro).semCusto);
                        if (AppUtils.roundValue(((AbastecimentoDTO) registro).context, ((AbastecimentoDTO) registro).volume, 3) > 0.0d) {
                            RobotoEditText robotoEditText = this.etVolume;
                            BaseActivity baseActivity = this.activity;
                            AbastecimentoDTO abastecimentoDTO3 = (AbastecimentoDTO) registro;
                            robotoEditText.setText(AppUtils.formatAmount(AppUtils.roundValue(abastecimentoDTO3.context, abastecimentoDTO3.volume, 3), baseActivity));
                        }
                        if (((AbastecimentoDTO) registro).semCusto) {
                            this.etPreco.setEnabled(false);
                            this.etValorTotal.setEnabled(false);
                            this.etPreco.setText("0");
                            this.etValorTotal.setText("0");
                        }
                    }
                }
            } else {
                this.fbCombustivel.setValor(null);
            }
            this.swTanqueCheio.setChecked(((AbastecimentoDTO) registro).tanqueCheio);
            // The extra lines fill their own fields after the primary one.
            updateSecondFuel();
            updateThirdFuel();
            // Lookup buttons show the referenced name, or are cleared when the id is 0 or less; an
            // id whose row no longer loads leaves the button's current text.
            if (((AbastecimentoDTO) registro).idPostoCombustivel > 0) {
                PostoCombustivelDTO postoCombustivelDTO2 = (PostoCombustivelDTO) this.postoCombustivelDao.findByPrimaryKey(((AbastecimentoDTO) registro).idPostoCombustivel);
                if (postoCombustivelDTO2 != null) {
                    this.fbPostoCombustivel.setValor(postoCombustivelDTO2.nome);
                }
            } else {
                this.fbPostoCombustivel.setValor(null);
            }
            if (((AbastecimentoDTO) registro).idTipoMotivo > 0) {
                TipoMotivoDTO tipoMotivoDTO = (TipoMotivoDTO) this.tipoMotivoDao.findByPrimaryKey(((AbastecimentoDTO) registro).idTipoMotivo);
                if (tipoMotivoDTO != null) {
                    this.fbTipoMotivo.setValor(tipoMotivoDTO.nome);
                }
            } else {
                this.fbTipoMotivo.setValor(null);
            }
            if (((AbastecimentoDTO) registro).idFormaPagamento > 0) {
                FormaPagamentoDTO formaPagamentoDTO = (FormaPagamentoDTO) this.formaPagamentoDao.findByPrimaryKey(((AbastecimentoDTO) registro).idFormaPagamento);
                if (formaPagamentoDTO != null) {
                    this.fbFormaPagamento.setValor(formaPagamentoDTO.nome);
                }
            } else {
                this.fbFormaPagamento.setValor(null);
            }
            this.swEsqueceuAnterior.setChecked(((AbastecimentoDTO) registro).esqueceuAnterior);
            this.etObservacao.setText(((AbastecimentoDTO) registro).observacao);
        }
        // Corporate users do not see the driver button; for others it shows the referenced
        // collaborator's full name or is cleared.
        if (PlanFeatures.isCorporateUser(this.activity)) {
            this.fbMotorista.setVisibility(View.GONE);
        } else {
            this.fbMotorista.setVisibility(View.VISIBLE);
            if (((AbastecimentoDTO) registro).idMotorista > 0) {
                ColaboradorDTO colaboradorDTO = (ColaboradorDTO) this.colaboradorDao.findByPrimaryKey(((AbastecimentoDTO) registro).idMotorista);
                if (colaboradorDTO != null) {
                    this.fbMotorista.setValor(colaboradorDTO.getFullName());
                }
            } else {
                this.fbMotorista.setValor(null);
            }
        }
        this.ffbArquivo.setArquivoDTO(((AbastecimentoDTO) registro).getArquivo());
        // Order matters: updateFuelFields sets hints and add-fuel visibility, updateDateFields
        // needs the date set above, and updateSections runs last so a collapsed section can hide
        // the add-fuel row.
        updateFuelFields();
        updateDateFields();
        updateSections();
    }
}
