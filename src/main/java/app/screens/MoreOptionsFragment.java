/*
 * Builds the fixed "more options" menu. setup fills the item list once, and initViews passes it to
 * MoreOptionsAdapter with this fragment as listener, so setup must run first. Each entry targets
 * either an activity class or an int code, and no-argument OptionItem entries are placed between
 * groups. Entries are left out depending on corporate status, the "veiculo_cadastrar" feature and
 * the dev-upload check, so the list length varies by user.
 */
package app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listing.MoreOptionsAdapter;
import app.util3.AppUtils;
import app.util3.OptionItem;
import app.util3.PlanFeatures;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.ConfiguracoesActivity;
import br.com.ixdavel.ctncar.activity.ListagemTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.PlanosActivity;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.activity.TraducaoSelecaoIdiomaActivity;
import br.com.ixdavel.ctncar.activity.VisualizarContaActivity;

import java.util.ArrayList;

public class MoreOptionsFragment extends BaseFragment {

    public RecyclerView listView;
    public ArrayList<OptionItem> items;
    public MoreOptionsAdapter adapter;

    @Override
    public final void initViews() {
        adapter = new MoreOptionsAdapter(items);
        adapter.listener = this;
        listView = rootView.findViewById(R.id.lv_listagem);
        // With a cache size of 0, rows leaving the screen are not held in the extra view cache and
        // are rebound when they come back.
        listView.setItemViewCacheSize(0);
        // The list never changes after setup, so it is declared fixed size.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(adapter);
    }

    @Override
    public final void setup() {
        layoutId = R.layout.mais_opcoes_fragment;
        screenName = "Mais Opcoes";

        items = new ArrayList<>();
        items.add(new OptionItem(R.string.planos_drivvo, R.drawable.ic_menu_coroa,
                PlanosActivity.class, "Planos Drivvo"));
        items.add(new OptionItem(R.string.minha_conta, R.drawable.ic_menu_minha_conta,
                VisualizarContaActivity.class, "Minha Conta"));
        items.add(new OptionItem(R.string.sincronizar_dados, R.drawable.ic_menu_sincronizar,
                SincronizacaoActivity.class, "Sincronizar Dados"));
        items.add(new OptionItem(R.string.armazenamento, R.drawable.ic_menu_armazenamento,
                209, "Armazenamento"));
        // The corporate check gates three separate blocks. A corporate user without dev upload
        // gets 19 entries, while a non-corporate user who may register vehicles gets 29.
        if (!PlanFeatures.isCorporateUser(activity)) {
            items.add(new OptionItem(R.string.transferencia, R.drawable.ic_transferencia,
                    ListagemTransferenciaActivity.class, "Transferencia"));
            items.add(new OptionItem());
            // The vehicles entry also needs the "veiculo_cadastrar" feature, on top of not being a
            // corporate user.
            if (PlanFeatures.isFeatureAllowed(activity, "veiculo_cadastrar")) {
                items.add(new OptionItem(R.string.veiculos, R.drawable.ic_menu_veiculo,
                        2, "Veiculos"));
            }
            items.add(new OptionItem(R.string.usuarios, R.drawable.ic_menu_colaborador,
                    41, "Colaborador"));
            items.add(new OptionItem(R.string.veiculo_usuario, R.drawable.ic_menu_veiculo_usuario,
                    43, "Veículo / Usuário"));
        }
        items.add(new OptionItem());
        items.add(new OptionItem(R.string.combustiveis, R.drawable.ic_menu_combustivel,
                8, "Combustiveis"));
        items.add(new OptionItem(R.string.postos_combustiveis, R.drawable.ic_menu_posto_combustivel,
                17, "Postos de Combustiveis"));
        items.add(new OptionItem(R.string.locais, R.drawable.ic_menu_local,
                35, "Locais"));
        items.add(new OptionItem(R.string.tipo_servicos, R.drawable.ic_menu_servico,
                29, "Tipo de Servicos"));
        items.add(new OptionItem(R.string.tipo_despesas, R.drawable.ic_menu_despesa,
                23, "Tipo de Despesas"));
        items.add(new OptionItem(R.string.tipo_receitas, R.drawable.ic_menu_receita,
                39, "Tipo de Receitas"));
        items.add(new OptionItem(R.string.formas_pagamento, R.drawable.ic_menu_forma_pagamento,
                45, "Formas de Pagamento"));
        items.add(new OptionItem(R.string.motivos, R.drawable.ic_menu_motivo,
                26, "Motivos"));
        if (!PlanFeatures.isCorporateUser(activity)) {
            items.add(new OptionItem(R.string.formularios, R.drawable.ic_menu_formulario,
                    47, "Formulario"));
        }
        items.add(new OptionItem());
        items.add(new OptionItem(R.string.meus_locais, R.drawable.ic_menu_meus_locais,
                208, "Meus Locais"));
        items.add(new OptionItem(R.string.calculadora_flex, R.drawable.ic_menu_calculadora_flex,
                200, "Calculadora Flex"));
        if (!PlanFeatures.isCorporateUser(activity)) {
            items.add(new OptionItem(R.string.conquistas, R.drawable.ic_menu_conquista,
                    202, "Conquistas"));
            items.add(new OptionItem());
            items.add(new OptionItem(R.string.configuracoes, R.drawable.ic_menu_configuracao,
                    ConfiguracoesActivity.class, "Configuracao"));
            items.add(new OptionItem(R.string.traducao, R.drawable.ic_menu_traducao,
                    TraducaoSelecaoIdiomaActivity.class, "Traducao"));
        }
        items.add(new OptionItem());
        items.add(new OptionItem(R.string.contato, R.drawable.ic_menu_contato,
                203, "Contato"));
        items.add(new OptionItem(R.string.sobre, R.drawable.ic_menu_informacao,
                204, "Sobre"));
        items.add(new OptionItem());
        // The restore-backup entry and its trailing no-argument item are added only when
        // isDevUpload is true, which adds two entries.
        if (AppUtils.isDevUpload(activity)) {
            items.add(new OptionItem(R.string.restaurar_backup, R.drawable.ic_menu_upload,
                    RestaurarBackupActivity.class, "Restaurar Backup"));
            items.add(new OptionItem());
        }
    }
}
