/*
 * Contact form that sends a message through ContatoService and keeps a draft in the host
 * activity's contactData. loadData restores that draft if there is one; otherwise it prefills name
 * and email from the logged-in user. The send menu item checks the network and each field in turn,
 * then copies the fields into a WsContato and posts it asynchronously. saveContact runs both
 * before sending and on pause, so the draft survives the fragment being recreated while the
 * activity lives. The host is cast to VisualizarFragmentActivity throughout.
 */
package app.screens;

import android.net.Uri;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.api.ContatoService;
import app.dialogs.LoaderDialogHelper;
import app.listeners.MultiCallback;
import app.sync2.SessionManager;
import app.util.NetworkUtils;
import app.util3.NumberFieldUtils;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarFragmentActivity;
import br.com.ixdavel.ctncar.db.ContatoDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsContato;

public class ContactFragment extends BaseFragment {
    public LoaderDialogHelper loader;
    public ContatoDTO contact;
    public RobotoEditText nameField;
    public RobotoEditText surnameField;
    public RobotoEditText emailField;
    public RobotoEditText subjectField;
    public RobotoEditText messageField;
    public RobotoTextView faqLink;

    @Override
    public final void initViews() {
        nameField = rootView.findViewById(R.id.et_nome);
        surnameField = rootView.findViewById(R.id.et_sobrenome);
        emailField = rootView.findViewById(R.id.et_email);
        subjectField = rootView.findViewById(R.id.et_assunto);
        messageField = rootView.findViewById(R.id.et_mensagem);

        faqLink = rootView.findViewById(R.id.tv_perguntas_frequentes);
        // OR-ing the underline flag keeps the view's existing paint flags intact.
        faqLink.setPaintFlags(faqLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        faqLink.setText(String.format(getString(R.string.texto_underline), getString(R.string.faq_header)));
        // The frequently asked questions are on the app's site.
        faqLink.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examplecarapp.example")));
        });
    }

    @Override
    public final void loadData() {
        // A saved draft takes priority over account data, so text typed before the fragment was
        // paused comes back as it was.
        if (((VisualizarFragmentActivity) proListener).contactData != null) {
            contact = ((VisualizarFragmentActivity) proListener).contactData;
            nameField.setText(contact.nome);
            surnameField.setText(contact.sobrenome);
            emailField.setText(contact.email);
            subjectField.setText(contact.assunto);
            messageField.setText(contact.mensagem);
        } else {
            // In both branches contact ends up non-null, which saveContact relies on when it
            // copies the fields.
            contact = new ContatoDTO();
            // Prefilling only happens when the "FezLogin" preference is true; otherwise the fields
            // stay empty and idUsuario keeps its default.
            if (AppUtils.getPrefBoolean(activity, "FezLogin")) {
                UsuarioDTO usuario = SessionManager.loadUsuario(activity, true);
                contact.idUsuario = usuario.idWeb;
                // A name equal to "name" in any letter case is not copied into the field.
                if (usuario.nome != null && !usuario.nome.equalsIgnoreCase("name")) {
                    nameField.setText(usuario.nome);
                }
                if (usuario.sobrenome != null && !usuario.sobrenome.equalsIgnoreCase("name")) {
                    surnameField.setText(usuario.sobrenome);
                }
                emailField.setText(usuario.email.toLowerCase());
                // Name and email are already filled in, so focus moves to the subject.
                subjectField.requestFocus();
            }
        }
    }

    @Override
    public final void setup() {
        layoutId = R.layout.contato_fragment;
        screenName = "Contato";
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.enviar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);

            case R.id.action_enviar:
                trackEvent(screenName, "Action Bar", "Enviar");
                // Checks run in order, and the first failure stops the chain, so each tap shows a
                // single message; for example, an empty surname plus a malformed email reports
                // only the surname. The email format is tested only after the field is known to be
                // non-empty.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    AppUtils.showNoInternetSnackbar(activity, nameField);
                } else if (NumberFieldUtils.isEmpty(nameField)) {
                    nameField.requestFocus();
                    showFieldError(R.string.primeiro_nome, R.id.ll_linha_form_nome);
                } else if (NumberFieldUtils.isEmpty(surnameField)) {
                    surnameField.requestFocus();
                    showFieldError(R.string.segundo_nome, R.id.ti_sobrenome);
                } else if (NumberFieldUtils.isEmpty(emailField)) {
                    emailField.requestFocus();
                    showFieldError(R.string.email, R.id.ll_linha_form_email);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    AppUtils.showInfoSnackbar(activity, getString(R.string.erro_email_invalido), rootView);
                    shakeView(R.id.ll_linha_form_email);
                    emailField.requestFocus();
                } else if (NumberFieldUtils.isEmpty(subjectField)) {
                    subjectField.requestFocus();
                    showFieldError(R.string.assunto, R.id.ll_linha_form_assunto);
                } else if (NumberFieldUtils.isEmpty(messageField)) {
                    messageField.requestFocus();
                    showFieldError(R.string.mensagem, R.id.ll_linha_form_mensagem);
                } else {
                    // Saving first copies the current field text into contact, so the request
                    // below is built from what is on screen and the draft matches it.
                    saveContact();
                    loader = new LoaderDialogHelper(activity);
                    loader.showLoader();
                    ContatoService service = (ContatoService) NetworkUtils.getApiClient(activity).create(ContatoService.class);
                    ContatoDTO contactDto = contact;
                    WsContato wsContato = new WsContato();
                    wsContato.idUsuario = contactDto.idUsuario;
                    wsContato.nome = contactDto.nome;
                    wsContato.sobrenome = contactDto.sobrenome;
                    wsContato.email = contactDto.email;
                    wsContato.assunto = contactDto.assunto;
                    wsContato.mensagem = contactDto.mensagem;
                    wsContato.dispositivo = new OptionsProvider(activity, 12).getDeviceInfo();
                    // enqueue returns at once and the reply goes to the MultiCallback; the loader
                    // opened above is not closed in this method.
                    service.sendContact(wsContato).enqueue(new MultiCallback(this, 25));
                }
                // The send item is reported as handled whether validation failed or the request
                // was sent.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        // Saving on pause keeps the draft in the activity, and loadData reads it back from there.
        super.onPause();
        saveContact();
    }

    /**
     * Copies the five text fields into contact and hands that same object to the host activity as
     * its draft.
     */
    public final void saveContact() {
        contact.nome = nameField.getText().toString();
        contact.sobrenome = surnameField.getText().toString();
        contact.email = emailField.getText().toString();
        contact.assunto = subjectField.getText().toString();
        contact.mensagem = messageField.getText().toString();
        ((VisualizarFragmentActivity) proListener).contactData = contact;
    }
}
