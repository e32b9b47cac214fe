/*
 * Dialog for subscriber-only features, using the dialog_versao_pro layout. A subscribe button is
 * routed to the positive click and a watch-video button to the negative click, and the message
 * text depends on plan.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;

import app.util3.IntUtils;

public final class VersaoProDialog extends AbstractDialog
{
	public final int plan;

	public VersaoProDialog(Context context, int plan)
	{
		super(context);
		// This runs after the base constructor has already called configure(), so plan is still 0
		// while configure runs.
		this.plan = plan;

		// Cases 0 and 1 set a string resource. Cases 2 and 3 join two strings into message, which
		// show() uses because messageRes stays 0. Any other result leaves both empty, and the
		// message row is hidden.
		switch (IntUtils.decrementChecked(plan))
		{
			case 0:
				messageRes = R.string.funcionalidade_exclusiva_assinantes_descubra_demais_vantagens;
				break;

			case 1:
				messageRes = R.string.msg_versao_pro_receita;
				break;

			case 2:
				message = context.getString(R.string.funcionalidade_exclusiva_assinantes_descubra_demais_vantagens) + "\n\n" + context.getString(R.string.liberar_funcionalidade_com_video);
				break;

			case 3:
				message = context.getString(R.string.msg_versao_pro_receita) + "\n\n" + context.getString(R.string.liberar_funcionalidade_com_video);
				break;
		}
	}

	@Override
	public void configure()
	{
		// Title and button resources stay 0, so AbstractDialog.show hides those views if the
		// layout has them; this layout's own buttons are bound in bindContent.
		layoutId = R.layout.dialog_versao_pro;
	}

	@Override
	public void bindContent()
	{
		LinearLayout btn_assinar = contentView.findViewById(R.id.btn_assinar);
		// Both buttons go through the base class routers (0 for positive, 1 for negative), so they
		// reach the same handlers as the default dialog buttons.
		btn_assinar.setOnClickListener(positiveClick);

		LinearLayout btn_assistir_video = contentView.findViewById(R.id.btn_assistir_video);
		btn_assistir_video.setOnClickListener(negativeClick);
		// Os tipos 1 e 2 não oferecem a opção de liberar com vídeo
		if (plan == 1 || plan == 2)
			btn_assistir_video.setVisibility(View.GONE);
	}
}
