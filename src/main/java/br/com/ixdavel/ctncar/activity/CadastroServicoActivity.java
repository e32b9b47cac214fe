/*
 * Form for creating or editing a vehicle service record. It holds a date and time, an odometer
 * reading, a place, a driver, a payment method, a note, an attached file and a list of
 * service-type items. init creates the DAOs, setupUi binds the views and click listeners, and
 * refreshData either builds a new ServicoDTO or loads an existing one into the views. Picker
 * screens return through onActivityResult, which writes the chosen ids into the record or appends
 * items to tiposServico. On saving, validate checks the fields, save persists the file first, and
 * onBeforeSave copies the view values into the record.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CadastroServicoClickListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.DeleteRecordListener;
import app.listeners.ServicoClickListener;
import app.listeners.ServicoDateListener;
import app.listeners.ServicoSaveListener;
import app.listing.ServicoAdapter2;
import app.tasks.TaskRequestQueue;
import app.util2.MiscUtils;
import app.util3.AppUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util3.NumberFieldUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.callbacks.SaveCallback;

public class CadastroServicoActivity extends CadastroVeiculoBaseActivity {
	public static final int DEFAULT_ID = 0;

	/**
	 * The place, driver and payment buttons only show the names of the chosen entries. The ids
	 * themselves are stored on the ServicoDTO when the picker result arrives.
	 */
	public FormButton local;
	public FormButton motorista, formaPagamento;
	public FormButton data, hora;
	public RobotoEditText observacao;
	public RobotoEditText odometro;
	public RobotoTextView ultimoOdometro;
	public RecyclerView itens;

	public LocalDAO localDAO;
	public TipoServicoDAO tipoServicoDAO;
	public ColaboradorDao colaboradorDAO;
	public FormaPagamentoDAO formaPagamentoDAO;

	public ServicoAdapter2 itensAdapter;
	/**
	 * Holds the ServicoTipoServicoDTO items. It survives rotation through onSaveInstanceState and
	 * restoreState, and refreshData only reloads it from the database when it is null.
	 */
	public List tiposServico;
	public FormFileButton arquivo;

	/**
	 * Passed to the items adapter as its itemListener in setupUi.
	 */
	public final ServicoDateListener onItemChange = new ServicoDateListener(this, 2);
	public final ServicoClickListener onLocalClick = new ServicoClickListener(this, 2);
	public final CadastroServicoClickListener onMotoristaClick = new CadastroServicoClickListener(this, 0);
	public final CadastroServicoClickListener onFormaPagamentoClick = new CadastroServicoClickListener(this, 1);


	@Override
	public final void onBeforeSave() {
		((ServicoDTO) registro).idVeiculo = idVeiculo;
		((ServicoDTO) registro).observacao = observacao.getText().toString();
		((ServicoDTO) registro).odometro = NumberFieldUtils.getDouble(odometro);
		((ServicoDTO) registro).arquivo = arquivo.getArquivoDTO();

		//Itens
		tiposServico =  itensAdapter.itens;

		registro = (ServicoDTO) registro;
	}

	@Override
	public final boolean validate(){
		//Validando se o odometro não está vindo vazio
		if( NumberFieldUtils.isEmpty(odometro) ) {
			odometro.requestFocus();
			showFieldError(R.id.ll_linha_form_odometro, AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia()));
			return false;
		}

        //Odometro está inferior ao ultimo registro
        double valorOdometro = NumberFieldUtils.getDouble(odometro);
        // On failure, the error marks on the date and odometer rows are cleared, but focus is
        // still moved to the odometer field.
        if( !AppUtils.validateOdometro(activity, idVeiculo, valorOdometro, ((ServicoDTO)registro).data, veiculo.getUnidadeDistancia(), odometro) ){
	    	odometro.requestFocus();
	    	clearError(R.id.ll_linha_form_data);
	    	clearError(R.id.ll_linha_form_odometro);
	    	return false;
	    }

		//Validando se os itens tem pelo menos um registro
		tiposServico = itensAdapter.itens;
		if( tiposServico == null || tiposServico.size() == 0 ) {
			showFieldErrorRes(R.string.tipo_servico, R.id.ll_linha_form_tipo_servico);
			return false;
		}

		return true;
	}

	public final void updateButtonValues() {
		// Both buttons format the same Date, so record.data must be non-null here; refreshData
		// makes sure of that before calling this method.
		data.setValor( AppUtils.formatDate(activity, ((ServicoDTO)registro).data) );
		hora.setValor( AppUtils.formatTime(activity, ((ServicoDTO)registro).data) );
	}

	@Override
	public final void init() {
		layoutId = R.layout.cadastro_servico_activity;
		resultCode = R.string.servico;
		defaultColor = R.color.ab_servico;
		screenName = "Cadastro de Servico";

		veiculoDao = new ServicoDao(activity);
		tipoServicoDAO = new TipoServicoDAO(activity);
		localDAO = new LocalDAO(activity);
		colaboradorDAO = new ColaboradorDao(activity);
		formaPagamentoDAO = new FormaPagamentoDAO(activity);
	}

	@Override
	public final void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);

		if(savedInstanceState != null && savedInstanceState.containsKey("CadastroReferenciaDTO")){
			tiposServico = savedInstanceState.getParcelableArrayList("CadastroReferenciaDTO");
		}
	}

    @Override
    public final void saveNew(SaveCallback callback) {
        ((ServicoDao) veiculoDao).syncEnabled = false;

        // Salvando tudo
        super.saveNew(new ServicoSaveListener(this, (DeleteRecordListener) callback, 0));
    }

    @Override
    public final void update(SaveCallback callback) {
        ((ServicoDao) veiculoDao).syncEnabled = false;

        // Salvando tudo
        super.update(new ServicoSaveListener(this, (DeleteRecordListener)callback, 1));
    }

    @Override
    public final void save(DeleteRecordListener deleteRecordListener) {
        // o file button tem que estar pronto
        boolean persisted = arquivo.persistArquivo();

        if( !persisted ){
            showFieldErrorRes(R.string.arquivo, R.id.ffb_arquivo);
            return;
        }

        super.save(deleteRecordListener);
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

        // Every result is also handed to the file button, so results from the file picker are
        // handled there without a request-code check in this method.
        arquivo.onActivityResult(requestCode, resultCode, intent);

		if( intent != null ){
			SearchType type = (SearchType) intent.getSerializableExtra("search_tipo");
			Search item = (Search) intent.getParcelableExtra("search_item");
			ArrayList<Search> items = intent.getParcelableArrayListExtra("search_itens");

			if( type != null ) {
				// Posições das constantes em SearchType
				switch (type.ordinal()) {
					case 1:
						if( item != null )
							((ServicoDTO) registro).idLocal = item.id;
						break;
					case 21:
						if( item != null )
							((ServicoDTO) registro).idMotorista = item.id;
						break;
					case 8:
						if( items != null && items.size() > 0 ) {
							if (tiposServico == null)
								tiposServico = new ArrayList<>();

							for (Search tipoServico : items) {
								ServicoTipoServicoDTO servicoTipoServico = new ServicoTipoServicoDTO(activity);
								servicoTipoServico.idTipoServico = tipoServico.id;
								servicoTipoServico.valor = tipoServico.valor;

								tiposServico.add(servicoTipoServico);
							}
						}
						break;
					case 12:
						if (item != null)
							((ServicoDTO) registro).idFormaPagamento = item.id;
						break;
					default:
						break;
				}
			}

		}
	}

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The file button sees the permission result before the base class does.
        arquivo.handlePermissionResult(requestCode);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(outState != null){
			if(tiposServico != null)
				outState.putParcelableArrayList("CadastroReferenciaDTO", (ArrayList) tiposServico);
		}
	}

	@Override
	public final void setupUi() {
		// Without a vehicle the screen closes before any view is bound. refreshData returns early
		// in the same case, so the unbound view fields are never touched.
		if(veiculo == null){
			finishWithResult();
			return;
		}

		ultimoOdometro = (RobotoTextView) findViewById(R.id.tv_ultimo_odometro);
		odometro = (RobotoEditText) findViewById(R.id.et_odometro);
			odometro.setSuffixText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
		observacao = (RobotoEditText) findViewById(R.id.et_observacao);

		itens = (RecyclerView) findViewById(R.id.rv_itens);
			itens.setHasFixedSize(false);
			itens.setLayoutManager(new LinearLayoutManager(activity));

		itensAdapter = new ServicoAdapter2(activity);
			itensAdapter.itemListener = onItemChange;
			itens.setAdapter(itensAdapter);

		data = (FormButton) findViewById(R.id.fb_data);
			// Date and time use the same listener class with modes 0 and 1; the place button uses
			// mode 2, through onLocalClick.
			data.setOnClickListener(new ServicoClickListener(this, 0));
		hora = (FormButton) findViewById(R.id.fb_hora);
			hora.setOnClickListener(new ServicoClickListener(this, 1));

		local = (FormButton) findViewById(R.id.fb_local);
			local.setOnClickListener(onLocalClick);
		motorista = (FormButton) findViewById(R.id.fb_motorista);
			motorista.setOnClickListener(onMotoristaClick);
		formaPagamento = (FormButton) findViewById(R.id.fb_forma_pagamento);
			formaPagamento.setOnClickListener(onFormaPagamentoClick);

		arquivo = (FormFileButton) findViewById(R.id.ffb_arquivo);
			arquivo.setCtx(this);
	}

	@Override
	public final void refreshData() {
		if(veiculo == null)
			return;

		// Atualizando label do odometro
		double coefficient = AppUtils.getCoefficient(activity, idVeiculo);
		// The last-odometer hint is shown only when the vehicle's coefficient is positive.
		ultimoOdometro.setVisibility(coefficient > 0.0 ? View.VISIBLE : View.GONE);
		ultimoOdometro.setText(AppUtils.getLastOdometroText(activity, coefficient, veiculo.getUnidadeDistancia()));

		// Inserir ou Atualizar
		if (registroId == DEFAULT_ID && registro == null) {
			registro = new ServicoDTO(activity);
				((ServicoDTO)registro).data = new Date();

            // Motorista padrão: usuário atual
            if( TaskRequestQueue.isProAvailable(activity) )
                ((ServicoDTO) registro).idMotorista = ColaboradorDao.findCurrentUserId(activity);

			tiposServico = new ArrayList<ServicoTipoServicoDTO>();
				itensAdapter.itens = new ArrayList();
				itensAdapter.notifyDataSetChanged();

            Intent intent = getIntent();

			// A new record's note can be pre-filled from the "observacao" extra of the launching
			// intent.
			observacao.setText(intent.getStringExtra("observacao"));
		} else {
			if(registro != null){
				// A record that is already held is kept, so unsaved changes survive a refresh;
				// only when none is held is it loaded by primary key.
				registro = (ServicoDTO) registro;
			} else {
				registro = ((ServicoDao) veiculoDao).findByPrimaryKey( registroId );
			}

			// Carregando relacionamentos
			if(tiposServico == null){
				TabelaDao tabelaDao = new TabelaDao(activity, 5);
				tiposServico = tabelaDao.getTiposServico(registroId);
			}
			if(tiposServico == null)
				itensAdapter.itens = new ArrayList();
			else
				itensAdapter.itens = tiposServico;

			itensAdapter.notifyDataSetChanged();

			if( ((ServicoDTO)registro).data == null )
				((ServicoDTO)registro).data = new Date();

			//Populando os fields
			if( ((ServicoDTO)registro).odometro > 0.0 )
				odometro.setText( AppUtils.formatOdometro(activity, ((ServicoDTO)registro).odometro, veiculo.getUnidadeDistancia()) );

			// A positive id is looked up to show its name. If the lookup returns null the label is
			// left unchanged, and an id of 0 or less clears it.
			if( ((ServicoDTO)registro).idLocal > 0 ){
				LocalDTO localDTO = (LocalDTO) localDAO.findByPrimaryKey( ((ServicoDTO)registro).idLocal );

				if(localDTO != null)
					local.setValor( localDTO.nome );
				}else{
				local.setValor( null );
			}

			if( ((ServicoDTO)registro).idFormaPagamento > 0 ){
				FormaPagamentoDTO formaPagamentoDTO = (FormaPagamentoDTO) formaPagamentoDAO.findByPrimaryKey( ((ServicoDTO)registro).idFormaPagamento );

				if(formaPagamentoDTO != null)
					formaPagamento.setValor( formaPagamentoDTO.nome );
			}else{
				formaPagamento.setValor( null );
			}

			observacao.setText(((ServicoDTO) registro).observacao);
		}

        // For corporate users the driver button is hidden and its label is not filled in.
        if( PlanFeatures.isCorporateUser(activity) ){
            motorista.setVisibility(View.GONE);
        } else {
            motorista.setVisibility(View.VISIBLE);
            if( ((ServicoDTO)registro).idMotorista > 0 ){
                ColaboradorDTO motoristaDTO = (ColaboradorDTO) colaboradorDAO.findByPrimaryKey( ((ServicoDTO)registro).idMotorista );

                if(motoristaDTO != null)
                    motorista.setValor( motoristaDTO.getFullName() );
            }else{
                motorista.setValor( null );
            }
        }

		// Arquivo
		arquivo.setArquivoDTO(((ServicoDTO) registro).getArquivo());

		updateButtonValues();
	}
}
