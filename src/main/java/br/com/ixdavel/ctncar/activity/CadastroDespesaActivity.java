/*
 * Form for an expense with a date, odometer, place, reason, driver, payment method, note, attached
 * file and a list of expense-type items. setupUi gives up and finishes when no vehicle is loaded.
 * Otherwise refreshData builds a new DespesaDTO, or loads one by registroId together with its
 * items. Picker results come back through onActivityResult, and the item list is saved and
 * restored across recreation under the key CadastroReferenciaDTO. Saving first persists the
 * attachment; then saveNew and update turn off DAO sync and wrap the caller's callback in a
 * DespesaSaveCallback, mode 0 for insert and 1 for update, before deferring to the base class.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CadastroDespesaFieldListener;
import app.listeners.CadastroDespesaSearchListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.DeleteRecordListener;
import app.listeners.DespesaDateListener;
import app.listeners.DespesaSaveCallback;
import app.listing.ExpenseListAdapter;
import app.tasks.TaskRequestQueue;
import app.util2.MiscUtils;
import app.util3.AppUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util3.NumberFieldUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.callbacks.SaveCallback;

/**
 * Expense form for vehicle idVeiculo. One expense carries a list of DespesaTipoDespesaDTO items.
 * These are kept in itens and in itensAdapter.expenses, which are the same list only once refreshData
 * assigns it.
 */
public class CadastroDespesaActivity extends CadastroVeiculoBaseActivity {
    public static final int FLAG_NONE = 0;

    public RobotoEditText etOdometro, etObservacao;
    public FormButton fbData, fbHora, fbLocal, fbTipoMotivo, fbMotorista, fbFormaPagamento;
    public RobotoTextView tvUltimoOdometro;
    public RecyclerView rvItens;
    public ExpenseListAdapter itensAdapter;

    /**
     * Raw list of DespesaTipoDespesaDTO items; it may come from state restore, the database,
     * picker results or the adapter.
     */
    public List itens;

    public LocalDAO localDAO;
    public TipoMotivoDAO tipoMotivoDAO;
    public TipoDespesaDao itemDAO;
    public ColaboradorDao motoristaDAO;
    public FormaPagamentoDAO formaPagamentoDAO;

    public FormFileButton arquivoButton;

    /**
     * itemListener becomes the item adapter's controller; the rest are attached to buttons in
     * setupUi, each told apart by its code.
     */
    public final DespesaDateListener itemListener = new DespesaDateListener(this, 0);
    public final CadastroDespesaFieldListener localListener = new CadastroDespesaFieldListener(this, 2);
    public final CadastroDespesaFieldListener tipoMotivoListener = new CadastroDespesaFieldListener(this, 3);
    public final CadastroDespesaSearchListener motoristaListener = new CadastroDespesaSearchListener(this, 0);
    public final CadastroDespesaSearchListener formaPagamentoListener = new CadastroDespesaSearchListener(this, 1);

