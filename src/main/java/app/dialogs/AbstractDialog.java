package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.inc.AppApplication;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.ui.AlertCallback;

import app.util3.AppUtils;

import app.callbacks.ActionListener;
import app.callbacks.ConfirmDialogCallback;

/** <b>Dialog</b> baseado no layout {@link R.layout#dialog_default}.
 * A configuração dele deve ser feita no construtor, pela sobrecarga do método {@link AbstractDialog#configure()}
 * Ele também deve ter a opção de usar callback 'MultiTaskHandler' (Não é obrigatório)*/
public abstract class AbstractDialog
{
	/** A propriedade pode ser usada caso o dialog possa ter o seu método 'cancel()' chamado.
	 * Em alguns momentos será útil que seja informado ao 'ActionListener' que o Dialog foi cancelado*/
	public ActionListener actionListener;
	/** A propriedade pode ser usada caso o dialog possa ter o seu método 'cancel()' chamado.
	 * Em alguns momentos será útil que seja informado ao 'ConfirmDialogCallback' que o Dialog foi cancelado*/
	public ConfirmDialogCallback dismissListener;

	public final Context context;
	public AlertCallback callback;

	public View contentView;
	public AlertDialog dialog;

	public String dialogTag;
	/** Pode ser usada para informar qual string usar no conteúdo do dialog. Para não usar, basta deixar vazio.*/
	public String message;
	/** Valor utilizado para verificar a configuração do botão positivo do dialog.<br>
	 * Se o valor for 0, o botão fica oculto.<br>
	* */
	public int positiveRes;
	/** Valor utilizado para verificar a configuração do botão negativo do dialog.<br>
	 * Se o valor for 0, o botão fica oculto.<br>
	 * */
	public int negativeRes;
	public int titleRes;
	public int messageRes;
	/** Verifica qual layout do conteúdo do dialog deve ser utilizado.<br>
	 * Por padrão, o layout utilizado é do {@link R.layout#dialog_default}.<br>
	 * O valor utilizado para definir o layout é o proprio id do componente. Exemplos: R.layout.meu_layout1
	 * @see AbstractDialog#configure()<br>
	 * */
	public int layoutId = R.layout.dialog_default;
	public boolean cancelable = false;

	public AbstractDialog(Context context)
	{
		this.context = context;
		// configure() runs inside this constructor, before subclass field initializers. A subclass
		// field with an initializer is assigned after configure() returns and overwrites whatever
		// configure() set. Subclass constructor arguments are not available yet.
		configure();
	}

	/** O método deve ser sobreescrito seguindo o exemplo abaixo:<br>
	 *
	 **<pre>
	 public void configure()
	 {
	 this.titleRes = R.string.titulo;
	 this.messageRes = R.string.message;
	 this.positiveRes = R.string.ok;
	 this.negativeRes = R.string.cancel;
	 }</pre>
	 *
	 * */
	public abstract void configure();

	public void show()
	{
		try
		{
			// Assumes context is an Activity; any other Context throws ClassCastException, which
			// the catch below logs. Nothing is shown while the Activity is finishing.
			if (!((Activity)context).isFinishing())
			{
				// The layout is inflated again on every show(), so contentView always points to
				// the views of the latest call.
				contentView = View.inflate(context, layoutId, null);

				RobotoTextView tv_titulo = contentView.findViewById(R.id.tv_titulo);
				if (tv_titulo != null)
				{
					// Resource ids are positive; the default 0 hides the title.
					if (titleRes > 0)
					{
						tv_titulo.setText(titleRes);
						tv_titulo.setVisibility(View.VISIBLE);
					}
					else
						tv_titulo.setVisibility(View.GONE);
				}
				RobotoTextView tv_msg = contentView.findViewById(R.id.tv_msg);
				if (tv_msg != null)
				{
					// messageRes takes precedence over message. With neither set, or with a null
					// or empty message, the text view is hidden.
					if (messageRes > 0)
					{
						tv_msg.setText(messageRes);
						tv_msg.setVisibility(View.VISIBLE);
					}
					else if(!TextUtils.isEmpty(message))
					{
						tv_msg.setText(message);
						tv_msg.setVisibility(View.VISIBLE);
					}
					else
						tv_msg.setVisibility(View.GONE);
				}
				RobotoButton btn_sim = contentView.findViewById(R.id.BTN_Sim);
				if (btn_sim != null)
				{
					if (positiveRes > 0)
					{
						btn_sim.setText(positiveRes);
						btn_sim.setOnClickListener(positiveClick);
						btn_sim.setVisibility(View.VISIBLE);
					}
					else
						btn_sim.setVisibility(View.GONE);
				}
				RobotoButton btn_nao = contentView.findViewById(R.id.BTN_Nao);
				if (btn_nao != null)
				{
					if (negativeRes > 0)
					{
						btn_nao.setText(negativeRes);
						btn_nao.setOnClickListener(negativeClick);
						btn_nao.setVisibility(View.VISIBLE);
					}
					else
						btn_nao.setVisibility(View.GONE);
				}

				// Runs after the default title, message and buttons are set up, so a subclass can
				// override their text, visibility and listeners here.
				bindContent();

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(contentView);

				// When this flag is false, the views are still inflated and bound, but no dialog
				// is created. The dialog field keeps its previous value, possibly null.
				if (AppApplication.inForeground)
				{
					dialog = builder.create();
					dialog.setCancelable(cancelable);
					dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
					dialog.show();
				}
			}
		}
		catch (Exception e)
		{
			// Any failure while building or showing is only logged, and no dialog appears.
			AppUtils.logError(context,"E000328", e);
		}
	}

	/** Método usado para preencher o conteúdo do dialog.
	 * Isso inclui textos, foco, checkbox, etc. Exemplo:<br>
	 *
	 * <pre>
	 * public void bindContent() {
	 *              CheckBox cb_emite_som = contentView.findViewById(R.id.cb_emite_som);
	 *              cb_emite_som.setChecked(configuracao.getEmiteSom());
	 *              }</pre>
	 *
	 * */
	public abstract void bindContent();

	public void cancel()
	{
		// Dismisses first, then notifies both listeners when both are set.
		dismissDialog();
		if (actionListener != null)
			actionListener.execute();
		if (dismissListener != null)
			dismissListener.onConfirmed();
	}

	public final void dismissDialog()
	{
		// Does nothing when the dialog was never created or is already closed.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**	Evento disparado pelo botão positivo.
	 * */
	public final ClickRouter positiveClick = new ClickRouter(AbstractDialog.this, 0);
	/**	Evento disparado pelo botão negativo.
	 * */
	public final ClickRouter negativeClick = new ClickRouter(AbstractDialog.this, 1);

}
