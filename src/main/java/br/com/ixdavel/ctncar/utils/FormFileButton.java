/*
 * A form widget that shows one file attachment held in an ArquivoDTO, either as a hint label with
 * a plus icon or as an underlined "view file" link with a file-type icon and a delete button. The
 * host activity must call setCtx before any path that reads activity, including updateView for an
 * attached file. Picked files come in through onActivityResult with request code 98 for the
 * gallery and 99 for the camera. setArquivoSelecionado checks each file, copies it into app
 * storage, recompresses images and records the name and size on the DTO. persistArquivo later
 * writes the record, and canAttach can be called before attaching to check login, the pro version
 * and the storage limit.
 */
package br.com.ixdavel.ctncar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.ImageViewCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ArquivoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;



import app.dialogs.ConfirmationDialog;

import app.ui.widget.FileButtonHandler;
import app.ui.widget.OpenSettingsClickListener;

import app.tasks.TaskRequestQueue;

import app.util3.AppUtils;

import app.ui.widget.FileButtonClickListener;

public class FormFileButton extends LinearLayout {

    public static final int DEFAULT_STYLE = 0;

    public Activity activity;
    public FileButtonHandler handler;
    /**
     * Style index passed to AppUtils.getColorForTipo to tint the value text, the progress spinner
     * and the hint icon.
     */
    public final int colorAttr;
    /**
     * Start margin of the click area; it is forced to 0 in compact mode so the content sits flush.
     */
    public int iconWidth;
    /**
     * In compact mode the whole view hides when there is no file, and the delete button is never
     * shown.
     */
    public boolean compact = false;
    public String label;
    public ArquivoDTO arquivo;

    public final LinearLayout clickArea;
    public final ImageView plusIcon;
    public final RobotoTextView valueText;
    public final ImageButton deleteButton;
    public final RobotoTextView percentText;
    public final ProgressBar progressBar;
    /**
     * Must be set by the caller before launching the camera with request code 99; onActivityResult
     * reads it and clears it after use.
     */
    public Uri cameraUri = null;

    /**
     * Mode 0 listener for the click area; resetViews puts it back after setOnClickListener or a
     * download has replaced it.
     */
    public final FileButtonClickListener clickListener = new FileButtonClickListener(this, 0);

