/*
 * A form for suggesting a new fuel station or changes to an existing one. All form state lives in
 * sugestao, which is built from an EmpresaDTO extra, restored from saved state, or created empty.
 * refreshData draws sugestao, and syncFieldsToSugestao copies typed text back into it.
 * onActivityResult fills in the flag from a search result and the address from the picker that
 * openEnderecoPicker starts. Save checks the fields in a fixed order, then builds a new
 * WsSugestaoDTO holding either every field (new station) or only the changed ones. It shows
 * progress and starts a login check with a MultiTaskHandler carrying that payload. Location
 * permission results with request code 0 open the picker or show snackbars.
 */
package br.com.ixdavel.ctncar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.transition.TransitionManager;

import app.listeners.ActivityCallbacks;
import app.listeners.MultiTaskHandler;
import app.listeners.PostoSugestaoClickListener;
import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.sync2.SessionManager;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BandeiraDTO;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.UsuarioDAO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsEndereco;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;
import br.com.ixdavel.ctncar.ws.model.models.WsSugestaoDTO;

import app.util3.NumberFieldUtils;

public class PostoCombustivelSugestaoActivity extends BaseActivity
{
    public static final int DEFAULT_CODE = 0;

    // Controles
    public FrameLayout rootLayout;
    public ProgressBar progressBar;
    public RobotoEditText nomeEdit;
    public RobotoEditText bandeiraEdit;
    public FormButton enderecoButton;
    public FormButton bandeiraButton;

    // Linha do campo de nome da bandeira
    public LinearLayout bandeiraLayout;

    // Handlers de click para os botoes
    public final PostoSugestaoClickListener enderecoClickListener = new PostoSugestaoClickListener(this, 1);
    public final PostoSugestaoClickListener bandeiraClickListener = new PostoSugestaoClickListener(this, 5);

    // Repositorios
    public BandeiraRepository bandeiraRepository;

    // Objetos
    public WsEmpresaDTO empresa;
    /**
     * Working copy of the form, saved and restored as SugestaoDTO. idBandeira 0 means no flag
     * chosen, -1 a flag typed by hand, and a positive value a registered flag. Latitude and
     * longitude both 0 mean no location.
     */
    public WsSugestaoDTO sugestao;

    @Override
    public final void init()
    {
        layoutId = R.layout.posto_combustivel_sugestao_activity;
        resultCode = R.string.posto_combustivel;
        screenName = "Postos e Precos - Sugestao";

        // Repositorios
        bandeiraRepository = new BandeiraRepository(activity, 1);
    }

