/*
 * Builds one of several promotional or hint cards in the history list, chosen by kind. The
 * constructor finds the card's container, wires its buttons to the click listener matching the
 * kind, and for some kinds fills text once: kind 1 rotates through the ProBenefit entries, kind 2
 * shows the stored plan expiry date, and kind 4 shows a fixed trial end date. bind then either
 * sets the card's background from the type of the list entry after it or, for kind 5, puts an
 * inline icon into a hint text.
 */
package app.listing;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util3.AppUtils;
import app.util3.ProBenefit;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Date;

public final class VersaoProCardViewHolder extends ItemViewHolder {
    public final View container;
    public final HistoryAdapter adapter;
    /**
     * Selects both the wiring in the constructor and the branch in bind, so the two switches must
     * agree on each kind.
     */
    public final int kind;

    public VersaoProCardViewHolder(HistoryAdapter adapter, View view, int kind) {
        super(view);
        this.kind = kind;
        switch (kind) {
            // Covers kind 0 and any kind not listed below: a card with close and create-account
            // buttons handled by VersaoProCardClickListener.
            default: {
                this.adapter = adapter;
                container = view.findViewById(R.id.LL_Fundo);
                RobotoButton closeButton = view.findViewById(R.id.btn_fechar);
                closeButton.setOnClickListener(new VersaoProCardClickListener(this, 0));
                RobotoButton createAccountButton = view.findViewById(R.id.btn_criar_conta);
                createAccountButton.setOnClickListener(new VersaoProCardClickListener(this, 1));
                break;
            }

            case 1: {
                this.adapter = adapter;

                Context ctx = adapter.context;

                // each card shows the next benefit in turn, wrapping after the last one
                int lastPromoIndex = AppUtils.getPrefInt(ctx, "VersaoProCardItem");
                // Indexes above 6 are never used; a stored value outside 0 to 6 restarts at 0.
                if (lastPromoIndex < 0 || lastPromoIndex > 6) {
                    lastPromoIndex = 0;
                }

                // The stored index is shown and the next one saved for the following card: a
                // stored 6 shows benefits[6] and saves 0, and a stored 9 shows benefits[0] and
                // saves 1.
                int nextIndex = lastPromoIndex + 1;
                if (nextIndex > 6) {
                    nextIndex = 0;
                }

                // Saved in the constructor, so the rotation advances each time a holder of this
                // kind is created, not on each bind.
                AppUtils.putPrefInt(ctx, nextIndex, "VersaoProCardItem");

                ProBenefit benefit = ProBenefit.benefits[lastPromoIndex];

                container = view.findViewById(R.id.LL_Fundo);

                ImageView icone = view.findViewById(R.id.iv_icone);
                RobotoTextView descricao = view.findViewById(R.id.tv_descricao);

                icone.setImageResource(benefit.iconRes);
                descricao.setText(benefit.textRes);

                RobotoButton btnFechar = view.findViewById(R.id.BTN_Fechar);
                // Both buttons go to PromoClickListener2, mode 0 for close and mode 1 for the
                // other button.
                btnFechar.setOnClickListener(new PromoClickListener2(this, 0));

                RobotoButton btnConhecer = view.findViewById(R.id.BTN_Conhecer);
                btnConhecer.setOnClickListener(new PromoClickListener2(this, 1));

                break;
            }

            case 2: {
                this.adapter = adapter;
                container = view.findViewById(R.id.LL_Fundo);

                RobotoTextView descricao = view.findViewById(R.id.tv_descricao);
                Context context = adapter.context;
                // The expiry date is read once here, so a holder that stays alive keeps the date
                // it was created with.
                Date data = AppUtils.getPrefDate(context, "PlanoDrivvoServerDataExpiracao");
                String dataTexto = AppUtils.formatDate(context, data);

                descricao.setText(String.format(context.getString(R.string.versao_pro_expirando), dataTexto));

                RobotoButton btnFechar = view.findViewById(R.id.BTN_Fechar);
                btnFechar.setOnClickListener(new ProBannerClickListener(this, 0));

                RobotoButton btnConhecer = view.findViewById(R.id.BTN_Conhecer);
                btnConhecer.setOnClickListener(new ProBannerClickListener(this, 1));

                break;
            }

            case 3: {
                this.adapter = adapter;
                container = view.findViewById(R.id.LL_Fundo);

                RobotoButton btnFechar = view.findViewById(R.id.BTN_Fechar);
                btnFechar.setOnClickListener(new PromoClickListener(this, 0));

                RobotoButton btnConhecer = view.findViewById(R.id.BTN_Conhecer);
                btnConhecer.setOnClickListener(new PromoClickListener(this, 1));
                break;
            }

            case 4: {
                this.adapter = adapter;
                container = view.findViewById(R.id.LL_Fundo);

                RobotoTextView descricao = view.findViewById(R.id.tv_descricao);
                Context ctx = adapter.context;
                // Parsed from a fixed text and formatted with AppUtils.formatDate, as the kind 2
                // date is.
                Date data = AppUtils.parseDateTime(ctx, "2026-01-01 00:00:00");
                String dataTexto = AppUtils.formatDate(ctx, data);

                descricao.setText(String.format(ctx.getString(R.string.teste_gratis_ate), dataTexto));

                RobotoButton btnFechar = view.findViewById(R.id.BTN_Fechar);
                btnFechar.setOnClickListener(new ProPlansClickListener(this, 0));

                RobotoButton btnConhecer = view.findViewById(R.id.BTN_Conhecer);
                btnConhecer.setOnClickListener(new ProPlansClickListener(this, 1));
                break;
            }

            case 5:
                this.adapter = adapter;
                // For kind 5 the container is the subtitle text view, which the default branch of
                // bind casts to RobotoTextView.
                container = view.findViewById(R.id.TV_SubTitulo);
                break;
        }
    }

    @Override
    public void bind(int position) {
        switch (kind) {
            case 3:
            case 4: {
                // Reads the entry at position + 1, so a following entry must exist; an
                // expense-type entry gives the reminder background and any other entry the plain
                // list background.
                LinearLayout layout = (LinearLayout) container;
                CategoryRecord item = (CategoryRecord) adapter.items.get(position + 1);
                if (item.isExpenseType()) {
                    layout.setBackgroundResource(R.drawable.historico_lembrete_item);
                } else {
                    layout.setBackgroundResource(R.drawable.list_view_item);
                }
                break;
            }

            default: {
                HistoryAdapter adapter = this.adapter;
                String tmp = adapter.context.getString(R.string.cadastre_primeiro_abastecimento);
                // The string resource must contain %s, because the image span replaces exactly
                // those two characters; without it indexOf gives -1 and setSpan throws.
                int offset = tmp.indexOf("%s");
                SpannableString spanText = new SpannableString(tmp);
                ImageSpan img = new ImageSpan(adapter.context, R.drawable.ic_novo_text);
                // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of the
                // icon joins the span.
                spanText.setSpan(img, offset, offset + 2, 18);

                RobotoTextView textView = (RobotoTextView) container;
                textView.setText(spanText);
                break;
            }

            case 0:
            case 1:
            case 2: {
                LinearLayout layout = (LinearLayout) container;
                // Same background rule as for kinds 3 and 4.
                CategoryRecord item = (CategoryRecord) adapter.items.get(position + 1);
                if (item.isExpenseType()) {
                    layout.setBackgroundResource(R.drawable.historico_lembrete_item);
                } else {
                    layout.setBackgroundResource(R.drawable.list_view_item);
                }
                break;
            }
        }
    }
}
