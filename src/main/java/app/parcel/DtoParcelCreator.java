/*
 * Rebuilds app data objects and one library error code from an Android Parcel, using a single
 * Parcelable.Creator whose integer kind picks which type to produce. createFromParcel switches on
 * kind and reads fields in a fixed order and type. For most types it first passes the parcel to
 * that type's constructor, then reads the remaining fields in this class; a few types are built
 * empty and filled entirely here. newArray switches on the same kind to hand back a typed array.
 * Each case must read exactly what the matching writer wrote, in the same order, or every later
 * field is misread.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.AppBackupDTO;
import br.com.ixdavel.ctncar.db.ArquivoDTO;
import br.com.ixdavel.ctncar.db.BandeiraDTO;
import br.com.ixdavel.ctncar.db.CalculadoraFlexDTO;
import br.com.ixdavel.ctncar.db.ChecklistDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.ConquistaDTO;
import br.com.ixdavel.ctncar.db.ContatoDTO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.ExcluirDTO;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.MarcaDTO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.PeriodoDTO;
import br.com.ixdavel.ctncar.db.PeriodoFiltroDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;

import com.google.android.gms.fido.u2f.api.common.ErrorCode;

import java.util.ArrayList;
import java.util.Date;

// Shared Parcelable.Creator; the type it creates is selected by kind.
public final class DtoParcelCreator implements Parcelable.Creator {
  /**
   * Fixed at construction and never changed. Values 0 to 28 each pick one type in both switches,
   * and any other value, including negatives, falls to the default branch and yields
   * ServicoTipoServicoDTO.
   */
  public final int kind;

  /**
   * One instance is needed per produced type, because the kind passed here is the only thing that
   * decides what both methods return.
   */
  public DtoParcelCreator(int kind) {
    this.kind = kind;
  }

  /**
   * Parcel reads are positional, so each case consumes values in the exact sequence written.
   * Example: if a writer puts an int where a case expects a double, that read and every following
   * read come back shifted or garbled.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    switch (kind) {
      case 0:
        // The parcel holds the numeric code rather than the enum name, so the constant is
        // recovered by matching getCode() against each value.
        int intValue = parcel.readInt();
        ErrorCode[] errorCodeArr = ErrorCode.values();
        // A linear scan over values() is enough because the first constant whose code matches is
        // returned immediately.
        for (ErrorCode errorCode : errorCodeArr) {
          if (intValue == errorCode.getCode()) {
            return errorCode;
          }
        }
        // Unknown codes fall back to OTHER_ERROR
        return ErrorCode.OTHER_ERROR;
      case 1:
        // The whole AbastecimentoDTO is read by its own constructor; nothing more is consumed
        // here, and the same holds for AppBackupDTO below.
        return new AbastecimentoDTO(parcel);
      case 2:
        return new AppBackupDTO(parcel);
      case 3:
        ArquivoDTO arquivoDTO = new ArquivoDTO(parcel);
        // The value 1 lasts only until the next read replaces it, so the parcel's int is what the
        // object keeps.
        arquivoDTO.idTipoArquivo = 1;
        arquivoDTO.idTipoArquivo = parcel.readInt();
        // The three strings and the int size must keep this order: nome, nomeOriginal, tamanho,
        // mimeType, observacao.
        arquivoDTO.nome = parcel.readString();
        arquivoDTO.nomeOriginal = parcel.readString();
        arquivoDTO.tamanho = parcel.readInt();
        arquivoDTO.mimeType = parcel.readString();
        arquivoDTO.observacao = parcel.readString();
        return arquivoDTO;
      case 4:
        // BandeiraDTO is built with no parcel, so id, nome and idSync are all read here, in that
        // order.
        BandeiraDTO bandeiraDTO = new BandeiraDTO();
        bandeiraDTO.id = parcel.readInt();
        bandeiraDTO.nome = parcel.readString();
        bandeiraDTO.idSync = parcel.readInt();
        return bandeiraDTO;
      case 5:
        CalculadoraFlexDTO calculadoraFlexDTO = new CalculadoraFlexDTO();
        calculadoraFlexDTO.gasolinePrice = 0.0;
        calculadoraFlexDTO.ethanolPrice = 0.0;
        calculadoraFlexDTO.percentage = 70;
        // Two doubles and then an int are read. The 0.0 and 70 set above hold only until these
        // reads replace them.
        calculadoraFlexDTO.gasolinePrice = parcel.readDouble();
        calculadoraFlexDTO.ethanolPrice = parcel.readDouble();
        calculadoraFlexDTO.percentage = parcel.readInt();
        return calculadoraFlexDTO;
      case 6:
        ChecklistDTO checklistDTO = new ChecklistDTO(parcel);
        // respostas starts as a new empty list; the last read below replaces it with the parsed
        // answers.
        checklistDTO.respostas = new ArrayList();

        // Three ints, a long date, a double and two strings follow the constructor's own reads, in
        // this order.
        checklistDTO.idFormulario = parcel.readInt();
        checklistDTO.idVeiculo = parcel.readInt();
        checklistDTO.idMotorista = parcel.readInt();
        // Unlike the nullable dates elsewhere, this date is always created. A stored 0 gives the
        // epoch instant, not null.
        checklistDTO.data = new Date(parcel.readLong());
        checklistDTO.odometro = parcel.readDouble();
        checklistDTO.observacao = parcel.readString();
        // The answers come in as one string and are turned into the list by parseRespostas,
        // replacing the empty list made above.
        checklistDTO.parseRespostas(parcel.readString());
        return checklistDTO;
      case 7:
        ColaboradorDTO colaboradorDTO = new ColaboradorDTO(parcel);
        colaboradorDTO.active = true;

        colaboradorDTO.userType = parcel.readInt();
        // Only a stored 1 gives true. A stored 0 or 2 both give false.
        colaboradorDTO.active = parcel.readInt() == 1;
        colaboradorDTO.name = parcel.readString();
        colaboradorDTO.surname = parcel.readString();
        colaboradorDTO.email = parcel.readString();
        colaboradorDTO.driverLicense = parcel.readString();
        colaboradorDTO.licenseCategory = parcel.readString();
        long readLong = parcel.readLong();
        // A nonpositive long means no expiry. Example: 0 yields null, while 86400000 yields a Date
        // one day after the epoch.
        colaboradorDTO.licenseExpiry = readLong > 0L ? new Date(readLong) : null;
        return colaboradorDTO;
      case 8:
        CombustivelDTO combustivelDTO = new CombustivelDTO(parcel);
        combustivelDTO.fuelTypeId = 1;
        combustivelDTO.active = true;

        // Both ids are ints read before the name, so fuelTypeId's default of 1 is replaced by the
        // second read.
        combustivelDTO.companyFuelId = parcel.readInt();
        combustivelDTO.fuelTypeId = parcel.readInt();

        combustivelDTO.name = parcel.readString();
        // active is sent as an int flag and is true only when that int is 1.
        combustivelDTO.active = parcel.readInt() == 1;
        combustivelDTO.observation = parcel.readString();
        return combustivelDTO;
      case 9:
        ConfiguracaoDTO configuracaoDTO = new ConfiguracaoDTO(parcel);
        // Every flag set here is overwritten by a read below. measureUnit, gasMeasureUnit and the
        // other unset fields take only their parcel values.
        configuracaoDTO.threeDecimalPlaces = false;
        configuracaoDTO.decimalPlaces = true;
        configuracaoDTO.showLastRefuelAverage = false;
        configuracaoDTO.refuelNotification = true;
        configuracaoDTO.calibrationNotification = true;
        configuracaoDTO.gasStationNotification = true;
        configuracaoDTO.vibrateNotification = true;

        // Each boolean setting travels as an int and becomes true only when it equals 1. A string,
        // reminderNotificationTime, sits between the two groups of ints, so the writer must
        // interleave types the same way.
        configuracaoDTO.threeDecimalPlaces = parcel.readInt() == 1;
        configuracaoDTO.decimalPlaces = parcel.readInt() == 1;
        configuracaoDTO.measureUnit = parcel.readInt();
        configuracaoDTO.gasMeasureUnit = parcel.readInt();
        configuracaoDTO.distanceUnit = parcel.readInt();
        configuracaoDTO.fuelEfficiency = parcel.readInt();
        configuracaoDTO.showLastRefuelAverage = parcel.readInt() == 1;
        configuracaoDTO.reminderDistance = parcel.readInt();
        configuracaoDTO.reminderDays = parcel.readInt();
        // The only string inside the run of ints; reordering it would shift the four notification
        // flags that follow.
        configuracaoDTO.reminderNotificationTime = parcel.readString();
        configuracaoDTO.refuelNotification = parcel.readInt() == 1;
        configuracaoDTO.calibrationNotification = parcel.readInt() == 1;
        configuracaoDTO.gasStationNotification = parcel.readInt() == 1;
        configuracaoDTO.vibrateNotification = parcel.readInt() == 1;
        // The three format and language strings close the record and must stay last.
        configuracaoDTO.dateFormat = parcel.readString();
        configuracaoDTO.valueFormat = parcel.readString();
        configuracaoDTO.language = parcel.readString();
        return configuracaoDTO;
      case 10:
        ConquistaDTO conquistaDTO = new ConquistaDTO(parcel);

        // Two ints and then a long date. A stored 0 gives the epoch date rather than null.
        conquistaDTO.vehicleId = parcel.readInt();
        conquistaDTO.badgeId = parcel.readInt();
        conquistaDTO.date = new Date(parcel.readLong());
        return conquistaDTO;
      case 11:
        // ContatoDTO is filled entirely here: an int id, then five strings in a fixed order.
        ContatoDTO contatoDTO = new ContatoDTO();

        contatoDTO.id = parcel.readInt();
        contatoDTO.nome = parcel.readString();
        contatoDTO.email = parcel.readString();
        contatoDTO.endereco = parcel.readString();
        contatoDTO.telefone = parcel.readString();
        contatoDTO.url = parcel.readString();
        return contatoDTO;
      case 12:
        DespesaDTO despesaDTO = new DespesaDTO(parcel);
        // Six int ids precede the odometer double, so the writer must emit them in exactly this
        // sequence.
        despesaDTO.idVeiculo = parcel.readInt();
        despesaDTO.idLocal = parcel.readInt();
        despesaDTO.idTipoMotivo = parcel.readInt();
        despesaDTO.idFormaPagamento = parcel.readInt();
        despesaDTO.idMotorista = parcel.readInt();
        despesaDTO.idArquivo = parcel.readInt();
        despesaDTO.odometro = parcel.readDouble();
        // The date is always created; a stored 0 becomes the epoch.
        despesaDTO.data = new Date(parcel.readLong());
        despesaDTO.observacao = parcel.readString();
        // The nested file comes last. readParcelable uses the ArquivoDTO class loader to find the
        // nested object's class and may return null when the writer wrote null.
        despesaDTO.arquivo = (ArquivoDTO) parcel.readParcelable(ArquivoDTO.class.getClassLoader());
        return despesaDTO;
      case 13:
        DespesaTipoDespesaDTO despesaTipoDespesaDTO = new DespesaTipoDespesaDTO(parcel);
        // Two int ids followed by one double amount.
        despesaTipoDespesaDTO.idDespesa = parcel.readInt();
        despesaTipoDespesaDTO.idTipoDespesa = parcel.readInt();
        despesaTipoDespesaDTO.valor = parcel.readDouble();
        return despesaTipoDespesaDTO;
      case 14:
        ExcluirDTO excluirDTO = new ExcluirDTO(parcel);
        // One int followed by the table name as a string.
        excluirDTO.idTabela = parcel.readInt();
        excluirDTO.tabela = parcel.readString();
        return excluirDTO;
      case 15:
        FiltroHistoricoDTO filtroHistoricoDTO = new FiltroHistoricoDTO(0);

        // These defaults are replaced by the seven reads below, so they matter only until those
        // reads run.
        filtroHistoricoDTO.mostrarAbastecimentos = true;
        filtroHistoricoDTO.mostrarDespesas = true;
        filtroHistoricoDTO.mostrarServicos = true;
        filtroHistoricoDTO.mostrarReceitas = true;
        filtroHistoricoDTO.mostrarPercursos = true;
        filtroHistoricoDTO.mostrarFormularios = true;
        filtroHistoricoDTO.mostrarOutros = false;

        // These flags use nonzero as true, unlike most cases here that need exactly 1. Example: a
        // stored 2 gives true here but would give false under the == 1 rule.
        filtroHistoricoDTO.mostrarAbastecimentos = parcel.readInt() != 0;
        filtroHistoricoDTO.mostrarDespesas = parcel.readInt() != 0;
        filtroHistoricoDTO.mostrarServicos = parcel.readInt() != 0;
        filtroHistoricoDTO.mostrarReceitas = parcel.readInt() != 0;
        filtroHistoricoDTO.mostrarPercursos = parcel.readInt() != 0;
        filtroHistoricoDTO.mostrarFormularios = parcel.readInt() != 0;
        filtroHistoricoDTO.mostrarOutros = parcel.readInt() != 0;
        // Ten int ids and then periodo follow the seven flags in this order, before the two date
        // longs.
        filtroHistoricoDTO.idCombustivel = parcel.readInt();
        filtroHistoricoDTO.idPostoCombustivel = parcel.readInt();
        filtroHistoricoDTO.idTipoDespesa = parcel.readInt();
        filtroHistoricoDTO.idTipoReceita = parcel.readInt();
        filtroHistoricoDTO.idTipoServico = parcel.readInt();
        filtroHistoricoDTO.idLocal = parcel.readInt();
        filtroHistoricoDTO.idTipoMotivo = parcel.readInt();
        filtroHistoricoDTO.idFormaPagamento = parcel.readInt();
        filtroHistoricoDTO.idMotorista = parcel.readInt();
        filtroHistoricoDTO.idFormulario = parcel.readInt();
        filtroHistoricoDTO.periodo = parcel.readInt();

        // dataInicial and dataFinal come from two separate longs and are each set to null independently, so
        // one bound may be present without the other.
        long readLong2 = parcel.readLong();
        filtroHistoricoDTO.dataInicial = readLong2 > 0L ? new Date(readLong2) : null;
        long readLong3 = parcel.readLong();
        filtroHistoricoDTO.dataFinal = readLong3 > 0L ? new Date(readLong3) : null;
        return filtroHistoricoDTO;
      case 16:
        FiltroRelatorioDTO filtroRelatorioDTO = new FiltroRelatorioDTO(0);
        // Only periodo and two optional date bounds are read; any other fields keep what the
        // constructor set.
        filtroRelatorioDTO.periodo = parcel.readInt();
        // dataInicial and dataFinal are each null unless their long is positive, so a report filter may
        // have an open start or end.
        long readLong4 = parcel.readLong();
        filtroRelatorioDTO.dataInicial = readLong4 > 0L ? new Date(readLong4) : null;
        long readLong5 = parcel.readLong();
        filtroRelatorioDTO.dataFinal = readLong5 > 0L ? new Date(readLong5) : null;
        return filtroRelatorioDTO;
      case 17:
        FormaPagamentoDTO formaPagamentoDTO = new FormaPagamentoDTO(parcel);
        // true is replaced by the ativo read two lines below, so only the parcel's flag survives.
        formaPagamentoDTO.ativo = true;

        // nome, ativo and observacao follow the base fields, in the order writeToParcel writes them.
        formaPagamentoDTO.nome = parcel.readString();
        formaPagamentoDTO.ativo = parcel.readInt() == 1;
        formaPagamentoDTO.observacao = parcel.readString();
        return formaPagamentoDTO;
      case 18:
        FormularioDTO formularioDTO = new FormularioDTO(parcel);
        formularioDTO.ativo = true;
        // questoes starts as a new empty list; the last read below replaces it with the parsed
        // questions.
        formularioDTO.questoes = new ArrayList();

        // ativo comes first, before the title and description strings.
        formularioDTO.ativo = parcel.readInt() == 1;
        formularioDTO.titulo = parcel.readString();
        formularioDTO.descricao = parcel.readString();
        // The questions are sent as one string and turned into the list by parseQuestoes.
        formularioDTO.parseQuestoes(parcel.readString());
        return formularioDTO;
      case 19:
        LembreteDTO lembreteDTO = new LembreteDTO(parcel);
        // Every default set here is replaced by a later read in this case.
        lembreteDTO.tipo = true;
        lembreteDTO.unicoRepetir = true;
        lembreteDTO.ativo = true;
        lembreteDTO.temValor = true;
        lembreteDTO.temData = false;

        lembreteDTO.idVeiculo = parcel.readInt();
        // tipo and unicoRepetir are int flags, true only when exactly 1.
        lembreteDTO.tipo = parcel.readInt() == 1;
        lembreteDTO.unicoRepetir = parcel.readInt() == 1;
        lembreteDTO.idTipoServico = parcel.readInt();
        lembreteDTO.idTipoDespesa = parcel.readInt();
        // odometro is a double while repetirTempo below is an int, so the writer must match each
        // type exactly.
        lembreteDTO.odometro = parcel.readDouble();
        long readLong6 = parcel.readLong();
        // Unlike DespesaDTO and ServicoDTO, this data is nullable: a nonpositive long leaves it
        // null.
        lembreteDTO.data = readLong6 > 0L ? new Date(readLong6) : null;
        lembreteDTO.repetirTempo = parcel.readInt();
        lembreteDTO.periodo = parcel.readInt();
        // repetirDistancia is a double, unlike repetirTempo and periodo just before it.
        lembreteDTO.repetirDistancia = parcel.readDouble();
        lembreteDTO.observacao = parcel.readString();
        // temValor and temData are two separate int flags, so both can be true or both false.
        lembreteDTO.temValor = parcel.readInt() == 1;
        lembreteDTO.temData = parcel.readInt() == 1;
        long readLong7 = parcel.readLong();
        // The alert date uses the same rule: 0 or less gives null. The amount follows as a double
        // and ativo is the final read.
        lembreteDTO.dataAlerta = readLong7 > 0L ? new Date(readLong7) : null;
        lembreteDTO.valorAlerta = parcel.readDouble();
        lembreteDTO.ativo = parcel.readInt() == 1;
        return lembreteDTO;
      case 20:
        LocalDTO localDTO = new LocalDTO(parcel);
        localDTO.ativo = true;

        // As with FormaPagamentoDTO, nome is the first field after the base fields.
        localDTO.nome = parcel.readString();
        localDTO.endereco = parcel.readString();
        localDTO.placeId = parcel.readString();
        // latitude and longitude are two doubles read after the three strings.
        localDTO.latitude = parcel.readDouble();
        localDTO.longitude = parcel.readDouble();
        localDTO.ativo = parcel.readInt() == 1;
        localDTO.observacao = parcel.readString();
        return localDTO;
      case 21:
        MarcaDTO marcaDTO = new MarcaDTO();

        // MarcaDTO is filled entirely here: id, nome, then ordem.
        marcaDTO.id = parcel.readInt();
        marcaDTO.nome = parcel.readString();
        marcaDTO.ordem = parcel.readInt();
        return marcaDTO;
      case 22:
        PercursoDTO percursoDTO = new PercursoDTO(parcel);

        // Six int ids, then the start and end odometer doubles.
        percursoDTO.idVeiculo = parcel.readInt();
        percursoDTO.idLocalOrigem = parcel.readInt();
        percursoDTO.idLocalDestino = parcel.readInt();
        percursoDTO.idTipoMotivo = parcel.readInt();
        percursoDTO.idMotorista = parcel.readInt();
        percursoDTO.idArquivo = parcel.readInt();
        percursoDTO.odometroInicial = parcel.readDouble();
        percursoDTO.odometroFinal = parcel.readDouble();

        long readLong8 = parcel.readLong();
        // This follows the same rule as the inline checks elsewhere: 0 or less leaves dataHoraInicial
        // null.
        if (readLong8 > 0) {
          percursoDTO.dataHoraInicial = new Date(readLong8);
        } else {
          percursoDTO.dataHoraInicial = null;
        }

        long readLong9 = parcel.readLong();
        if (readLong9 > 0) {
          percursoDTO.dataHoraFinal = new Date(readLong9);
        } else {
          percursoDTO.dataHoraFinal = null;
        }

        // valorDistancia is a double read after both timestamps, and iniciado is an int flag true
        // only at 1.
        percursoDTO.valorDistancia = parcel.readDouble();
        percursoDTO.iniciado = parcel.readInt() == 1;
        percursoDTO.observacao = parcel.readString();
        // The nested file is read last, as in DespesaDTO and ReceitaDTO.
        percursoDTO.arquivo = (ArquivoDTO) parcel.readParcelable(ArquivoDTO.class.getClassLoader());
        return percursoDTO;
      case 23:
        PeriodoDTO periodoDTO = new PeriodoDTO();
        // Both PeriodoDTO and PeriodoFiltroDTO below are filled with only an int id and one
        // string.
        periodoDTO.id = parcel.readInt();
        periodoDTO.descricao = parcel.readString();
        return periodoDTO;
      case 24:
        PeriodoFiltroDTO periodoFiltroDTO = new PeriodoFiltroDTO();
        periodoFiltroDTO.id = parcel.readInt();
        periodoFiltroDTO.nome = parcel.readString();
        return periodoFiltroDTO;
      case 25:
        PostoCombustivelDTO postoCombustivelDTO = new PostoCombustivelDTO(parcel);
        postoCombustivelDTO.ativo = true;

        // Same layout as LocalDTO except for a leading int idEmpresa before nome.
        postoCombustivelDTO.idEmpresa = parcel.readInt();
        postoCombustivelDTO.nome = parcel.readString();
        postoCombustivelDTO.endereco = parcel.readString();
        postoCombustivelDTO.placeId = parcel.readString();
        postoCombustivelDTO.latitude = parcel.readDouble();
        postoCombustivelDTO.longitude = parcel.readDouble();
        postoCombustivelDTO.ativo = parcel.readInt() == 1;
        postoCombustivelDTO.observacao = parcel.readString();
        return postoCombustivelDTO;
      case 26:
        ReceitaDTO receitaDTO = new ReceitaDTO(parcel);

        // Four int ids, the odometer double, a long date, the amount double and a string, then the
        // nested file.
        receitaDTO.idVeiculo = parcel.readInt();
        receitaDTO.idTipoReceita = parcel.readInt();
        receitaDTO.idMotorista = parcel.readInt();
        receitaDTO.idArquivo = parcel.readInt();
        receitaDTO.odometro = parcel.readDouble();
        // Always a Date; a stored 0 gives the epoch.
        receitaDTO.data = new Date(parcel.readLong());
        receitaDTO.valor = parcel.readDouble();
        receitaDTO.observacao = parcel.readString();
        receitaDTO.arquivo = (ArquivoDTO) parcel.readParcelable(ArquivoDTO.class.getClassLoader());
        return receitaDTO;
      case 27:
        Search search = new Search(0);

        // Both show flags are replaced by the reads further down, which come after outro.
        search.showVeiculo = true;
        search.showCombustivel = true;

        search.id = parcel.readInt();
        search.nome = parcel.readString();
        search.nomeCombustivel = parcel.readString();
        search.tipo = parcel.readString();
        // codigo is an int and valor a double between the strings and the three flags.
        search.codigo = parcel.readInt();
        search.valor = parcel.readDouble();
        // outro, showCombustivel and showVeiculo are three int flags read in that order, each true
        // only at 1.
        search.outro = parcel.readInt() == 1;
        search.showCombustivel = parcel.readInt() == 1;
        search.showVeiculo = parcel.readInt() == 1;
        // uniqueId is the last string in the record.
        search.uniqueId = parcel.readString();
        return search;
      case 28:
        ServicoDTO servicoDTO = new ServicoDTO(parcel);

        // Five int ids, the odometer, a long date, one string and the nested file. There is no
        // amount or reason id, unlike DespesaDTO.
        servicoDTO.idVeiculo = parcel.readInt();
        servicoDTO.idLocal = parcel.readInt();
        servicoDTO.idFormaPagamento = parcel.readInt();
        servicoDTO.idMotorista = parcel.readInt();
        servicoDTO.idArquivo = parcel.readInt();
        servicoDTO.odometro = parcel.readDouble();
        // Always a Date; a stored 0 gives the epoch.
        servicoDTO.data = new Date(parcel.readLong());
        servicoDTO.observacao = parcel.readString();
        servicoDTO.arquivo = (ArquivoDTO) parcel.readParcelable(ArquivoDTO.class.getClassLoader());
        return servicoDTO;
      // Reached for kind 29 and for any kind outside 0 to 28.
      default:
        // The constructor's reads, if any, come before idServico, idTipoServico and valor.
        ServicoTipoServicoDTO servicoTipoServicoDTO = new ServicoTipoServicoDTO(parcel);
        // Two int ids followed by a double amount, the same layout as DespesaTipoDespesaDTO.
        servicoTipoServicoDTO.idServico = parcel.readInt();
        servicoTipoServicoDTO.idTipoServico = parcel.readInt();
        servicoTipoServicoDTO.valor = parcel.readDouble();
        return servicoTipoServicoDTO;
    }
  }

  /**
   * Returns an array of length i whose element type matches what createFromParcel builds for the
   * same kind, so objects read from a parcel can be stored in it.
   */
  @Override
  public final Object[] newArray(int i) {
    switch (this.kind) {
      case 0:
        // Case 0 yields an ErrorCode array because createFromParcel returns an ErrorCode for that
        // kind.
        return new ErrorCode[i];
      case 1:
        return new AbastecimentoDTO[i];
      case 2:
        return new AppBackupDTO[i];
      case 3:
        return new ArquivoDTO[i];
      case 4:
        return new BandeiraDTO[i];
      case 5:
        return new CalculadoraFlexDTO[i];
      case 6:
        return new ChecklistDTO[i];
      case 7:
        return new ColaboradorDTO[i];
      case 8:
        return new CombustivelDTO[i];
      case 9:
        return new ConfiguracaoDTO[i];
      case 10:
        return new ConquistaDTO[i];
      case 11:
        return new ContatoDTO[i];
      case 12:
        return new DespesaDTO[i];
      case 13:
        return new DespesaTipoDespesaDTO[i];
      case 14:
        return new ExcluirDTO[i];
      case 15:
        return new FiltroHistoricoDTO[i];
      case 16:
        return new FiltroRelatorioDTO[i];
      case 17:
        return new FormaPagamentoDTO[i];
      case 18:
        return new FormularioDTO[i];
      case 19:
        return new LembreteDTO[i];
      case 20:
        return new LocalDTO[i];
      case 21:
        return new MarcaDTO[i];
      case 22:
        return new PercursoDTO[i];
      case 23:
        return new PeriodoDTO[i];
      case 24:
        return new PeriodoFiltroDTO[i];
      case 25:
        return new PostoCombustivelDTO[i];
      case 26:
        return new ReceitaDTO[i];
      case 27:
        return new Search[i];
      case 28:
        return new ServicoDTO[i];
      // Like createFromParcel, any kind outside 0 to 28 gives a ServicoTipoServicoDTO array, so
      // the two methods stay paired for every kind.
      default:
        return new ServicoTipoServicoDTO[i];
    }
  }
}
