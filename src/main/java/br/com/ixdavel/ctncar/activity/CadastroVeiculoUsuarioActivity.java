/*
 * Form that links a collaborator to a vehicle through a VeiculoUsuarioDTO held in the inherited
 * registro field. Two picker buttons start searches whose results return through onActivityResult
 * as ids written into registro. refreshData turns those ids into display names with the
 * collaborator DAO and a second vehicle DAO, since the inherited veiculoDao slot holds the link
 * DAO on this screen. A save is attempted only when a network connection is available, and
 * validate requires both ids and, unless the period is open-ended, an end date later than the
 * start date.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;

import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.UsuarioFormClickListener;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDTO;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDao;
import br.com.ixdavel.ctncar.utils.FormButton;

import java.util.Date;

public class CadastroVeiculoUsuarioActivity extends CadastroVeiculoBaseActivity
{
    public ColaboradorDao colaboradorDao;
    public FormButton btnUsuario;
    /**
     * Listener for the user picker; the vehicle picker uses the same class with 0.
     */
    public final UsuarioFormClickListener onUsuarioClick = new UsuarioFormClickListener(this, 1);

    /**
     * Reads vehicles only for their display names, apart from veiculoDao, which on this screen
     * stores VeiculoUsuarioDTO rows.
     */
    public VeiculoDao veiculoDao2;
    public FormButton btnVeiculo;
    public final UsuarioFormClickListener onVeiculoClick = new UsuarioFormClickListener(this, 0);

    @Override
    public final void init()
    {
        this.layoutId = R.layout.cadastro_veiculo_usuario_activity;
        this.resultCode = R.string.veiculo_usuario;
        this.screenName = "Cadastrar Veículo Usuário";
        // veiculoDao is typed by the base class but points here at the vehicle-user DAO, so
        // findByPrimaryKey on it returns link records.
        this.veiculoDao = new VeiculoUsuarioDao(activity);
        this.veiculoDao2 = new VeiculoDao(activity);
        this.colaboradorDao = new ColaboradorDao(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null)
        {
            SearchType tipoConsulta = (SearchType) data.getSerializableExtra("search_tipo");
            Search item = data.getParcelableExtra("search_item");

            if (tipoConsulta != null)
            {
                // SearchType ordinal 19 writes the picked id as idUsuario and 18 as idVeiculo, so
                // reordering the enum would swap this behaviour. The casts assume registro already
                // holds a VeiculoUsuarioDTO, as refreshData sets up.
                switch (tipoConsulta.ordinal())
                {
                    case 19:
                    {
                        if (item != null)
                        {
                            ((VeiculoUsuarioDTO) registro).idUsuario = item.id;
                        }

                        break;
                    }
                    case 18:
                    {
                        if (item != null)
                        {
                            ((VeiculoUsuarioDTO) registro).idVeiculo = item.id;
                        }

                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void setupUi()
    {
        btnUsuario = findViewById(R.id.fb_usuario);
        btnUsuario.setOnClickListener(onUsuarioClick);
        btnVeiculo = findViewById(R.id.fb_veiculo);
        btnVeiculo.setOnClickListener(onVeiculoClick);
    }

    @Override
    public final void refreshData()
    {
        // A new record starts with the current date and time as dataInicial and skips the label
        // lookups below, so both buttons keep whatever the layout shows.
        if ((registroId == 0) && (registro == null))
        {
            registro = new VeiculoUsuarioDTO(activity);
            ((VeiculoUsuarioDTO) registro).dataInicial = new Date();
        }
        else
        {
            if (registro != null)
            {
                registro = registro;
            } else
            {
                registro = veiculoDao.findByPrimaryKey(registroId);
            }

            //Busca o usuario e exibe o valor na tela
            int idUsuario = ((VeiculoUsuarioDTO) registro).idUsuario;

            if (idUsuario > 0)
            {
                // A missing collaborator row leaves the button untouched; the vehicle lookup below
                // behaves the same way.
                ColaboradorDTO usuario = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(idUsuario);

                if (usuario != null)
                {
                    btnUsuario.setValor(usuario.getFullName());
                }
            }
            else
            {
                btnUsuario.setValor(null);
            }

            //Busca o veiculo e exibe na tela
            int idVeiculo = ((VeiculoUsuarioDTO) registro).idVeiculo;

            if (idVeiculo > 0)
            {
                VeiculoDTO veiculo3 = veiculoDao2.findByPrimaryKey(idVeiculo);

                if (veiculo3 != null)
                {
                    btnVeiculo.setValor(veiculo3.getNomeExibicao());
                }
            }
            else
            {
                btnVeiculo.setValor(null);
            }
        }
    }

    @Override
    public final void onBeforeSave()
    {
        registro = registro;
    }

    @Override
    public final void onSaveClick()
    {
        // Without a network connection the save never starts, and a no-internet snackbar is
        // anchored to the vehicle button instead.
        if (AppUtils.isNetworkAvailable(activity))
        {
            super.onSaveClick();
        }
        else
        {
            AppUtils.showNoInternetSnackbar(activity, btnVeiculo);
        }
    }

    @Override
    public final boolean validate()
    {
        // An id of 0 means nothing was picked; the user is checked before the vehicle, and the
        // first failure ends validation.
        if (((VeiculoUsuarioDTO) registro).idUsuario == 0)
        {
            showFieldErrorRes(R.string.usuario, R.id.fb_usuario);
            return false;
        }

        if (((VeiculoUsuarioDTO) registro).idVeiculo == 0)
        {
            showFieldErrorRes(R.string.veiculo, R.id.fb_veiculo);
            return false;
        }

        if (!((VeiculoUsuarioDTO) registro).tempoIndeterminado)
        {
            // Date.compareTo returns 1 only when dataFinal is later, so an end date equal to or
            // before the start fails: start and end at the same instant compare as 0 and are
            // rejected. Open-ended periods skip this check.
            if (((VeiculoUsuarioDTO) registro).dataFinal.compareTo(((VeiculoUsuarioDTO) registro).dataInicial) != 1)
            {
                fromIndex(R.string.erro_dif_datas);
                clearError(R.id.ll_linha_form_data_final);
                return false;
            }
        }

        return true;
    }
}
