/*
 * Holds a static list of seven PRO benefits, each pairing a description string resource with an
 * icon drawable resource.
 */
package app.util3;

import br.com.ixdavel.ctncar.R;

public final class ProBenefit {
    
    public static final ProBenefit[] benefits = new ProBenefit[]{
            new ProBenefit(R.string.sem_anuncios_descricao, R.drawable.ic_versao_pro_anuncio),
            new ProBenefit(R.string.motorista_descricao, R.drawable.ic_versao_pro_motorista),
            new ProBenefit(R.string.receitas_ilimitadas_descricao, R.drawable.ic_versao_pro_receita),
            new ProBenefit(R.string.suporte_prioritario_descricao, R.drawable.ic_versao_pro_suporte),
            new ProBenefit(R.string.controle_dados_descricao, R.drawable.ic_versao_pro_dados),
            new ProBenefit(R.string.graficos_mais_recursos_descricao, R.drawable.ic_versao_pro_grafico),
            new ProBenefit(R.string.atualizacoes_pro_descricao, R.drawable.ic_versao_pro_atualizacao)
    };
    
    /**
     * Both fields are Android resource ids, not the text or image itself, and need a Context to
     * resolve.
     */
    public final int textRes;
    public final int iconRes;
    
    public ProBenefit(int textRes, int iconRes) {
        this.textRes = textRes;
        this.iconRes = iconRes;
    }
}
