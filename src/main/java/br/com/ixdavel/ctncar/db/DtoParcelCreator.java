/*
 * Rebuilds objects from a Parcel, with the class chosen by the int passed to the constructor.
 * Types 0 to 7 build the Tipo* DTOs, 8 a UsuarioDTO, 9 a VeiculoDTO, 10 a VeiculoUsuarioDTO, 11
 * delegates to BinderWrapper.CREATOR, 12 builds a Parametros, and any other value reads one
 * String. createFromParcel and newArray switch on the same type, so array element classes match
 * the objects created. Each case reads fields in a fixed order that must match the order they were
 * written. Dates travel as epoch milliseconds, where zero or less means null, and booleans as an
 * int, where only 1 means true.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.inc.Parametros;

import com.google.android.gms.common.internal.BinderWrapper;

import java.util.Date;

public final class DtoParcelCreator implements Parcelable.Creator {
    /**
     * Fixed per instance, so one creator serves exactly one class.
     */
    public final int type;

    public DtoParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            // TipoCampoDTO and the next case are built with no-argument constructors, so every
            // field comes from the reads here.
            case 0: {
                final TipoCampoDTO instance = new TipoCampoDTO();
                instance.id = parcel.readInt();
                instance.nome = parcel.readString();
                instance.tipo = parcel.readInt();
                return instance;
            }
            case 1: {
                final TipoCombustivelDTO instance = new TipoCombustivelDTO();
                instance.id = parcel.readInt();
                instance.nome = parcel.readString();
                instance.unidade = parcel.readInt();
                instance.ordem = parcel.readInt();
                return instance;
            }
            // The parcel goes to the constructor first, so anything it reads comes before nome.
            // ativo is set to true and then overwritten by the following int.
            case 2: {
                final TipoDespesaDTO instance = new TipoDespesaDTO(parcel);
                instance.ativo = true;
                instance.nome = parcel.readString();
                instance.ativo = parcel.readInt() == 1;
                instance.observacao = parcel.readString();
                return instance;
            }
            // Same layout as case 2, for TipoMotivoDTO.
            case 3: {
                final TipoMotivoDTO instance = new TipoMotivoDTO(parcel);
                instance.ativo = true;
                instance.nome = parcel.readString();
                instance.ativo = parcel.readInt() == 1;
                instance.observacao = parcel.readString();
                return instance;
            }
            // Same layout as case 2, for TipoReceitaDTO.
            case 4: {
                final TipoReceitaDTO instance = new TipoReceitaDTO(parcel);
                instance.ativo = true;
                instance.nome = parcel.readString();
                instance.ativo = parcel.readInt() == 1;
                instance.observacao = parcel.readString();
                return instance;
            }
            // Same layout as case 2, for TipoServicoDTO.
            case 5: {
                final TipoServicoDTO instance = new TipoServicoDTO(parcel);
                instance.ativo = true;
                instance.nome = parcel.readString();
                instance.ativo = parcel.readInt() == 1;
                instance.observacao = parcel.readString();
                return instance;
            }
            case 6: {
                final TipoUsuarioDTO instance = new TipoUsuarioDTO();
                instance.id = parcel.readInt();
                instance.nome = parcel.readString();
                instance.descricao = parcel.readString();
                return instance;
            }
            case 7: {
                final TipoVeiculoDTO instance = new TipoVeiculoDTO();
                instance.id = parcel.readInt();
                instance.nome = parcel.readString();
                instance.categoria = parcel.readInt();
                return instance;
            }
            case 8: {
                // usoCorporativo, versao, ativo and alterarSenha are preset and then read again
                // below, so after a complete read none of the presets survive. After the
                // constructor's reads come four ints and seven strings, then the cnhValidade date,
                // the Google and Facebook flags each followed by two strings, the token and its
                // date, alterarSenha, six location strings and two doubles.
                final UsuarioDTO usuarioDTO = new UsuarioDTO(parcel);
                usuarioDTO.usoCorporativo = false;
                usuarioDTO.versao = 2;
                usuarioDTO.ativo = true;
                usuarioDTO.alterarSenha = false;
                usuarioDTO.tipoUsuario = parcel.readInt();
                usuarioDTO.usoCorporativo = parcel.readInt() == 1;
                usuarioDTO.versao = parcel.readInt();
                usuarioDTO.ativo = parcel.readInt() == 1;
                usuarioDTO.nome = parcel.readString();
                usuarioDTO.sobrenome = parcel.readString();
                usuarioDTO.sexo = parcel.readString();
                usuarioDTO.email = parcel.readString();
                usuarioDTO.senha = parcel.readString();
                usuarioDTO.cnh = parcel.readString();
                usuarioDTO.cnhCategoria = parcel.readString();
                // A value of 0 or less becomes null, so cnhValidade written as 0 reads back as
                // null, while a positive millisecond count becomes a Date at that instant.
                long n = parcel.readLong();
                Date cnhValidade;
                if (n > 0L) {
                    cnhValidade = new Date(n);
                }
                else {
                    cnhValidade = null;
                }
                usuarioDTO.cnhValidade = cnhValidade;
                usuarioDTO.googleLogin = parcel.readInt() == 1;
                usuarioDTO.googleId = parcel.readString();
                usuarioDTO.googleToken = parcel.readString();
                // Only an int of exactly 1 sets facebookLogin; 0, 2 or -1 all read as false.
                boolean facebookLogin = false;
                if (parcel.readInt() == 1) {
                    facebookLogin = true;
                }
                usuarioDTO.facebookLogin = facebookLogin;
                usuarioDTO.facebookId = parcel.readString();
                usuarioDTO.facebookToken = parcel.readString();
                usuarioDTO.token = parcel.readString();
                // n is reused for the second date, which follows the token string.
                n = parcel.readLong();
                Date tokenValidade;
                if (n > 0L) {
                    tokenValidade = new Date(n);
                }
                else {
                    tokenValidade = null;
                }
                usuarioDTO.tokenValidade = tokenValidade;
                usuarioDTO.alterarSenha = (parcel.readInt() == 1);
                usuarioDTO.country = parcel.readString();
                usuarioDTO.admLevel1 = parcel.readString();
                usuarioDTO.admLevel2 = parcel.readString();
                usuarioDTO.admLevel3 = parcel.readString();
                usuarioDTO.locality = parcel.readString();
                usuarioDTO.sublocality = parcel.readString();
                usuarioDTO.latitude = parcel.readDouble();
                usuarioDTO.longitude = parcel.readDouble();
                return usuarioDTO;
            }
            case 9: {
                // All five presets are read again below. Four ints come before the six strings,
                // and the second fuel type and tank volume follow the first pair.
                final VeiculoDTO veiculoDTO = new VeiculoDTO(parcel);
                veiculoDTO.idTipoVeiculo = 1;
                veiculoDTO.ativo = true;
                veiculoDTO.bicombustivel = false;
                veiculoDTO.idTipoCombustivel = 1;
                veiculoDTO.unidadeDistancia = 1;
                veiculoDTO.idTipoVeiculo = parcel.readInt();
                veiculoDTO.idMarca = parcel.readInt();
                veiculoDTO.ativo = parcel.readInt() == 1;
                veiculoDTO.ano = parcel.readInt();
                veiculoDTO.nome = parcel.readString();
                veiculoDTO.placa = parcel.readString();
                veiculoDTO.marca = parcel.readString();
                veiculoDTO.modelo = parcel.readString();
                veiculoDTO.chassi = parcel.readString();
                veiculoDTO.renavam = parcel.readString();
                veiculoDTO.bicombustivel = (parcel.readInt() == 1);
                veiculoDTO.idTipoCombustivel = parcel.readInt();
                veiculoDTO.volumeTanque = parcel.readDouble();
                veiculoDTO.idTipoCombustivelDois = parcel.readInt();
                veiculoDTO.volumeTanqueDois = parcel.readDouble();
                veiculoDTO.principal = (parcel.readInt() == 1);
                veiculoDTO.ajustar = (parcel.readInt() == 1);
                veiculoDTO.unidadeDistancia = parcel.readInt();
                veiculoDTO.observacao = parcel.readString();
                return veiculoDTO;
            }
            case 10: {
                // tempoIndeterminado and ativo are preset and read again. The two dates are
                // decoded separately, so a start date can come back with a null end date when the
                // end was written as 0.
                final VeiculoUsuarioDTO veiculoUsuarioDTO = new VeiculoUsuarioDTO(parcel);
                veiculoUsuarioDTO.tempoIndeterminado = true;
                veiculoUsuarioDTO.ativo = true;
                veiculoUsuarioDTO.idUsuario = parcel.readInt();
                veiculoUsuarioDTO.idVeiculo = parcel.readInt();
                veiculoUsuarioDTO.tempoIndeterminado = parcel.readInt() == 1;
                long n2 = parcel.readLong();
                Date dataInicial;
                if (n2 > 0L) {
                    dataInicial = new Date(n2);
                }
                else {
                    dataInicial = null;
                }
                veiculoUsuarioDTO.dataInicial = dataInicial;
                n2 = parcel.readLong();
                Date dataFinal;
                if (n2 > 0L) {
                    dataFinal = new Date(n2);
                }
                else {
                    dataFinal = null;
                }
                veiculoUsuarioDTO.dataFinal = dataFinal;
                veiculoUsuarioDTO.ativo = (parcel.readInt() == 1);
                return veiculoUsuarioDTO;
            }
            case 11: {
                // Reads whatever BinderWrapper's own creator expects.
                return BinderWrapper.CREATOR.createFromParcel(parcel);
            }
            case 12: {
                // Three ints, then two dates decoded with the same rule where zero or less gives
                // null.
                final Parametros parametros = new Parametros();
                parametros.veiculoId = parcel.readInt();
                parametros.tipoDespesaId = parcel.readInt();
                parametros.qtdAbasteci = parcel.readInt();
                long n3 = parcel.readLong();
                Date startDate;
                if (n3 > 0L) {
                    startDate = new Date(n3);
                }
                else {
                    startDate = null;
                }
                parametros.dataAbasteci1 = startDate;
                n3 = parcel.readLong();
                Date endDate;
                if (n3 > 0L) {
                    endDate = new Date(n3);
                }
                else {
                    endDate = null;
                }
                parametros.dataAbasteci2 = endDate;
                return parametros;
            }
            default: {
                // Any other type reads a single string.
                final String string = parcel.readString();
                return string;
            }
        }
    }

    /**
     * Array element classes must match what createFromParcel returns for the same type, including
     * String for every unlisted value.
     */
    @Override
    public final Object[] newArray(int n) {
        switch (this.type) {
            case 0: {
                return new TipoCampoDTO[n];
            }
            case 1: {
                return new TipoCombustivelDTO[n];
            }
            case 2: {
                return new TipoDespesaDTO[n];
            }
            case 3: {
                return new TipoMotivoDTO[n];
            }
            case 4: {
                return new TipoReceitaDTO[n];
            }
            case 5: {
                return new TipoServicoDTO[n];
            }
            case 6: {
                return new TipoUsuarioDTO[n];
            }
            case 7: {
                return new TipoVeiculoDTO[n];
            }
            case 8: {
                return new UsuarioDTO[n];
            }
            case 9: {
                return new VeiculoDTO[n];
            }
            case 10: {
                return new VeiculoUsuarioDTO[n];
            }
            case 11: {
                return new BinderWrapper[n];
            }
            case 12: {
                return new Parametros[n];
            }
            default: {
                return new String[n];
            }
        }
    }
}
