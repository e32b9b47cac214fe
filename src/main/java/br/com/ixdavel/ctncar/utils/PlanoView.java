/*
 * A collapsible card for a subscription plan, built from the plano_view layout, showing a name,
 * description, benefit rows, monthly and annual prices and two action buttons. Public fields hold
 * the state, and the setters write a field and then redraw. Most setters call atualizarView, which
 * redraws the open/closed state, texts, highlight and "current plan" banner; price setters call
 * atualizarPrecos instead. Tapping the header or close icon flips aberto through
 * setAbertoComAnimacao. A one-shot animarAbertura flag makes only that next redraw animate.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.google.android.material.button.MaterialButton;

import br.com.ixdavel.ctncar.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;



import app.util3.AppUtils;

import app.callbacks.PlanoCallbacks;

public class PlanoView extends LinearLayout {

    /**
     * Kept so resources, drawables and animations can be loaded after construction.
     */
    public final Context context;
    public final LinearLayout llRoot;
    public final LinearLayout llPlanoAtual;
    public final RobotoTextView tvSeuPlano;
    public final ImageView btnFechar;
    public final RobotoTextView tvNome;
    public final RobotoTextView tvDescricao;
    public final LinearLayout llConteudo;
    public final LinearLayout llItens;
    public final LinearLayout llPrecos;
    public final LinearLayout llPrecoMensal;
    public final LinearLayout llPrecoAnual;
    public final RobotoTextView tvPrecoMensal;
    public final RobotoTextView tvPrecoAnual;
    public final RobotoTextView tvDescricaoMensal;
    public final RobotoTextView tvDescricaoAnual;
    public final MaterialButton btnMensal;
    public final MaterialButton btnAnual;

    /**
     * The name, description and benefit list are stored here and pushed straight into their views
     * by their setters.
     */
    public String nome;
    public String descricao;
    public List beneficios;

    /**
     * Open/closed state of the content panel; it starts closed, so the first redraw hides the
     * content and turns the close icon to 180 degrees.
     */
    public boolean aberto = false;
    /**
     * When true, the background is highlighted, the "your plan" banner shows and the whole price
     * block is hidden.
     */
    public boolean planoAdquirido = false;
    public Date dataAssinatura;

    /**
     * Price flags are only ever set to true by the price setters, so once a price is shown its row
     * stays visible.
     */
    public boolean temPrecos = false;
    public boolean temPrecoMensal = false;
    public boolean temPrecoAnual = false;
    /**
     * ISO 4217 currency code passed to Currency.getInstance; a null or unknown code makes
     * atualizarPrecos throw.
     */
    public String moeda;
    public String textoPrecoMensal;
    public double valorMensal;
    public String textoPrecoAnual;
    public double valorAnual;

    /**
     * Consumed and reset by atualizarVisibilidadeConteudo, so only the redraw right after
     * setAbertoComAnimacao animates.
     */
    public boolean animarAbertura = false;
    public String acao = "selecionar";
    public String corBotao = "azul";

    public PlanoCallbacks callbacks;

    /**
     * Same value as View.VISIBLE (0).
     */
    public static final int VISIBLE = 0;

    public PlanoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Header and close button both toggle the content with animation
        View.OnClickListener cliqueListener = v -> setAbertoComAnimacao(!aberto);

        this.context = context;
        View.inflate(context, R.layout.plano_view, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlanoView);

        // Indices follow the attribute order of R.styleable.PlanoView.
        nome = a.getString(1);
        descricao = a.getString(0);

        llRoot = findViewById(R.id.ll_root);
        llPlanoAtual = findViewById(R.id.ll_plano_atual);
        tvSeuPlano = findViewById(R.id.tv_seu_plano);
        LinearLayout llCabecalho = findViewById(R.id.ll_cabecalho);
        llCabecalho.setOnClickListener(cliqueListener);

        btnFechar = findViewById(R.id.btn_fechar);
        btnFechar.setOnClickListener(cliqueListener);

        tvNome = findViewById(R.id.tv_nome);
        tvDescricao = findViewById(R.id.tv_descricao);
        llConteudo = findViewById(R.id.ll_conteudo);
        llItens = findViewById(R.id.ll_itens);

        llPrecos = findViewById(R.id.ll_precos);
        llPrecoMensal = findViewById(R.id.ll_preco_mensal);
        llPrecoAnual = findViewById(R.id.ll_preco_anual);
        tvPrecoMensal = findViewById(R.id.tv_preco_mensal);
        tvPrecoAnual = findViewById(R.id.tv_preco_anual);
        tvDescricaoMensal = findViewById(R.id.tv_descricao_mensal);
        tvDescricaoAnual = findViewById(R.id.tv_descricao_anual);

        btnMensal = findViewById(R.id.btn_mensal);
        btnAnual = findViewById(R.id.btn_anual);

        // Initial redraw with the defaults: closed, not highlighted, no prices.
        this.atualizarView();
    }

    /**
     * Opening animates the layout change with a delayed transition on llRoot and turns the icon to
     * 0 degrees. Closing plays the hide animation, and the panel is set to GONE only in
     * animationListener when it ends, so the content stays visible while it animates out. Without
     * animation, the visibility and rotation are set at once.
     */
    public final void atualizarVisibilidadeConteudo() {
        if (aberto) {
            if (animarAbertura) {
                // Skips the transition when the content is already visible, so a repeated open
                // does not run it again.
                if (llConteudo.getVisibility() != PlanoView.VISIBLE) {
                    TransitionManager.beginDelayedTransition(llRoot);
                    llConteudo.setVisibility(PlanoView.VISIBLE);
                }

                btnFechar.animate().rotation(0).setDuration(300).start();
                animarAbertura = false;
            } else {
                llConteudo.setVisibility(aberto ? VISIBLE : GONE);
                btnFechar.setRotation(0);
            }
        } else {
            if (animarAbertura) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.plano_view_esconde_conteudo);
                anim.setAnimationListener(animationListener);
                llConteudo.startAnimation(anim);
                btnFechar.animate().rotation(180).setDuration(300).start();
                animarAbertura = false;
            } else {
                llConteudo.setVisibility(aberto ? VISIBLE : GONE);
                btnFechar.setRotation(180);
            }
        }
    }

    /**
     * Shows or hides the price rows and fills their texts. It then builds the monthly caption as
     * twelve monthly payments in the device locale with moeda's symbol. The annual caption is the
     * saving of the annual price against that total.
     */
    public final void atualizarPrecos() {
        if (planoAdquirido || !temPrecos) {
            llPrecos.setVisibility(GONE);
        } else {
            llPrecos.setVisibility(PlanoView.VISIBLE);
            llPrecoMensal.setVisibility(temPrecoMensal ? PlanoView.VISIBLE : GONE);
            llPrecoAnual.setVisibility(temPrecoAnual ? PlanoView.VISIBLE : GONE);
        }

        tvPrecoMensal.setText(textoPrecoMensal);
        tvPrecoAnual.setText(textoPrecoAnual);

        // Twelve monthly payments, the yearly cost of paying monthly, used both as caption and as
        // the base for the discount.
        double valor_anual_mensalizado = valorMensal * 12;

        Currency currency = Currency.getInstance(moeda);
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        nf.setCurrency(currency);

        String texto = nf.format(valor_anual_mensalizado);
        texto += " / " + context.getString(R.string.ano).toLowerCase();
        tvDescricaoMensal.setText(texto);

        // Guards the division; with no monthly value the discount caption is hidden.
        if (valor_anual_mensalizado > 0) {
            // Example: valorMensal 10 and valorAnual 100 give 120 a year and 100 - 10000/120 =
            // 16.67. Rounding DOWN shows "16%". An annual price above twelve months gives a
            // negative number.
            double desconto = 100 - (valorAnual * 100) / valor_anual_mensalizado;

            DecimalFormat df = new DecimalFormat("0");
            df.setRoundingMode(RoundingMode.DOWN);

            tvDescricaoAnual.setVisibility(VISIBLE);
            texto = context.getString(R.string.menos) + " " + df.format(desconto) + "%";
            tvDescricaoAnual.setText(texto);
        } else {
            tvDescricaoAnual.setVisibility(GONE);
        }
    }

    /**
     * Redraws everything except the price texts and captions. Those are only refreshed by
     * atualizarPrecos.
     */
    public final void atualizarView() {
        this.atualizarVisibilidadeConteudo();

        tvNome.setText(nome);
        tvDescricao.setText(descricao);

        this.setDestaque(planoAdquirido);

        // With a date the banner reads "your plan since <date>" through the seu_plano_desde format
        // string; without one it shows the plain label.
        if (dataAssinatura != null) {
            String data = AppUtils.formatDate(context, dataAssinatura);
            String texto = String.format(context.getString(R.string.seu_plano_desde), data);
            tvSeuPlano.setText(texto);
        } else {
            tvSeuPlano.setText(R.string.seu_plano);
        }
        llPlanoAtual.setVisibility(planoAdquirido ? PlanoView.VISIBLE : GONE);

        if (planoAdquirido || !temPrecos) {
            llPrecos.setVisibility(GONE);
        } else {
            llPrecos.setVisibility(PlanoView.VISIBLE);
            llPrecoMensal.setVisibility(temPrecoMensal ? PlanoView.VISIBLE : GONE);
            llPrecoAnual.setVisibility(temPrecoAnual ? PlanoView.VISIBLE : GONE);

        }
    }

    /**
     * Maps the action key, ignoring case, to button labels. An unknown key falls back to the
     * seleciona_plano_* texts, and a null key throws at equalsIgnoreCase. Only "laranja" switches
     * the colour from blue, and only the annual button's stroke and background tint are
     * recoloured.
     */
    public final void atualizarBotoes(String acao, String cor_botao) {
        this.acao = acao;
        this.corBotao = cor_botao;

        int id_string_botao_mensal = 0;
        int id_string_botao_anual = 0;

        if (this.acao.equalsIgnoreCase("comprar_plano")) {
            id_string_botao_mensal = R.string.comprar_plano_mensal;
            id_string_botao_anual = R.string.comprar_plano_anual;
        } else if (this.acao.equalsIgnoreCase("assinar_plano")) {
            id_string_botao_mensal = R.string.assinar_plano_mensal;
            id_string_botao_anual = R.string.assinar_plano_anual;
        } else if (this.acao.equalsIgnoreCase("selecionar")) {
            id_string_botao_mensal = R.string.selecionar;
            id_string_botao_anual = R.string.selecionar;
        } else if (this.acao.equalsIgnoreCase("comprar")) {
            id_string_botao_mensal = R.string.comprar;
            id_string_botao_anual = R.string.comprar;
        } else if (this.acao.equalsIgnoreCase("assinar")) {
            id_string_botao_mensal = R.string.assinar;
            id_string_botao_anual = R.string.assinar;
        } else {
            id_string_botao_mensal = R.string.seleciona_plano_mensal;
            id_string_botao_anual = R.string.seleciona_plano_anual;
        }

        btnMensal.setText(id_string_botao_mensal);
        btnAnual.setText(id_string_botao_anual);

        int cor_id = R.color.botao_azul;

        if (this.corBotao.equalsIgnoreCase("laranja")) {
            cor_id = R.color.botao_laranja;
        }

        btnAnual.setStrokeColorResource(cor_id);

        ColorStateList colorStateList = ContextCompat.getColorStateList(context, cor_id);
        btnAnual.setBackgroundTintList(colorStateList);
    }

    /**
     * Finishes the close animation by applying the final visibility. It reads aberto at the end,
     * so reopening during the animation leaves the panel visible.
     */
    public final Animation.AnimationListener animationListener =
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llConteudo.setVisibility(aberto ? VISIBLE : GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };

    /**
     * Sets the purchased flag and the date together, so the banner text and highlight are redrawn
     * in one pass.
     */
    public final void setPlanoAdquiridoDesde(boolean planoAdquirido, Date data) {
        this.planoAdquirido = planoAdquirido;
        this.dataAssinatura = data;

        this.atualizarView();
    }

    public void setNome(String nome) {
        this.nome = nome;
        tvNome.setText(nome);
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
        tvDescricao.setText(descricao);
    }

    public void setDestaque(boolean destaque) {
        int desenhavel = destaque ? R.drawable.plano_view_fundo_azul : R.drawable.plano_view_fundo_cinza;
        Drawable d = context.getDrawable(desenhavel);
        llRoot.setBackground(d);
    }

    public void setAberto(boolean aberto) {
        this.aberto = aberto;
        this.atualizarView();
    }

    /**
     * Arms the one-shot animation flag before redrawing, so this toggle animates while setAberto
     * does not.
     */
    public void setAbertoComAnimacao(boolean aberto) {
        this.aberto = aberto;
        animarAbertura = true;
        this.atualizarView();
    }

    public void setPlanoAdquirido(boolean planoAdquirido) {
        this.planoAdquirido = planoAdquirido;
        this.atualizarView();
    }

    /**
     * Clears previous rows first, then inflates one plano_item row per string, in list order; an
     * empty list leaves the section empty.
     */
    public void setBeneficios(@NonNull List<String> beneficios) {
        this.beneficios = beneficios;
        llItens.removeAllViews();

        for (String beneficio_texto : (Iterable<String>) this.beneficios) {
            View view = LayoutInflater.from(context).inflate(R.layout.plano_item, null, false);
            RobotoTextView tvBeneficio = view.findViewById(R.id.tv_beneficio);
            tvBeneficio.setText(beneficio_texto);

            llItens.addView(view);
        }
    }

    /**
     * Enables both price rows and always uses the currency code "USD"; the other two setters take
     * the code as a parameter.
     */
    public final void setPrecos(String textoPrecoMensal, double valorMensal, String textoPrecoAnual, double valorAnual) {
        temPrecos = true;
        temPrecoMensal = true;
        temPrecoAnual = true;
        this.moeda = "USD";
        this.textoPrecoMensal = textoPrecoMensal;
        this.valorMensal = valorMensal;
        this.textoPrecoAnual = textoPrecoAnual;
        this.valorAnual = valorAnual;

        this.atualizarPrecos();
    }

    /**
     * Marks only the monthly row as present; the annual flag keeps its earlier value.
     */
    public final void setPrecoMensal(String moeda, String textoPrecoMensal, double valorMensal) {
        temPrecos = true;
        temPrecoMensal = true;
        this.moeda = moeda;
        this.textoPrecoMensal = textoPrecoMensal;
        this.valorMensal = valorMensal;

        this.atualizarPrecos();
    }

    public final void setPrecoAnual(String moeda, String textoPrecoAnual, double valorAnual) {
        temPrecos = true;
        temPrecoAnual = true;
        this.moeda = moeda;
        this.textoPrecoAnual = textoPrecoAnual;
        this.valorAnual = valorAnual;

        this.atualizarPrecos();
    }

    public void setOnClickMensal(View.OnClickListener listener) {
        btnMensal.setOnClickListener(listener);
    }

    public void setOnClickAnual(View.OnClickListener listener) {
        btnAnual.setOnClickListener(listener);
    }

    public void setCallbacks(PlanoCallbacks callbacks) {
        this.callbacks = callbacks;
    }

}
