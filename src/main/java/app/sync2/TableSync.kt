/*
 * Synchronizes one local table with its remote web service, choosing the DAO and Retrofit service
 * from tableId and dispatching the overridden hooks on that same index. initDao puts the DAO in
 * the inherited dao field and the service in an untyped field. fetchAll, fetchSince, sendTable and
 * updateTable then cast that service back to the interface for the same index, so every when block
 * has to keep the same numbering. All remote calls use Retrofit's blocking execute(), so they must
 * run off the Android main thread. Table 4 is a deletion queue: pending deletions are pushed to
 * the server before the delta sync, and deletions received from the server remove the referenced
 * local record before being stored.
 */
package app.sync2

import android.content.Context
import app.api.ArquivoService
import app.api.ColaboradorService
import app.api.CombustivelService
import app.api.ConfiguracaoService
import app.api.ExcluirService
import app.api.FormaPagamentoService
import app.api.FormularioService
import app.api.FuelStationService
import app.api.LocalService
import app.api.TipoDespesaService
import app.api.TipoMotivoService
import app.api.TipoReceitaService
import app.api.TipoServicoService
import app.api.VeiculoService
import app.api.VeiculoUsuarioService
import app.util.NetworkUtils
import app.util3.AppUtils
import br.com.ixdavel.ctncar.db.AbastecimentoDAO
import br.com.ixdavel.ctncar.db.BaseTableDao
import br.com.ixdavel.ctncar.db.FormularioDao
import br.com.ixdavel.ctncar.db.ColaboradorDao
import br.com.ixdavel.ctncar.db.CombustivelDao
import br.com.ixdavel.ctncar.db.DespesaDAO
import br.com.ixdavel.ctncar.db.ExcluirDTO
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO
import br.com.ixdavel.ctncar.db.LembreteDAO
import br.com.ixdavel.ctncar.db.LocalDAO
import br.com.ixdavel.ctncar.db.PercursoDAO
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO
import br.com.ixdavel.ctncar.db.ReceitaDAO
import br.com.ixdavel.ctncar.db.ServicoDao
import br.com.ixdavel.ctncar.db.ChecklistDao
import br.com.ixdavel.ctncar.db.TabelaDao
import br.com.ixdavel.ctncar.db.TipoDespesaDao
import br.com.ixdavel.ctncar.db.TipoMotivoDAO
import br.com.ixdavel.ctncar.db.TipoReceitaDAO
import br.com.ixdavel.ctncar.db.TipoServicoDAO
import br.com.ixdavel.ctncar.db.VeiculoDao
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDao
import br.com.ixdavel.ctncar.ws.model.models.WsArquivoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsColaboradorDTO
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelDTO
import br.com.ixdavel.ctncar.ws.model.models.WsConfiguracaoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsExcluirDTO
import br.com.ixdavel.ctncar.ws.model.models.WsFormaPagamentoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioDTO
import br.com.ixdavel.ctncar.ws.model.models.WsLocalDTO
import br.com.ixdavel.ctncar.ws.model.models.WsPostoCombustivelDTO
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO
import br.com.ixdavel.ctncar.ws.model.models.WsTipoDespesaDTO
import br.com.ixdavel.ctncar.ws.model.models.WsTipoMotivoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsTipoReceitaDTO
import br.com.ixdavel.ctncar.ws.model.models.WsTipoServicoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsToken
import br.com.ixdavel.ctncar.ws.model.models.WsVeiculoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsVeiculoUsuarioDTO
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

/**
 * Implementação genérica de sincronizador de tabela.
 * O tableId escolhe o DAO local e o serviço remoto usados
 * (0 Arquivo, 1 Colaborador, 2 Combustivel, 3 Configuracao, 4 Excluir, 5 FormaPagamento,
 * 6 Formulario, 7 Local, 8 PostoCombustivel, 9 TipoDespesa, 10 TipoMotivo, 11 TipoReceita,
 * 12 TipoServico, 13 Veiculo, demais VeiculoUsuario).
 */
