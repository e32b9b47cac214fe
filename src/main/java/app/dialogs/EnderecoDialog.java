/*
 * Shows one place's name and address in the dialog_endereco layout, with an OK button and a
 * change-location button. Unlike the base default, the user can cancel it.
 */
package app.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;

public final class EnderecoDialog extends AbstractDialog
{
	public WsGooglePlace googlePlace;
	public WsEmpresaDTO empresa;

	@Override
	public void configure()
	{
		layoutId = R.layout.dialog_endereco;
		cancelable = true;
		dialogTag = "Dialog Endereco";


		positiveRes = R.string.ok;
		negativeRes = R.string.mudar_localizacao;
	}

	@Override
	public void bindContent()
	{
		RobotoTextView tv_nome = contentView.findViewById(R.id.tv_nome);
		TextView tv_endereco = (RobotoTextView) contentView.findViewById(R.id.tv_endereco);

		// A Google place takes precedence when it is set; otherwise empresa is read. One of the
		// two must be assigned before show(), or this throws and AbstractDialog.show only logs the
		// error.
		String nome = googlePlace != null ? googlePlace.nome : empresa.nome;
		String endereco = googlePlace != null ? googlePlace.getEndereco() : empresa.enderecoFormatado;

		// A null or empty name hides its row. The address is set every time, even when it is
		// empty.
		if (TextUtils.isEmpty(nome))
			tv_nome.setVisibility(View.GONE);
		else
		{
			tv_nome.setVisibility(View.VISIBLE);
			tv_nome.setText(nome);
		}
		tv_endereco.setText(endereco);
	}

	public EnderecoDialog(Context context)
	{
		super(context);
	}
}