    /**
     * A list restored here is kept by refreshData, which only queries the database while itens is
     * still null, so the restored list wins over the stored one.
     */
    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("CadastroReferenciaDTO")) {
            itens = savedInstanceState.getParcelableArrayList("CadastroReferenciaDTO");
        }
    }

    /**
     * Stamps the record with idVeiculo and copies in the note, odometer and attachment. itens is
     * re-pointed at the adapter's list so later steps see the items as displayed.
     */
    @Override
    public final void onBeforeSave() {
        DespesaDTO despesa = (DespesaDTO) registro;
        despesa.idVeiculo = idVeiculo;
        despesa.observacao = etObservacao.getText().toString();
        ((DespesaDTO) registro).odometro = NumberFieldUtils.getDouble(etOdometro);
        ((DespesaDTO) registro).arquivo = arquivoButton.getArquivoDTO();
        itens = itensAdapter.expenses;
        registro = (DespesaDTO) registro;
    }

    @Override
    public final void save(DeleteRecordListener callback) {
        // The attachment must be persisted first. If persistArquivo reports failure, the
        // attachment row is flagged and the base save never runs.
        if (arquivoButton.persistArquivo()) {
            super.save(callback);
        } else {
            showFieldErrorRes(R.string.arquivo, R.id.ffb_arquivo);
        }
    }

    /**
     * Sync is disabled on the DAO before the base insert. The caller's callback is cast to
     * DeleteRecordListener, so a SaveCallback of any other type throws ClassCastException.
     */
    @Override
    public final void saveNew(SaveCallback callback) {
        ((DespesaDAO) veiculoDao).syncEnabled = false;
        final DespesaSaveCallback startCallback = new DespesaSaveCallback(this, (DeleteRecordListener) callback, 0);
        super.saveNew(startCallback);
    }

    /**
     * Same flow as saveNew, but with mode 1 for the wrapping DespesaSaveCallback and the same
     * DeleteRecordListener cast requirement.
     */
    @Override
    public final void update(SaveCallback callback) {
        ((DespesaDAO) veiculoDao).syncEnabled = false;
        final DespesaSaveCallback startCallback = new DespesaSaveCallback(this, (DeleteRecordListener) callback, 1);
        super.update(startCallback);
    }

    @Override
    public final boolean validate() {
        // The odometer is validated only when NumberFieldUtils.isEmpty(etOdometro) is false, so leaving it blank
        // passes.
        if (!NumberFieldUtils.isEmpty(etOdometro)) {
            final double odometro = NumberFieldUtils.getDouble(etOdometro);
            if (!AppUtils.validateOdometro(activity, idVeiculo, odometro,
                    ((DespesaDTO) registro).data, veiculo.getUnidadeDistancia(), etOdometro)) {
                // On a rejected reading, focus moves to the odometer and the error markers on both
                // the date and odometer rows are cleared.
                etOdometro.requestFocus();
                clearError(R.id.ll_linha_form_data);
                clearError(R.id.ll_linha_form_odometro);
                return false;
            }
        }
        // Items are read back from the adapter, so an expense with no type items, such as a fresh
        // form where none was picked, fails with an error on the expense-type row.
        itens = itensAdapter.expenses;
        if (itens == null || itens.size() == 0) {
            showFieldErrorRes(R.string.tipo_despesa, R.id.ll_linha_form_tipo_despesa);
            return false;
        }

        return true;
    }

    /**
     * Both buttons show parts of the one Date in data: one the formatted date, the other the
     * formatted time.
     */
    public final void atualizarDataHora() {
        fbData.setValor(AppUtils.formatDate(activity, ((DespesaDTO) registro).data));
        fbHora.setValor(AppUtils.formatTime(activity, ((DespesaDTO) registro).data));
    }

    @Override
    public final void init() {
        layoutId = R.layout.cadastro_despesa_activity;
        resultCode = R.string.despesa;
        defaultColor = R.color.ab_despesa;
        screenName = "Cadastro de Despesa";
        // veiculoDao holds a DespesaDAO here, cast back in saveNew, update and refreshData.
        veiculoDao = new DespesaDAO(activity);
        localDAO = new LocalDAO(activity);
        tipoMotivoDAO = new TipoMotivoDAO(activity);
        itemDAO = new TipoDespesaDao(activity);
        motoristaDAO = new ColaboradorDao(activity);
        formaPagamentoDAO = new FormaPagamentoDAO(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The file button receives every result, even ones without data, before the search results
        // below are read.
        arquivoButton.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            final SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            final Search item = data.getParcelableExtra("search_item");
            // This local itens holds a multi-select result and shadows the field, which is reached
            // as this.itens.
            final ArrayList<Search> itens = data.getParcelableArrayListExtra("search_itens");

            if (tipo != null) {
                // Cases are SearchType ordinals: 1 place, 6 reason, 5 expense types, 21 driver and
                // 12 payment method. Each single-choice case ignores a missing item.
                switch (tipo.ordinal()) {
                    case 1:
                        if (item != null) {
                            ((DespesaDTO) registro).idLocal = item.id;
                        }
                        break;
                    case 6:
                        if (item != null) {
                            ((DespesaDTO) registro).idTipoMotivo = item.id;
                        }
                        break;
                    case 5:
                        // Each returned Search becomes a new item appended to this.itens, with no
                        // check for a type already listed. For example, with one item already
                        // listed and two returned, the list holds three.
                        if (itens != null && itens.size() > 0) {
                            if (this.itens == null) {
                                this.itens = new ArrayList<DespesaTipoDespesaDTO>();
                            }
                            for (Search i : itens) {
                                final DespesaTipoDespesaDTO tipoItem = new DespesaTipoDespesaDTO(activity);
                                tipoItem.idTipoDespesa = i.id;
                                tipoItem.valor = i.valor;
                                this.itens.add(tipoItem);
                            }
                        }
                        break;
                    case 21:
                        if (item != null) {
                            ((DespesaDTO) registro).idMotorista = item.id;
                        }
                        break;
                    case 12:
                        if (item != null) {
                            ((DespesaDTO) registro).idFormaPagamento = item.id;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The file button sees the permission result before the base class does.
        arquivoButton.handlePermissionResult(requestCode);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast requires itens to be an ArrayList; the key matches the one restoreState reads.
        if ((outState != null) && (itens != null)) {
            outState.putParcelableArrayList("CadastroReferenciaDTO", (ArrayList) itens);
        }
    }

    @Override
    public final void setupUi() {
        // Without a vehicle the screen closes at once. refreshData checks the same condition and
        // returns, since the widgets were never bound.
        if (veiculo == null) {
            finishWithResult();
            return;
        }

        tvUltimoOdometro = (RobotoTextView) findViewById(R.id.tv_ultimo_odometro);
        etOdometro = (RobotoEditText) findViewById(R.id.et_odometro);
        // The odometer field shows the vehicle's distance unit as a suffix.
        etOdometro.setSuffixText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        // Itens
        rvItens = (RecyclerView) findViewById(R.id.rv_itens);
        rvItens.setHasFixedSize(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvItens.setLayoutManager(layoutManager);
        // Criar um novo adapter
        itensAdapter = new ExpenseListAdapter(activity);
        itensAdapter.controller = itemListener;
        rvItens.setAdapter(itensAdapter);
        // Observacao
        etObservacao = (RobotoEditText) findViewById(R.id.et_observacao);
        fbData = (FormButton) findViewById(R.id.fb_data);
        fbData.setOnClickListener(new CadastroDespesaFieldListener(this, 0));
        fbHora = (FormButton) findViewById(R.id.fb_hora);
        fbHora.setOnClickListener(new CadastroDespesaFieldListener(this, 1));
        fbLocal = (FormButton) findViewById(R.id.fb_local);
        fbLocal.setOnClickListener(localListener);
        fbTipoMotivo = (FormButton) findViewById(R.id.fb_tipo_motivo);
        fbTipoMotivo.setOnClickListener(tipoMotivoListener);
        fbMotorista = (FormButton) findViewById(R.id.fb_motorista);
        fbMotorista.setOnClickListener(motoristaListener);
        fbFormaPagamento = (FormButton) findViewById(R.id.fb_forma_pagamento);
        fbFormaPagamento.setOnClickListener(formaPagamentoListener);
        // arquivo
        arquivoButton = (FormFileButton) findViewById(R.id.ffb_arquivo);
        arquivoButton.setCtx(this);
    }

    @Override
    public final void refreshData() {
        // Layout
        if (veiculo == null) {
            return;
        }
        // The last-reading line is shown only when the coefficient is above 0.
        double ultimo = AppUtils.getCoefficient(activity, idVeiculo);
        tvUltimoOdometro.setVisibility(ultimo > 0 ? View.VISIBLE : View.GONE);
        tvUltimoOdometro.setText(AppUtils.getLastOdometroText(activity, ultimo, veiculo.getUnidadeDistancia()));

        // Conteudo
        if (registroId == 0 && registro == null) {
            // New record: the date is now, and the driver defaults to the current user only when
            // the pro check passes. Both item lists start empty, and the note is prefilled from
            // the optional "observacao" intent extra.
            registro = new DespesaDTO(activity);
            ((DespesaDTO) registro).data = new Date();
            if (TaskRequestQueue.isProAvailable(activity)) {
                ((DespesaDTO) registro).idMotorista = ColaboradorDao.findCurrentUserId(activity);
            }
            itens = new ArrayList<DespesaTipoDespesaDTO>();
            itensAdapter.expenses = new ArrayList<>();
            itensAdapter.notifyDataSetChanged();
            Intent intent = getIntent();
            etObservacao.setText(intent.getStringExtra("observacao"));
        } else {
            // A record already in memory is reused; otherwise it is loaded by registroId.
            if (registro != null)
                registro = registro;
            else
                registro = ((DespesaDAO) veiculoDao).findByPrimaryKey(registroId);

            // Items are loaded from the database only if none were restored, and a null result
            // becomes an empty adapter list. After this, itens and the adapter share one list when
            // it is non-null.
            if (itens == null) {
                itens = new TabelaDao(activity, 3).getTiposDespesa(registroId);
            }
            if (itens == null) {
                itensAdapter.expenses = new ArrayList<>();
            } else {
                itensAdapter.expenses = itens;
            }
            itensAdapter.notifyDataSetChanged();
            // A stored record without a date gets the current time, so the date and time buttons
            // always have a value.
            if (((DespesaDTO) registro).data == null) {
                ((DespesaDTO) registro).data = new Date();
            }
            // An odometer of 0 or less leaves the field blank.
            if (((DespesaDTO) registro).odometro > 0) {
                etOdometro.setText(AppUtils.formatOdometro(activity, ((DespesaDTO) registro).odometro, veiculo.getUnidadeDistancia()));
            }
            // Each lookup field shows a name only for a positive id. A positive id with no
            // matching row leaves the button as it was, while 0 clears it.
            if (((DespesaDTO) registro).idLocal > 0) {
                final LocalDTO local = (LocalDTO) localDAO.findByPrimaryKey(((DespesaDTO) registro).idLocal);
                if (local != null) {
                    fbLocal.setValor(local.nome);
                }
            } else {
                fbLocal.setValor(null);
            }
            if (((DespesaDTO) registro).idTipoMotivo > 0) {
                final TipoMotivoDTO tipoMotivo = (TipoMotivoDTO) tipoMotivoDAO.findByPrimaryKey(((DespesaDTO) registro).idTipoMotivo);
                if (tipoMotivo != null) {
                    fbTipoMotivo.setValor(tipoMotivo.nome);
                }
            } else {
                fbTipoMotivo.setValor(null);
            }
            if (((DespesaDTO) registro).idFormaPagamento > 0) {
                final FormaPagamentoDTO formaPagamento = (FormaPagamentoDTO) formaPagamentoDAO.findByPrimaryKey(((DespesaDTO) registro).idFormaPagamento);
                if (formaPagamento != null) {
                    fbFormaPagamento.setValor(formaPagamento.nome);
                }
            } else {
                fbFormaPagamento.setValor(null);
            }
            etObservacao.setText(((DespesaDTO) registro).observacao);
        }

        // Corporate users never see the driver button; for others, the driver's full name is shown
        // the same way as the other lookups.
        if (PlanFeatures.isCorporateUser(activity)) {
            fbMotorista.setVisibility(View.GONE);
        } else {
            fbMotorista.setVisibility(View.VISIBLE);
            if (((DespesaDTO) registro).idMotorista > 0) {
                final ColaboradorDTO motorista = (ColaboradorDTO) motoristaDAO.findByPrimaryKey(((DespesaDTO) registro).idMotorista);
                if (motorista != null) {
                    fbMotorista.setValor(motorista.getFullName());
                }
            } else {
                fbMotorista.setValor(null);
            }
        }

        // The attachment and the date and time are refreshed for both new and loaded records.
        arquivoButton.setArquivoDTO(((DespesaDTO) registro).getArquivo());

        atualizarDataHora();
    }
}