    @Override
    public final void onContentReady()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            if (intent.hasExtra("EmpresaDTO"))
            {
                // Prefills sugestao from the station. nomeBandeira is not copied; it keeps
                // whatever a new WsSugestaoDTO holds until syncFieldsToSugestao runs.
                empresa = intent.getParcelableExtra("EmpresaDTO");
                if (empresa != null)
                {
                    sugestao = new WsSugestaoDTO();
                    sugestao.idEmpresa = empresa.idEmpresa;
                    sugestao.idBandeira = empresa.idBandeira;
                    sugestao.nomeEmpresa = empresa.nome;
                    sugestao.placeId = empresa.placeId;
                    sugestao.latitude = empresa.latitude;
                    sugestao.longitude = empresa.longitude;
                    sugestao.endereco = empresa.enderecoFormatado;
                }
            }
        }
    }

    @Override
    public final void restoreState(Bundle savedInstanceState)
    {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // A saved SugestaoDTO replaces whatever sugestao held at this point, so form edits
            // survive the activity being recreated.
            if (savedInstanceState.containsKey("SugestaoDTO"))
                sugestao = savedInstanceState.getParcelable("SugestaoDTO");
        }
    }

    @Override
    public final void setupUi()
    {
        // Falls back to an empty suggestion when neither the intent nor saved state supplied one,
        // so later methods use sugestao without null checks.
        if (sugestao == null)
            sugestao = new WsSugestaoDTO();

        // Controles
        rootLayout = findViewById(R.id.fl_root);
        progressBar = findViewById(R.id.pb_progress);

        nomeEdit = findViewById(R.id.et_nome);

        bandeiraButton = findViewById(R.id.fb_bandeira);
        bandeiraButton.setOnClickListener(bandeiraClickListener);

        // The flag button's right icon gets its own listener, code 0, separate from the button's
        // main click.
        bandeiraButton.setOnClickListenerIconeRight(new PostoSugestaoClickListener(this, 0));

        bandeiraLayout = findViewById(R.id.ll_linha_form_bandeira);
        bandeiraEdit = findViewById(R.id.et_bandeira);

        enderecoButton = findViewById(R.id.fb_endereco);
        enderecoButton.setOnClickListener(enderecoClickListener);
    }

    @Override
    public final void refreshData()
    {
        // Atualiza a tela com as informacoes da sugestao
        nomeEdit.setText(sugestao.nomeEmpresa);
        bandeiraEdit.setText(sugestao.nomeBandeira);

        // A null or empty address is shown as no value on the button.
        if (TextUtils.isEmpty(sugestao.endereco))
            enderecoButton.setValor(null);
        else
            enderecoButton.setValor(sugestao.endereco);

        // Esconde a linha do nome da bandeira. Ela e exibida apenas quando a bandeira nao for cadastrada
        bandeiraLayout.setVisibility(View.GONE);

        // Bandeira nao cadastrada: exibe o campo para digitar o nome
        if (sugestao.idBandeira == -1)
        {
            // Id -1 is also looked up, so the button shows that entry's name and icon if the
            // repository has one. The extra row is then shown so the user can type the flag name.
            BandeiraDTO bandeiraDto = bandeiraRepository.getBandeira(sugestao.idBandeira);
            if (bandeiraDto != null)
            {
                bandeiraButton.setValor(bandeiraDto.nome);
                bandeiraButton.setIcone(bandeiraDto.idIcone);
            }

            bandeiraLayout.setVisibility(View.VISIBLE);
            bandeiraEdit.setText(sugestao.nomeBandeira);
        }
        else if (sugestao.idBandeira > 0)
        {
            // Registered flag: the button takes its name and icon. An id that the repository does
            // not return leaves the button unchanged.
            BandeiraDTO bandeiraDto = bandeiraRepository.getBandeira(sugestao.idBandeira);
            if (bandeiraDto != null)
            {
                bandeiraButton.setValor(bandeiraDto.nome);
                bandeiraButton.setIcone(bandeiraDto.idIcone);
            }
        }
        else
        {
            // Id 0, or any negative other than -1: the button is cleared and shows the default
            // shield icon.
            bandeiraButton.setValor(null);
            bandeiraButton.setIcone(R.drawable.ic_form_bandeira_escudo);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        menu.clear();
        getMenuInflater().inflate(R.menu.salvar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Search extras are checked on every result, whatever the request code. Only a search type
        // with ordinal 13 and a non-null item sets the flag; for example, an item with id 7 makes
        // idBandeira 7.
        if (data != null)
        {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search item = data.getParcelableExtra("search_item");

            if (tipo != null && tipo.ordinal() == 13 && item != null)
                sugestao.idBandeira = item.id;
        }

        // Request code 1 matches the address picker started in openEnderecoPicker.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // Three exclusive kinds of place are handled: a known station, a map place, or
                    // a bare address. Each writes placeId, address and coordinates into sugestao
                    // and updates the button.
                    WsEmpresaPlace place = EnderecoActivity.getPlaceFromIntent(data);
                    if (place != null)
                    {
                        if (place.ehEmpresa)
                        {
                            WsEmpresaDTO empresa = place.empresa;
                            // A station picked here becomes empresa only for a new suggestion;
                            // when editing, the original station and its idEmpresa are kept.
                            if (this.empresa == null)
                            {
                                this.empresa = empresa;
                                sugestao.idEmpresa = empresa.idEmpresa;
                            }

                            // The name is filled only while the name box is empty, so text the
                            // user already typed wins.
                            if (TextUtils.isEmpty(nomeEdit.getText()))
                            {
                                nomeEdit.setText(empresa.nome);
                                sugestao.nomeEmpresa = empresa.nome;
                            }

                            sugestao.placeId = empresa.placeId;
                            sugestao.endereco = empresa.enderecoFormatado;
                            sugestao.latitude = empresa.latitude;
                            sugestao.longitude = empresa.longitude;
                            enderecoButton.setValor(sugestao.endereco);
                        }
                        else if (place.ehPlace)
                        {
                            WsGooglePlace googlePlace = place.place;

                            if (TextUtils.isEmpty(nomeEdit.getText()))
                            {
                                nomeEdit.setText(googlePlace.nome);
                                sugestao.nomeEmpresa = googlePlace.nome;
                            }

                            sugestao.placeId = googlePlace.placeId;
                            sugestao.endereco = googlePlace.getEndereco();
                            sugestao.latitude = googlePlace.getLatitude();
                            sugestao.longitude = googlePlace.getLongitude();
                            enderecoButton.setValor(googlePlace.getEndereco());
                        }
                        else if (place.ehEndereco)
                        {
                            WsEndereco endereco = place.endereco;

                            // A bare address has no place id, so any earlier one is cleared.
                            sugestao.placeId = null;
                            sugestao.endereco = endereco.enderecoFormatado;
                            sugestao.latitude = endereco.latitude;
                            sugestao.longitude = endereco.longitude;
                            enderecoButton.setValor(sugestao.endereco);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Any failure while reading the picker result is logged with this code, and
                    // sugestao keeps whatever was already written.
                    AppUtils.logError(activity, "E000335", ex);
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.action_salvar)
        {
            WsSugestaoDTO sugestaoSalvar = null;

            // Checks run in order and stop at the first failure, showing the error for that field.
            // sugestaoSalvar then stays null, so nothing is sent.
            if (sugestao != null)
            {
                // Nome
                if (NumberFieldUtils.isEmpty(nomeEdit))
                {
                    nomeEdit.requestFocus();
                    showFieldErrorRes(R.string.nome, R.id.ll_linha_form_nome);
                }
                // Bandeira
                else if (sugestao.idBandeira == 0)
                {
                    showFieldErrorRes(R.string.bandeira, R.id.fb_bandeira);
                }
                else if (sugestao.idBandeira == -1 && NumberFieldUtils.isEmpty(bandeiraEdit))
                {
                    bandeiraEdit.requestFocus();
                    showFieldErrorRes(R.string.bandeira, R.id.ll_linha_form_bandeira);
                }
                // Localizacao
                else if (sugestao.latitude == 0 && sugestao.longitude == 0)
                {
                    // Only both coordinates at 0 count as missing; a location with just one zero
                    // coordinate passes.
                    showFieldErrorRes(R.string.endereco, R.id.fb_endereco);
                }
                else
                {
                    // Copies the typed name and any hand-typed flag name into sugestao before
                    // comparing it with empresa.
                    syncFieldsToSugestao();

                    sugestaoSalvar = new WsSugestaoDTO();

                    // Se for um posto existente, salva apenas as alteracoes
                    if (empresa != null)
                    {
                        // An edit always sends idEmpresa and nomeBandeira; the other fields are
                        // set only when they differ from the station, and coordinates are compared
                        // exactly. Example: only the name changed, so nomeEmpresa is set while
                        // idBandeira, latitude and longitude keep a new WsSugestaoDTO's values.
                        sugestaoSalvar.idEmpresa = sugestao.idEmpresa;
                        sugestaoSalvar.nomeBandeira = sugestao.nomeBandeira;

                        // Se o nome, bandeira e localizacao nao foram alterados, apenas agradece ao usuario
                        if (sugestao.idBandeira == empresa.idBandeira && sugestao.nomeEmpresa != null && sugestao.nomeEmpresa.equals(empresa.nome) && sugestao.latitude == empresa.latitude && sugestao.longitude == empresa.longitude)
                        {
                            // Nothing changed: shows a thank-you dialog and returns before any
                            // loading or sending.
                            AbstractDialog dialog = new ConfirmationDialog(activity, 9);
                            dialog.messageRes = R.string.obrigado_colaboracao;
                            dialog.positiveRes = R.string.ok;
                            dialog.dismissListener = new ActivityCallbacks(this, 27);
                            dialog.show();
                            return true;
                        }

                        if (sugestao.nomeEmpresa == null || !sugestao.nomeEmpresa.equals(empresa.nome))
                            sugestaoSalvar.nomeEmpresa = sugestao.nomeEmpresa;
                        if (sugestao.idBandeira != empresa.idBandeira)
                            sugestaoSalvar.idBandeira = sugestao.idBandeira;
                        if (sugestao.latitude != empresa.latitude || sugestao.longitude != empresa.longitude)
                        {
                            sugestaoSalvar.latitude = sugestao.latitude;
                            sugestaoSalvar.longitude = sugestao.longitude;
                        }
                    }
                    else
                    {
                        // New station: every form field is copied, but idEmpresa is left as a new
                        // WsSugestaoDTO holds it.
                        sugestaoSalvar.idBandeira = sugestao.idBandeira;
                        sugestaoSalvar.nomeEmpresa = sugestao.nomeEmpresa;
                        sugestaoSalvar.nomeBandeira = sugestao.nomeBandeira;
                        sugestaoSalvar.placeId = sugestao.placeId;
                        sugestaoSalvar.latitude = sugestao.latitude;
                        sugestaoSalvar.longitude = sugestao.longitude;
                    }
                }
            }

            if (sugestaoSalvar != null)
            {
                trackEvent(screenName, "Salvar", "Click");

                // Progress is shown before the login check; the MultiTaskHandler gets code 2, this
                // activity and the payload.
                showLoading();
                SessionManager.checkLogin(activity, new MultiTaskHandler(2, this, sugestaoSalvar));
            }

            return true;
        }
        else
            return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause()
    {
        // Copies the edit boxes into sugestao on every pause, so the object saved in
        // onSaveInstanceState carries the typed text when the pause comes first.
        syncFieldsToSugestao();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
        {
            // Only a non-null sugestao is stored; restoreState reads it back under the same key.
            if (sugestao != null)
                outState.putParcelable("SugestaoDTO", sugestao);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 0 is handled here. The result counts as granted only when exactly one result
        // came back and it was granted.
        if (requestCode == 0)
        {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Permissao de localizacao concedida
                if (AppUtils.isNetworkAvailable(activity))
                    openEnderecoPicker();
                else
                {
                    // Granted but offline: a snackbar replaces the picker, and its action listener
                    // uses code 4.
                    String texto = activity.getString(R.string.erro_sem_internet);
                    AppUtils.showErrorSnackbarAction(activity, texto, enderecoButton, R.string.ok, new PostoSugestaoClickListener(this, 4));
                }

                // Runs after every grant, whether or not the picker opened.
                UsuarioDAO.atualizarLocalizacaoUsuario(activity);
            }
            else
            {
                // Usuario negou sem marcar "nao perguntar novamente"
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    // Denied but the user may be asked again: the snackbar action uses code 2.
                    // After a permanent denial, the text points to settings and the action uses
                    // code 3.
                    String texto = getString(R.string.permissao_local_erro);
                    AppUtils.showErrorSnackbarAction(activity, texto, enderecoButton, R.string.ok, new PostoSugestaoClickListener(this, 2));
                }
                else
                {
                    // Usuario negou e marcou "nao perguntar novamente"
                    String texto = getString(R.string.permissao_local_configuracoes);
                    AppUtils.showErrorSnackbarAction(activity, texto, enderecoButton, R.string.configuracoes, new PostoSugestaoClickListener(this, 3));
                }
            }
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void showLoading()
    {
        // The guard skips the transition when the bar is already visible, so repeated calls
        // animate nothing.
        if (progressBar.getVisibility() != View.VISIBLE)
        {
            TransitionManager.beginDelayedTransition(rootLayout);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading()
    {
        // INVISIBLE rather than GONE keeps the bar's space, so the form does not shift when
        // loading ends.
        if (progressBar.getVisibility() != View.INVISIBLE)
        {
            TransitionManager.beginDelayedTransition(rootLayout);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void openEnderecoPicker()
    {
        try
        {
            double latitude = 0.0;
            double longitude = 0.0;

            // A stored location is passed only when both coordinates are non-zero. For example,
            // latitude -23.5 with longitude 0 sends 0.0 and 0.0, the same as no location.
            if (sugestao.latitude != 0.0 && sugestao.longitude != 0.0)
            {
                latitude = sugestao.latitude;
                longitude = sugestao.longitude;
            }

            Intent intent = new Intent(activity, EnderecoActivity.class);
            intent.putExtra("BuscaEnderecoPosto", true);
            intent.putExtra("BuscaEnderecoLatitude", latitude);
            intent.putExtra("BuscaEnderecoLongitude", longitude);
            // Request code 1 sends the answer to the address branch of onActivityResult.
            startActivityForResult(intent, 1);
        }
        catch (Exception ex)
        {
            // A failure building or starting the picker intent is only logged; no message is
            // shown.
            AppUtils.logError(activity, "E000334", ex);
        }
    }

    public final void syncFieldsToSugestao()
    {
        // Needs setupUi to have run, since it reads the edit boxes. nomeBandeira keeps typed text
        // only for flag id -1 and is null otherwise, so a typed name is never sent with a
        // registered flag.
        sugestao.nomeEmpresa = nomeEdit.getText().toString();

        if (sugestao.idBandeira == -1)
            sugestao.nomeBandeira = bandeiraEdit.getText().toString();
        else
            sugestao.nomeBandeira = null;
    }
}