class TableSync(context: Context, token: WsToken, val tableId: Int) :
    TableSynchronizer(context, token) {

    /**
     * Holds the Retrofit service created for this tableId; it is typed Any, so each use casts it
     * to the interface for the same index. Reading it before initDao has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: Any

    // The base constructor ran initDao before tableId was set; run it again for this table.
    init {
        initDao()
    }

    /**
     * Each call builds a new DAO and a new service from NetworkUtils.getApiClient, replacing
     * whatever an earlier call assigned to dao and service.
     */
    override fun initDao() {
        // Any tableId outside 0 to 13, negative values included, falls through to the
        // VeiculoUsuario pair, so a mistyped index still yields a working but wrong table rather
        // than an error.
        when (tableId) {
            0 -> {
                // Tables 0, 3 and 4 share TabelaDao and differ only in its second constructor
                // argument (0, 1 and 4 here); saveTable passes other arguments to the same class.
                dao = TabelaDao(context, 0)
                service = NetworkUtils.getApiClient(context).create(ArquivoService::class.java)
            }

            1 -> {
                dao = ColaboradorDao(context)
                service = NetworkUtils.getApiClient(context).create(ColaboradorService::class.java)
            }

            2 -> {
                dao = CombustivelDao(context)
                service = NetworkUtils.getApiClient(context).create(CombustivelService::class.java)
            }

            3 -> {
                dao = TabelaDao(context, 1)
                service = NetworkUtils.getApiClient(context).create(ConfiguracaoService::class.java)
            }

            4 -> {
                dao = TabelaDao(context, 4)
                service = NetworkUtils.getApiClient(context).create(ExcluirService::class.java)
            }

            5 -> {
                dao = FormaPagamentoDAO(context)
                service = NetworkUtils.getApiClient(context).create(FormaPagamentoService::class.java)
            }

            6 -> {
                dao = FormularioDao(context)
                service = NetworkUtils.getApiClient(context).create(FormularioService::class.java)
            }

            7 -> {
                dao = LocalDAO(context)
                service = NetworkUtils.getApiClient(context).create(LocalService::class.java)
            }

            8 -> {
                dao = PostoCombustivelDAO(context)
                service = NetworkUtils.getApiClient(context).create(FuelStationService::class.java)
            }

            9 -> {
                dao = TipoDespesaDao(context)
                service = NetworkUtils.getApiClient(context).create(TipoDespesaService::class.java)
            }

            10 -> {
                dao = TipoMotivoDAO(context)
                service = NetworkUtils.getApiClient(context).create(TipoMotivoService::class.java)
            }

            11 -> {
                dao = TipoReceitaDAO(context)
                service = NetworkUtils.getApiClient(context).create(TipoReceitaService::class.java)
            }

            12 -> {
                dao = TipoServicoDAO(context)
                service = NetworkUtils.getApiClient(context).create(TipoServicoService::class.java)
            }

            13 -> {
                dao = VeiculoDao(context)
                service = NetworkUtils.getApiClient(context).create(VeiculoService::class.java)
            }

            else -> {
                dao = VeiculoUsuarioDao(context)
                service = NetworkUtils.getApiClient(context).create(VeiculoUsuarioService::class.java)
            }
        }
    }

    /**
     * Requests the complete remote list for this table; Local (7) and fuel stations (8) expose
     * getAll instead of list, but the result is used the same way.
     */
    override fun fetchAll(): Response<*> {
        return when (tableId) {
            0 -> (service as ArquivoService).list(token).execute()
            1 -> (service as ColaboradorService).list(token).execute()
            2 -> (service as CombustivelService).list(token).execute()
            3 -> (service as ConfiguracaoService).list(token).execute()
            4 -> (service as ExcluirService).list(token).execute()
            5 -> (service as FormaPagamentoService).list(token).execute()
            6 -> (service as FormularioService).list(token).execute()
            7 -> (service as LocalService).getAll(token).execute()
            8 -> (service as FuelStationService).getAll(token).execute()
            9 -> (service as TipoDespesaService).list(token).execute()
            10 -> (service as TipoMotivoService).list(token).execute()
            11 -> (service as TipoReceitaService).list(token).execute()
            12 -> (service as TipoServicoService).list(token).execute()
            13 -> (service as VeiculoService).list(token).execute()
            else -> (service as VeiculoUsuarioService).list(token).execute()
        }
    }

    /**
     * Passes the last-sync timestamp to the server unchanged, so its format must already match
     * what each listSince or getAllSince endpoint expects.
     */
    override fun fetchSince(dataUltimaSincronizacaoUtc: String): Response<*> {
        return when (tableId) {
            0 -> (service as ArquivoService).listSince(token, dataUltimaSincronizacaoUtc).execute()
            1 -> (service as ColaboradorService).listSince(
                token,
                dataUltimaSincronizacaoUtc
            ).execute()

            2 -> (service as CombustivelService).listSince(token, dataUltimaSincronizacaoUtc)
                .execute()

            3 -> (service as ConfiguracaoService).listSince(token, dataUltimaSincronizacaoUtc)
                .execute()

            4 -> (service as ExcluirService).listSince(token, dataUltimaSincronizacaoUtc).execute()
            5 -> (service as FormaPagamentoService).listSince(
                token,
                dataUltimaSincronizacaoUtc
            ).execute()

            6 -> (service as FormularioService).listSince(token, dataUltimaSincronizacaoUtc)
                .execute()

            7 -> (service as LocalService).getAllSince(token, dataUltimaSincronizacaoUtc).execute()
            8 -> (service as FuelStationService).getAllSince(
                token,
                dataUltimaSincronizacaoUtc
            ).execute()

            9 -> (service as TipoDespesaService).listSince(token, dataUltimaSincronizacaoUtc)
                .execute()

            10 -> (service as TipoMotivoService).listSince(token, dataUltimaSincronizacaoUtc)
                .execute()

            11 -> (service as TipoReceitaService).listSince(token, dataUltimaSincronizacaoUtc)
                .execute()

            12 -> (service as TipoServicoService).listSince(token, dataUltimaSincronizacaoUtc)
                .execute()

            13 -> (service as VeiculoService).listSince(token, dataUltimaSincronizacaoUtc).execute()
            else -> (service as VeiculoUsuarioService).listSince(
                token,
                dataUltimaSincronizacaoUtc
            ).execute()
        }
    }

    /**
     * Returns null for table 4, so deletion records are never created through this path; they are
     * pushed by sendPending instead.
     */
    override fun sendTable(dto: WsTabelaDTO): Response<*>? {
        return when (tableId) {
            0 -> {
                val arquivoDTO = dto as WsArquivoDTO

                // The file upload is multipart: the unique id and the file type id go as plain
                // form fields, the type id converted to its decimal string.
                val idPart = MultipartBody.Part.createFormData("id_unico", arquivoDTO.idUnico)
                val tipoPart = MultipartBody.Part.createFormData("id_tipo_arquivo", arquivoDTO.idTipoArquivo.toString())

                val mimeType = AppUtils.getMimeType(arquivoDTO.arquivo)
                // Tipo de mídia inválido segue como nulo
                val contentType: MediaType? = try {
                    // toMediaType throws IllegalArgumentException when the string is not a valid
                    // media type; the catch turns that into a file part with no media type instead
                    // of an aborted upload.
                    mimeType.toMediaType()
                } catch (e: IllegalArgumentException) {
                    null
                }

                // asRequestBody reads the file only when the request is written, so a file that is
                // missing or unreadable fails inside execute(), not here.
                val filePart = MultipartBody.Part.createFormData(
                    name = "arquivo",
                    filename = arquivoDTO.arquivo.name,
                    body = arquivoDTO.arquivo.asRequestBody(contentType)
                )

                // This return leaves sendTable directly instead of yielding a value from the when
                // block; the result is the same response.
                return (service as ArquivoService).upload(token, idPart, tipoPart, filePart).execute()
            }

            1 -> (service as ColaboradorService).create(
                token,
                dto as WsColaboradorDTO
            ).execute()

            2 -> (service as CombustivelService).create(
                token, dto as WsCombustivelDTO
            ).execute()

            3 -> (service as ConfiguracaoService).create(
                token,
                dto as WsConfiguracaoDTO
            ).execute()

            4 -> null
            5 -> (service as FormaPagamentoService).create(
                token,
                dto as WsFormaPagamentoDTO
            ).execute()

            6 -> (service as FormularioService).create(
                token,
                dto as WsFormularioDTO
            ).execute()

            7 -> (service as LocalService).create(
                token,
                dto as WsLocalDTO
            ).execute()

            8 -> (service as FuelStationService).create(
                token, dto as WsPostoCombustivelDTO
            ).execute()

            9 -> (service as TipoDespesaService).create(
                token,
                dto as WsTipoDespesaDTO
            ).execute()

            10 -> (service as TipoMotivoService).create(
                token,
                dto as WsTipoMotivoDTO
            ).execute()

            11 -> (service as TipoReceitaService).create(
                token,
                dto as WsTipoReceitaDTO
            ).execute()

            12 -> (service as TipoServicoService).create(
                token,
                dto as WsTipoServicoDTO
            ).execute()

            13 -> (service as VeiculoService).create(
                token,
                dto as WsVeiculoDTO
            ).execute()

            else -> (service as VeiculoUsuarioService).create(
                token,
                dto as WsVeiculoUsuarioDTO
            ).execute()
        }
    }

    /**
     * The server id comes before the token here, unlike create, which takes only the token and the
     * DTO. Table 0 is updated with the DTO as the request body, not with a multipart upload.
     */
    override fun updateTable(id: Int, dto: WsTabelaDTO): Response<*>? {
        return when (tableId) {
            0 -> (service as ArquivoService).update(
                id,
                token,
                dto as WsArquivoDTO
            ).execute()

            1 -> (service as ColaboradorService).update(
                id,
                token,
                dto as WsColaboradorDTO
            ).execute()

            2 -> (service as CombustivelService).update(
                id,
                token,
                dto as WsCombustivelDTO
            ).execute()

            3 -> (service as ConfiguracaoService).update(
                id,
                token,
                dto as WsConfiguracaoDTO
            ).execute()

            // Deletion records are never updated remotely, so table 4 returns null, as in
            // sendTable.
            4 -> null
            5 -> (service as FormaPagamentoService).update(
                id,
                token,
                dto as WsFormaPagamentoDTO
            ).execute()

            6 -> (service as FormularioService).update(
                id,
                token,
                dto as WsFormularioDTO
            ).execute()

            7 -> (service as LocalService).update(
                id,
                token,
                dto as WsLocalDTO
            ).execute()

            8 -> (service as FuelStationService).update(
                id,
                token,
                dto as WsPostoCombustivelDTO
            ).execute()

            9 -> (service as TipoDespesaService).update(
                id,
                token,
                dto as WsTipoDespesaDTO
            ).execute()

            10 -> (service as TipoMotivoService).update(
                id,
                token,
                dto as WsTipoMotivoDTO
            ).execute()

            11 -> (service as TipoReceitaService).update(
                id,
                token,
                dto as WsTipoReceitaDTO
            ).execute()

            12 -> (service as TipoServicoService).update(
                id,
                token,
                dto as WsTipoServicoDTO
            ).execute()

            13 -> (service as VeiculoService).update(
                id,
                token,
                dto as WsVeiculoDTO
            ).execute()

            else -> (service as VeiculoUsuarioService).update(
                id,
                token,
                dto as WsVeiculoUsuarioDTO
            ).execute()
        }
    }

    /**
     * Only table 4 replaces the base flow; every other table uses super.syncAll unchanged.
     */
    override fun syncAll(): Boolean {
        return when (tableId) {
            4 -> {
                // Lógica específica para Exclusão: envia primeiro as exclusões pendentes
                if (sendPending()) {
                    // Após limpar pendentes, sincroniza o resto
                    return syncDelta()
                }
                // Mesmo com falha no envio sincroniza o resto, mas informa a falha
                syncDelta()
                // syncDelta still ran, but its result is dropped: with sendPending false and
                // syncDelta true the method returns false, and only when both succeed does it
                // return true.
                false
            }
            else -> super.syncAll()
        }
    }

    /**
     * For table 4, walks the unsynced deletion queue and asks the server to delete each referenced
     * record. An item leaves the queue only after the server accepts the deletion or no server id
     * exists. A rejected item stays queued while the loop moves on, and the method still returns
     * true.
     */
    override fun sendPending(): Boolean {
        if (tableId == 4) {
            // The cast assumes listUnsynced on the deletion DAO returns an ArrayList of
            // ExcluirDTO.
            val excluirList = dao.listUnsynced() as ArrayList<ExcluirDTO>

            for (item in excluirList) {
                var sucesso = false
                try {
                    sucesso = if (item.idTabela > 0) {
                        // The local table name is turned into the key the delete endpoint expects
                        // before the record's server id is sent.
                        val tableName = AppUtils.getTableKey(item.tabela)
                        val response = (service as ExcluirService).deleteRecord(
                            tableName,
                            item.idTabela,
                            token
                        ).execute()

                        // Counts as done on any 2xx; on 404, because the record is already gone;
                        // and on a 400 whose error body parses to result false with a non-null
                        // exception. For example, 404 gives true. A 400 whose body is missing or
                        // parses to null compares null with true and gives false. A 500 gives
                        // false, and the item stays queued.
                        response.isSuccessful || response.code() == 404 || (
                                response.code() == 400 &&
                                        response.errorBody()?.let { NetworkUtils.parseResponse(it) }?.let { error -> !error.result && error.exception != null } == true
                                )
                    } else {
                        // An idTabela of zero or below means the record never received a server
                        // id, so there is nothing to delete remotely.
                        true // Sem id no servidor, apenas remove da fila
                    }

                    if (sucesso) {
                        // Removes the queue entry by its local id, not by idTabela.
                        dao.deleteById(item.id)
                    }
                } catch (e: Exception) {
                    // Any exception, network failures included, ends the whole pass. Items already
                    // handled stay removed and the rest stay queued for the next run.
                    return false // Exceção, para o loop
                }
            }
            return true
        }

        return super.sendPending()
    }

    /**
     * For table 4, applies a deletion received from the server: it first removes the matching
     * local record from the table it names, then inserts or updates the deletion record itself.
     */
    override fun saveTable(dto: WsTabelaDTO) {
        if (tableId == 4) {
            val excluir = dto as WsExcluirDTO

            // Lógica para deletar o registro na tabela correspondente (do DTO excluir.Tabela)
            val tableToDelete = AppUtils.getTableId(excluir.tabela)
            // Ids with no mapping give null. The local delete is then skipped, but the deletion
            // record is still stored below.
            val daoModulo: BaseTableDao? = when (tableToDelete) {
                1 -> CombustivelDao(context)
                2 -> PostoCombustivelDAO(context)
                3 -> LocalDAO(context)
                4 -> TipoDespesaDao(context)
                5 -> TipoMotivoDAO(context)
                6 -> TipoServicoDAO(context)
                7 -> TipoReceitaDAO(context)
                8 -> VeiculoDao(context)
                9 -> AbastecimentoDAO(context)
                10 -> DespesaDAO(context)
                11 -> TabelaDao(context, 3)
                12 -> ServicoDao(context)
                13 -> TabelaDao(context, 5)
                14 -> ReceitaDAO(context)
                15 -> PercursoDAO(context)
                16 -> LembreteDAO(context)
                17 -> TabelaDao(context, 2)
                18 -> TabelaDao(context, 0)
                19 -> VeiculoUsuarioDao(context)
                20 -> ColaboradorDao(context)
                21 -> FormaPagamentoDAO(context)
                22 -> ChecklistDao(context)
                23 -> FormularioDao(context)
                else -> null
            }

            // Tenta deletar na tabela correspondente se conseguiu o DAO
            if (daoModulo != null) {
                // Looks the record up by its unique id; only the first match is deleted, and no
                // match leaves the table unchanged.
                val idExcluir = daoModulo.queryFirst("IdUnico=?", arrayOf(excluir.idUnico), null)
                if (idExcluir != null) {
                    daoModulo.deleteById(idExcluir.id)
                }
            }

            // Insere ou atualiza o registro na tabela de exclusão
            val recordExcluir = dao.queryFirst("IdUnico=?", arrayOf(excluir.idUnico), null)

            // Upsert keyed by IdUnico. A deletion not seen before is built from a fresh entity
            // filled from the server model. A known one is overwritten in place, so a repeated
            // deletion from the server does not create a duplicate.
            if (recordExcluir == null) {
                val newExcluir = dao.newEntity()
                newExcluir.fromWsModel(excluir)
                dao.insertFromServer(newExcluir)
            } else {
                recordExcluir.fromWsModel(excluir)
                dao.updateFromServer(recordExcluir)
            }
        } else {
            // Every table except 4 uses the inherited save logic.
            super.saveTable(dto)
        }
    }
}