    public FormFileButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.form_file_button, this);

        // Styleable indices used here: 0 is the colour style, 1 is the label and 2 is the compact
        // flag.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormFileButton);
        label = a.getString(1);
        compact = a.getBoolean(2, false);
        colorAttr = a.getInteger(0, DEFAULT_STYLE);

        iconWidth = (int) getResources().getDimension(R.dimen.form_icon_width);
        if (compact)
            iconWidth = 0;

        if (TextUtils.isEmpty(label))
            label = getResources().getString(R.string.anexar_arquivo);

        a.recycle();

        // The field has no initializer, so this always creates a fresh DTO bound to the context.
        if (arquivo == null)
            arquivo = new ArquivoDTO(getContext());

        clickArea = findViewById(R.id.ll_click);
        clickArea.setOnClickListener(clickListener);
        MarginLayoutParams params = (MarginLayoutParams) clickArea.getLayoutParams();
        // Both the left and the start margin are set so the offset holds in left-to-right and
        // right-to-left layouts.
        params.setMargins(iconWidth, params.topMargin, params.rightMargin, params.bottomMargin);
        params.setMarginStart(iconWidth);
        plusIcon = findViewById(R.id.iv_mais);
        valueText = findViewById(R.id.tv_valor);
        valueText.setTextColor(AppUtils.getColorForTipo(getContext(), colorAttr));
        deleteButton = findViewById(R.id.img_excluir);
        // The delete button gets its own listener in mode 1, separate from the click-area
        // listener.
        FileButtonClickListener deleteListener = new FileButtonClickListener(this, 1);
        deleteButton.setOnClickListener(deleteListener);
        percentText = findViewById(R.id.tv_porcentagem);
        progressBar = findViewById(R.id.pb_progress);
        // The spinner stays hidden until a transfer shows it, and resetViews hides it again.
        progressBar.setVisibility(GONE);
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColorForTipo(getContext(), colorAttr),
                PorterDuff.Mode.SRC_IN);

        updateView();
    }

    /**
     * Treats the DTO as attached when it has a saved id or a local file. That state dereferences
     * activity, so it needs setCtx first. A null DTO leaves the views unchanged.
     */
    public final void updateView() {
        if (arquivo != null) {
            boolean hasArquivo = arquivo.id != 0 || arquivo.getFile() != null;
            if (hasArquivo) {
                valueText.setPaintFlags(valueText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                valueText.setText(String.format(activity.getString(R.string.texto_underline),
                        activity.getString(R.string.ver_arquivo)));
                if (compact) {
                    setVisibility(VISIBLE);
                    deleteButton.setVisibility(GONE);
                } else {
                    deleteButton.setVisibility(VISIBLE);
                }

                // Icon
                String fileName = null;
                // Prefers nomeOriginal over nome for choosing the type icon. When both are empty
                // the icon is left as it was.
                if (!TextUtils.isEmpty(arquivo.nomeOriginal)) {
                    fileName = arquivo.nomeOriginal;
                } else if (!TextUtils.isEmpty(arquivo.nome)) {
                    fileName = arquivo.nome;
                }

                if (fileName != null){
                    // tentar atualizar o icone para o tipo do arquivo.
                    String fileExt = AppUtils.getFileExtension(fileName);
                    int resId = AppUtils.getFileIconRes(fileExt);
                    plusIcon.setImageResource(resId);
                    ImageViewCompat.setImageTintList(plusIcon, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.texto_cinza)));
                }
            } else if (compact){
                setVisibility(GONE);
            } else {
                // Setting the flags to 0 removes the underline and clears any other paint flags as
                // well.
                valueText.setPaintFlags(0);
                valueText.setText(label);
                deleteButton.setVisibility(GONE);

                plusIcon.setImageResource(R.drawable.ic_novo_hint);
                ImageViewCompat.setImageTintList(plusIcon, ColorStateList.valueOf(AppUtils.getColorForTipo(getContext(), colorAttr)));
            }
        }
    }

    public void setCtx(Activity activity) {
        this.activity = activity;
    }

    public void setArquivoDTO(ArquivoDTO arquivo) {
        this.arquivo = arquivo;
        updateView();
    }

    public ArquivoDTO getArquivoDTO() {
        return arquivo;
    }

    /**
     * Routes outside listeners to the inner click area rather than the whole layout, replacing
     * clickListener until resetViews restores it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickArea.setOnClickListener(l);
    }

    public void setLabel(String label) {
        this.label = label;
        updateView();
    }

    public void setLabel(@StringRes int labelId) {
        setLabel(getResources().getString(labelId));
    }

    /**
     * Restores the idle state first, so the spinner is gone before the error snackbar appears.
     */
    public final void showDownloadError() {
        resetViews();
        AppUtils.showErrorSnackbarRes(activity, clickArea, R.string.erro_download_arquivo);
    }

    /**
     * Undoes the downloading state: it restores the default click listener, hides the progress
     * views and shows the delete button again unless in compact mode.
     */
    public final void resetViews() {
        clickArea.setOnClickListener(clickListener);
        progressBar.setVisibility(GONE);
        percentText.setVisibility(GONE);
        if (!compact)
            deleteButton.setVisibility(VISIBLE);
    }

    /**
     * Does nothing for a null or missing file. The authority, package name plus ".provider", must
     * match the FileProvider declared by the app. When no app handles ACTION_VIEW for the MIME
     * type, it falls back to a share chooser using ACTION_SEND.
     */
    public final void openFile(File file) {
        if (file != null && file.exists()) {
            Context context = activity;
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            String mimeType = AppUtils.getMimeType(file);

            // abrir arquivo
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                // abrir arquivo com outro app
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                activity.startActivity(Intent.createChooser(intent, "Send"));
            }
        }
    }

    /**
     * Rejects files with no extension and files of zero length, each with a snackbar. Images pass
     * at any size, and other files only up to 5 MB. For example, 5,500,000 bytes becomes 5371 KB
     * under integer division, then 5.245 MB, so a non-image file of that size is rejected.
     */
    private void setArquivoSelecionado(File imagemFile) {
        final String[] extensoesImagens = AppUtils.imageExtensions;

        if (imagemFile != null && imagemFile.exists()) {
            String extensao = AppUtils.getFileExtension(imagemFile.getName());
            LinearLayout clickArea = this.clickArea;
            if (TextUtils.isEmpty(extensao)) {
                String mensagem = String.format(activity.getString(R.string.formatos_arquivos_aceitos),
                        "jpg, png, gif, svg, txt, pdf, doc, xls, csv");
                AppUtils.showErrorSnackbar(activity, mensagem, clickArea);
            } else {
                long tamanho = imagemFile.length();
                if (tamanho <= 0) {
                    String mensagem = String.format(activity.getString(R.string.tamanho_arquivo_aceito), AppUtils.formatSize(5));
                    AppUtils.showErrorSnackbar(activity, mensagem, clickArea);
                } else if (Arrays.asList(extensoesImagens).contains(extensao) || tamanho / 1024 / 1024.0 <= 5) {
                    // A random UUID name keeps copies from overwriting each other in the Files
                    // directory.
                    String nomeArquivo = UUID.randomUUID().toString() + "." + extensao;
                    File diretorio = AppUtils.getAppFileDir(activity, "Files");
                    // If the app directory is unavailable, the selection is dropped with no
                    // message.
                    if (diretorio != null) {
                        File dest = new File(diretorio, nomeArquivo);
                        try {
                            try (InputStream in = new FileInputStream(imagemFile);
                                 OutputStream out = new FileOutputStream(dest)) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            }

                            if (Arrays.asList(extensoesImagens).contains(extensao)) {
                                try {
                                    // fix para endereçar rotacao de camera
                                    int orientation = 1;
                                    ExifInterface ei = new ExifInterface(dest.getAbsolutePath());
                                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                                    // comprimir imagem
                                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                                    // A bounds-only decode reads the image's original width and
                                    // height without allocating pixels.
                                    bmOptions.inJustDecodeBounds = true;
                                    bmOptions.inSampleSize = 6;
                                    FileInputStream boundsIn = new FileInputStream(dest);
                                    BitmapFactory.decodeStream(boundsIn, null, bmOptions);
                                    boundsIn.close();

                                    // Doubles the scale while a further halving keeps both sides
                                    // at or above 70. For 4000×3000 it stops at 32, because
                                    // 4000/32/2 is 62, and decodes at about 125×93.
                                    int scale = 1;
                                    while (bmOptions.outWidth / scale / 2 >= 70 &&
                                            bmOptions.outHeight / scale / 2 >= 70) {
                                        scale *= 2;
                                    }

                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = scale;
                                    FileInputStream bitmapIn = new FileInputStream(dest);
                                    Bitmap bitmap = BitmapFactory.decodeStream(bitmapIn, null, options);
                                    bitmapIn.close();
                                    if (bitmap == null) {
                                        throw new IOException("Unable to decode image");
                                    }
                                    // The file already exists here; the output stream below
                                    // overwrites it with the compressed bitmap.
                                    dest.createNewFile();
                                    try (FileOutputStream fos2 = new FileOutputStream(dest)) {
                                        // Always re-encodes as JPEG at quality 75, whatever the
                                        // original extension, and the name keeps its extension.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos2);
                                    }

                                    // finalizar fix para endereçar rotacao de camera
                                    try {
                                        ei = new ExifInterface(dest.getAbsolutePath());
                                        ei.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                                        ei.saveAttributes();
                                    } catch (Exception ignored) {
                                    }
                                } catch (Exception ignored) {
                                    dest = null;
                                }

                                if (dest != null) {
                                    tamanho = dest.length();
                                }
                            }

                            // Stores the generated UUID name, not the picked file's name, and
                            // narrows the byte size to int.
                            arquivo.nomeOriginal = nomeArquivo;
                            arquivo.tamanho = (int) tamanho;
                            updateView();
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    String mensagem = String.format(activity.getString(R.string.tamanho_arquivo_aceito), AppUtils.formatSize(5));
                    AppUtils.showErrorSnackbar(activity, mensagem, clickArea);
                }
            }
        }
    }

    /**
     * Sums the Tamanho column over all rows of TbArquivo and returns megabytes. Bytes are
     * integer-divided to KB first, so 7,340,032 bytes gives 7168 KB and then 7.0.
     */
    private double getTotalArmazenado() {
        Activity activity = this.activity;
        long total = 0;
        try {
            Cursor cursor = DatabaseManager.getDatabase(activity).rawQuery(
                    "SELECT SUM(Tamanho) total FROM TbArquivo;", null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                total = cursor.getLong(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (SQLException e) {
            // On a SQL error the total stays 0, so the storage-limit check in canAttach passes.
            AppUtils.logError(activity, "E000293", e);
        }

        return total / 1024 / 1024.0;
    }

    /*
     * Métodos para facilitar implementação
     *
     * */
    public static boolean canAttach(FormFileButton fb) {
        if (!AppUtils.getPrefBoolean(fb.activity, "FezLogin")) {
            new ConfirmationDialog(fb.activity, 5).show();
            return false;
        } else if (!TaskRequestQueue.isProAvailable(fb.activity)) {
            new TaskRequestQueue(fb.activity)
                    .showProVersionDialog("Anexar Arquivo");
            return false;
        } else if (fb.getTotalArmazenado() >= AppUtils.getStorageLimit(fb.activity)) {
            Context context = fb.activity;
            AppUtils.showErrorSnackbar(context, context.getString(R.string.armazenamento_total_utilizado), fb.clickArea);
            return false;
        }

        return true;
    }

    public final void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The gallery result needs a non-null intent for its URI. The camera result ignores the
        // intent and reads cameraUri instead.
        if (intent != null && requestCode == 98 && responseCode == Activity.RESULT_OK) {
            // usuario escolheu uma imagem salva nas fotos
            File imagemFile = AppUtils.copyUriToCache(activity,intent.getData());
            if (imagemFile != null) {
                setArquivoSelecionado(imagemFile);
            }
        } else if (requestCode == 99 && responseCode == Activity.RESULT_OK) {
            // usuario capturou uma imagem da camera
            if (cameraUri != null) {
                File imagemFile = AppUtils.copyUriToCache(activity, cameraUri);
                if (imagemFile != null && imagemFile.exists()) {
                    setArquivoSelecionado(imagemFile);
                }
                cameraUri = null;
            }
        }
    }

    /**
     * Handles the storage permission request 101. When the permission is granted, the view is
     * refreshed. When it is denied and may be asked again, an error is shown. Otherwise a snackbar
     * offers a shortcut to the app settings.
     */
    public final void handlePermissionResult(int requestCode) {
        if (requestCode == 101) {
            if (AppUtils.checkStoragePermission(activity, false, false)) {
                // permissao dada com sucesso
                updateView();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // usuario recusou permissao sem marcar "nao perguntar novamente"
                Context context = activity;
                String erro = context.getString(R.string.permissao_storage_erro);
                AppUtils.showErrorSnackbar(context, erro, clickArea);
            } else {
                // usuario marcou para nao perguntar novamente (e possivelmente recusou varias vezes)
                Context context = activity;
                String descricao = context.getString(R.string.permissao_storage_descricao);
                AppUtils.showErrorSnackbarAction(context, descricao, clickArea, R.string.configuracoes, new OpenSettingsClickListener(activity));
            }
        }
    }

    /**
     * Works with sync disabled on the DAO. A positive status2 is first passed to deleteWithSync
     * and reset to 0 on success; a failure returns false before any insert. Only a new record with
     * id 0 and a local file is inserted, and it takes tabela.size as its id.
     */
    public final boolean persistArquivo() {
        BaseTableDao tabela = new TabelaDao(activity, 0);
        tabela.syncEnabled = false;

        if (arquivo.status2 > 0) {
            if (tabela.deleteWithSync(arquivo.status2)) {
                arquivo.status2 = 0;
            } else {
                return false;
            }
        }
        // Apenas salva o arquivo local do arquivo NOVO
        if (arquivo.id == 0 && arquivo.getFile() != null) {
            if (tabela.insertLocal(arquivo)) {
                arquivo.id = tabela.size;
            } else {
                return false;
            }
        }

        return true;
    }
}
