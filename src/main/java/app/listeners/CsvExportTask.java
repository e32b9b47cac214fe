/*
 * Runs one of several background jobs, chosen by taskType, on an AsyncTask whose target object
 * depends on the job. Type 0 (LoginActivity) seeds default data when no vehicle exists and marks
 * the app as used without login. Type 1 (CsvExporter) builds CSV text inside the exporter and
 * writes it to a file. Type 2 (a Context) recalculates achievements for every vehicle, and any
 * other type downloads a ResponseBody into a local file for a FormFileButton. onPreExecute,
 * doInBackground, onProgressUpdate and onPostExecute each switch on the same taskType, so target
 * must be of the class that type casts to.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.Toast;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.FormFileButton;

import app.dialogs.ExportDataDialog;
import app.dialogs.LoaderDialogHelper;
import app.export.CsvExporter;
import okhttp3.ResponseBody;
import app.util3.AppUtils;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CsvExportTask extends AsyncTask {
    /**
     * Fixed at construction and read by every lifecycle callback; it decides both the work done
     * and how target is cast.
     */
    public final int taskType;
    /**
     * Job owner whose class depends on taskType: LoginActivity for 0, CsvExporter for 1, a Context
     * for 2 and FormFileButton for the download path.
     */
    public final Object target;

    /**
     * Shortcut for the achievements job (type 2); the activity serves as the Context for the DAOs.
     */
    public CsvExportTask(BaseActivity baseActivity) {
        super();
        this.taskType = 2;
        this.target = baseActivity;
    }

    public CsvExportTask(Object target, int taskType) {
        super();
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Fills exporter.csv section by section in the order refuelings, expenses, services, routes,
     * income, each only when its filter flag is on. It then writes the text to a new file in the
     * app's Csv directory and returns whether that write succeeded. Expenses and income are built
     * here, while the other three sections are appended by the exporter's own methods.
     */
    private final Object exportCsv(Object[] objectArr) {
        CsvExporter exporter = (CsvExporter) this.target;
        VeiculoDTO veiculo = exporter.vehicle;
        int idVeiculo = exporter.vehicleId;
        Context activity = exporter.activity;
        
        exporter.exportName = activity.getString(R.string.app_name);

        FiltroHistoricoDTO filtro = exporter.filter;
        if (filtro.mostrarAbastecimentos) {
            exporter.appendRefuelings();
        }

        if (filtro.mostrarDespesas) {
            try {
                BaseTableDao receitaDAO = new DespesaDAO(activity);
                Date dataInicial = filtro.dataInicial;
                List listDespesas = null;
                // A date range is applied only when both dataInicial and dataFinal are set; with
                // either one missing, every expense of the vehicle is listed, newest first.
                if (dataInicial == null) {
                    listDespesas = receitaDAO.listWhere(idVeiculo, "IdVeiculo", "Data DESC");
                } else {
                    Date dataFinal = filtro.dataFinal;
                    if (dataFinal == null) {
                        listDespesas = receitaDAO.listWhere(idVeiculo, "IdVeiculo", "Data DESC");
                    } else {
                        String dateInicioString = AppUtils.formatDbDate(dataInicial);
                        String dateFimString = AppUtils.formatDbDate(dataFinal);
                        // BETWEEN includes both end days, and date(strftime('%Y-%m-%d', Data))
                        // drops the time of day from each stored value before comparing.
                        listDespesas = receitaDAO.queryList(
                                "IdVeiculo=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ",
                                "Data DESC", null, new String[]{String.valueOf(idVeiculo), dateInicioString, dateFimString});
                    }
                }

                // The section, with its ##Expense marker and header row, is written only when the
                // query returned at least one expense; header cells are quoted and comma-separated
                // in the same order as the data cells below.
                if (listDespesas != null && listDespesas.size() > 0) {
                    exporter.csv += "##Expense\n";

                    exporter.csv += "\"" + AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia()) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.data) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.valor_total) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.tipo_despesa) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.local_despesa) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.motorista) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.motivo) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.forma_pagamento) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.observacao) + "\"";
                    exporter.csv += "\n";

                    // tabela supplies the per-type breakdown of each expense.
                    TabelaDao tabela = new TabelaDao(activity, 3);

                    Iterator it = listDespesas.iterator();

                    while (it.hasNext()) {
                        DespesaDTO despesa = (DespesaDTO) it.next();
                    
                        ArrayList list = tabela.getTiposDespesa(despesa.id);
                        // An expense with no type entries produces no row at all, even when no
                        // filter is active.
                        if (list != null && list.size() > 0) {

                            // with an active filter the expense is kept only if one of the filtered fields matches
                            if (filtro.idLocal > 0 || filtro.idTipoDespesa > 0 ||
                                filtro.idTipoMotivo > 0) {

                                // The match is an OR: the expense is kept if any one set filter
                                // matches, e.g. idLocal 5 with idTipoDespesa 2 keeps an expense at
                                // place 5 even if none of its types is 2. Payment and driver
                                // filters are checked only inside this block, so on their own,
                                // without a place, expense-type or reason filter, they exclude
                                // nothing.
                                boolean achou = false;
                                if (filtro.idLocal > 0 && despesa.idLocal == filtro.idLocal) {
                                    achou = true;
                                }
                                if (filtro.idTipoMotivo > 0 && despesa.idTipoMotivo == filtro.idTipoMotivo) {
                                    achou = true;
                                }
                                if (filtro.idFormaPagamento > 0 && despesa.idFormaPagamento == filtro.idFormaPagamento) {
                                    achou = true;
                                }
                                if (filtro.idMotorista > 0 && despesa.idMotorista == filtro.idMotorista) {
                                    achou = true;
                                }

                                // The type entries are scanned only when no expense-level field
                                // matched.
                                if (!achou) {
                                    Iterator iterator3 = list.iterator();
                                    
                                    while (iterator3.hasNext()) {
                                        DespesaTipoDespesaDTO dt = (DespesaTipoDespesaDTO) iterator3.next();
                                        if (filtro.idTipoDespesa > 0 && dt.idTipoDespesa == filtro.idTipoDespesa) {
                                            achou = true;
                                        }
                                    }

                                }
                                
                                if (!achou) {
                                    continue;
                                }
                            }

                            // One CSV row is written per type entry, repeating the expense's
                            // odometer, date, place, driver, reason, payment and note; an expense
                            // split into two types therefore yields two rows, each with that
                            // type's amount.
                            Iterator iterator2 = list.iterator();
                            while (iterator2.hasNext()) {
                                DespesaTipoDespesaDTO despesaTipo = (DespesaTipoDespesaDTO) iterator2
                                        .next();

                                exporter.csv += "\"" + String.valueOf(despesa.odometro) + "\",";
                                exporter.csv += "\"" + AppUtils.formatDateTime(despesa.data) + "\",";

                                // Each row's amount is the type entry's rounded value, formatted
                                // by formatDecimalEnglish.
                                String s = AppUtils.formatDecimalEnglish(despesaTipo.getValorArredondado(), activity);
                                exporter.csv += "\"" + s + "\",";

                                exporter.csv += "\"" + exporter.expenseName(despesaTipo.idTipoDespesa) + "\",";
                                exporter.csv += "\"" + exporter.localName(despesa.idLocal) + "\",";
                                exporter.csv += "\"" + exporter.driverName(despesa.idMotorista) + "\",";
                                exporter.csv += "\"" + exporter.reasonName(despesa.idTipoMotivo) + "\",";
                                exporter.csv += "\"" + exporter.paymentName(despesa.idFormaPagamento) + "\",";
                                // Only the free-text note goes through CsvExporter.sanitize; the
                                // other cells are written inside quotes as they are.
                                exporter.csv += "\"" + CsvExporter.sanitize(despesa.observacao) + "\"";
                                exporter.csv += "\n";
                            }
                        }

                    }

                    // A blank line closes the section, separating it from the next ## marker.
                    exporter.csv += "\n";
                }

            } catch (Exception e) {
                // Any failure in the expense section is logged and the export carries on with the
                // following sections.
                AppUtils.logError(activity, "E000208", e);
            }
        }
        
        

        if (filtro.mostrarServicos) {
            exporter.appendServices();
        }

        if (filtro.mostrarPercursos) {
            exporter.appendRoutes();
        }

        if (filtro.mostrarReceitas) {
            try {
                BaseTableDao receitaDAO = new ReceitaDAO(activity);
                Date dataInicial = filtro.dataInicial;
                List listReceitas = null;
                if (dataInicial == null) {
                    // Same date rule as for expenses, but income is ordered by odometer, highest
                    // first.
                    listReceitas = receitaDAO.listWhere(idVeiculo, "IdVeiculo", "Odometro DESC");

                } else {
                    Date dataFinal = filtro.dataFinal;
                    if (dataFinal == null) {
                        listReceitas = receitaDAO.listWhere(idVeiculo, "IdVeiculo", "Odometro DESC");
                    } else {
                        String dateInicioString = AppUtils.formatDbDate(dataInicial);
                        String dateFimString = AppUtils.formatDbDate(dataFinal);
                        listReceitas = receitaDAO.queryList(
                                "IdVeiculo=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ",
                                "Odometro DESC", null, new String[]{String.valueOf(idVeiculo), dateInicioString, dateFimString});
                    }
                }

                if (listReceitas != null && listReceitas.size() > 0) {
                    exporter.csv += "##Income\n";

                    exporter.csv += "\"" + AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia()) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.data) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.valor) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.tipo_receita) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.motorista) + "\",";
                    exporter.csv += "\"" + activity.getString(R.string.observacao) + "\"";
                    exporter.csv += "\n";
                    
                    ReceitaDTO receita;

                    Iterator iterator = listReceitas.iterator();
                    while (iterator.hasNext()) {
                        receita = (ReceitaDTO) iterator.next();

                        // Income rows are filtered only when an income type is set; then a row
                        // stays if its type matches or, with a driver filter also set, its driver
                        // matches.
                        if (filtro.idTipoReceita > 0) {

                            boolean achou = false;
                            if (filtro.idTipoReceita > 0 && receita.idTipoReceita == filtro.idTipoReceita) {
                                achou = true;
                            }
                            if (filtro.idMotorista > 0 && receita.idMotorista == filtro.idMotorista) {
                                achou = true;
                            }

                            if (!achou) {
                                continue;
                            }
                        }
                        // Income carries a single value, so each kept record gives exactly one
                        // row.
                        exporter.csv += "\"" + String.valueOf(receita.odometro) + "\",";
                        exporter.csv += "\"" + AppUtils.formatDateTime(receita.data) + "\",";
                        String s = AppUtils.formatDecimalEnglish(receita.valor, activity);
                        exporter.csv += "\"" + s + "\",";
                        exporter.csv += "\"" + exporter.incomeName(receita.idTipoReceita) + "\",";
                        exporter.csv += "\"" + exporter.driverName(receita.idMotorista) + "\",";
                        exporter.csv += "\"" + CsvExporter.sanitize(receita.observacao) + "\"";
                        exporter.csv += "\n";
                    }

                    exporter.csv += "\n";
                }

            } catch (Exception e2) {
                // Logged like the expense section; the file is still written with whatever text
                // was built.
                AppUtils.logError(activity, "E000353", e2);
            }
        }
      
        boolean success = false;
        
        try {
            // If the Csv directory cannot be obtained, nothing is written and false is returned.
            File filesDir = AppUtils.getAppFileDir(activity, "Csv");
            if (filesDir != null) {
                exporter.outputFile = new File(filesDir, exporter.buildFileName());
                // createNewFile returns false when a file of that name already exists, in which
                // case the export reports failure instead of overwriting it.
                if (exporter.outputFile.createNewFile()) {
                    FileWriter fw = new FileWriter(exporter.outputFile);
                    BufferedWriter writer = new BufferedWriter(fw);
                    try {
                        writer.write(exporter.csv);
                        writer.close();
                        success = true;
                    } finally {
                        // When writing fails, the writer is closed and the incomplete file
                        // deleted, so outputFile is not left holding a half-written export; the
                        // IOException then reaches the outer catch.
                        if (!success) {
                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                            exporter.outputFile.delete();
                        }
                    }
                }
            }
            // Autoboxed to Boolean, which onPostExecute case 1 casts back.
            return success;
        } catch (IOException e3) {
            AppUtils.logError(activity, "E000205", e3);
            return false;
        }
    
    }

    
    /**
     * Wraps one (bytes read, total size) pair in an array for publishProgress, which delivers it
     * to onProgressUpdate on the UI thread.
     */
    public void reportProgress(Pair progress) {
        publishProgress(new Pair[] {progress});
    }

    public final Object doInBackground(Object[] objectArr) {
        boolean isGoodResult = true;
        
        Object target = this.target;

        switch (this.taskType) {
            
            case 0: {
                // -1 marks an unknown count, so a failed query never triggers the default seeding
                // below.
                int count = -1;

                try {
                    SQLiteDatabase db = DatabaseManager.getDatabase(((LoginActivity) target).activity);

                    Cursor cursor = db
                            .query("TbVeiculo", null, null, null, null, null, null);
                
                    if (cursor != null) {
                        count = cursor.getCount();
                        cursor.close();
                    }
                } catch (SQLException e) {
                    AppUtils.logError(((LoginActivity) target).activity,"E000262", e);
                }
                
                // Defaults are created only when the vehicle query succeeded and returned no rows.
                if (count == 0) {
                    DatabaseManager.populateDefaults(((LoginActivity) target).activity);
                    TabelaDao.getConfiguracao(((LoginActivity) target).activity);
                }

                // Both preferences are set whether or not seeding happened.
                AppUtils.putPrefBoolean(((LoginActivity) target).activity,"FezLogin", false);
                AppUtils.putPrefBoolean(((LoginActivity) target).activity, "UsarSemLogin", true);
                return null;
            }

            case 1: return exportCsv(objectArr);
            
            case 2: {
                Context context = (Context) target;
                TabelaDao tabelaDao = new TabelaDao(context, 2);
                // Achievements are recalculated for each stored vehicle in list order; an empty
                // list does nothing.
                ArrayList<VeiculoDTO> vehicles = new VeiculoDao(context).listAll();
                
                Iterator it = vehicles.iterator();
                
                while(it.hasNext()) {
                    VeiculoDTO vehicle = (VeiculoDTO) it.next();
                    tabelaDao.atualizarConquistas(vehicle.id);
                }
                
                return null;
            }
            
            default: {
                FormFileButton formFileButton = (FormFileButton) target;
                // The caller must pass the download's ResponseBody as the first execute argument.
                ResponseBody downloadRequest = (ResponseBody) objectArr[0];
                
                Context context = formFileButton.activity;
                
                // Declared outside the inner try so both error paths can close whichever stream
                // was opened.
                InputStream inputStream2 = null;
                OutputStream fileOutputStream = null;
                
                try {
                    File file = AppUtils.getAppFile(context,
                                                      formFileButton.arquivo.nome);
                                                      
                    // Without a target file the response body is closed and the job reports false.
                    if (file == null) {
                        downloadRequest.close();
                    
                        isGoodResult = false;
                    
                    } else {

                        try {
                            inputStream2 = downloadRequest.byteStream();
                            fileOutputStream = new FileOutputStream(file);

                            byte[] bytes = new byte[4096];
                            int n = 0;

                            // contentLength returns -1 when the length is unknown; then the size
                            // recorded for the file is used as the progress total.
                            long fileSize = downloadRequest.contentLength();

                            if (fileSize == -1L) {
                                fileSize = formFileButton.arquivo.tamanho;
                            }

                            int read;

                            // Copies in 4096-byte chunks while n keeps the running byte count,
                            // e.g. after chunks of 4096 and 1000 bytes the pair sent is (5096,
                            // fileSize).
                            while ((read = inputStream2.read(bytes)) != -1) {

                                fileOutputStream.write(bytes, 0, read);

                                n += read;

                                Pair progress = new Pair(n, fileSize);

                                reportProgress(progress);
                            }

                            fileOutputStream.flush();
                            // A closing (100, 100) pair shows 100% even when the byte count and
                            // fileSize differ.
                            Pair progress = new Pair(100, 100L);
                            reportProgress(progress);
                        } catch (IOException e) {
                            // a failed download leaves no partial file behind
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                            } finally {
                                if (inputStream2 != null) {
                                    inputStream2.close();
                                }

                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            }

                            // Returns false directly, skipping the final return; an IOException
                            // from closing in the finally above propagates to the outer catch
                            // instead.
                            return false;
                        } catch (Throwable th) {
                            if (inputStream2 != null) {
                                inputStream2.close();
                            }

                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }

                            throw th;
                        }

                        // On success the streams are closed here, outside the inner try, so an
                        // IOException from closing lands in the outer catch and turns the result
                        // false.
                        inputStream2.close();
                        fileOutputStream.close();
                    }
                
                } catch (IOException e) {
                    isGoodResult = false;
                }
                    
                return Boolean.valueOf(isGoodResult);
            }
        }
    }

    /**
     * Runs on the UI thread with doInBackground's result; each case undoes what the matching
     * onPreExecute set up and reacts to the result.
     */
    public void onPostExecute(Object obj) {
        Object target = this.target;

        switch (this.taskType) {
            
            case 0:
                super.onPostExecute((Void) obj);

                ((LoginActivity) target).dismissProgress();
                
                // After the seeding job the user is sent to the initial screen whether or not
                // seeding ran.
                AppUtils.goToInitialScreen(((LoginActivity) target).activity);
                
                return;
            case 1:
                Boolean success = (Boolean) obj;
                
                super.onPostExecute(success);
                
                CsvExporter exporter = (CsvExporter) target;
                
                LoaderDialogHelper loaderDialogHelper = exporter.listener;
                
                if (loaderDialogHelper != null) {
                
                    // The loader is cleared after dismissal so the next export's onPreExecute
                    // creates a fresh one.
                    loaderDialogHelper.dismissLoader();
                    
                    exporter.listener = null;
                }

                Activity activity = exporter.activity;
                
                // Unboxing relies on exportCsv returning a Boolean, which each of its return
                // statements does.
                if (success) {
                    File outputFile = exporter.outputFile;
                    
                    ExportDataDialog data = new ExportDataDialog(activity);
                    data.file = outputFile;
                    data.show();
                    
                } else {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, R.string.erro_dados_exportados,
                                   1).show();
                }
                
                return;
            case 2:
                super.onPostExecute(obj);
                
                return;
            // Download result: the button's views are reset first, then the saved file is opened
            // on success or a download error shown on failure.
            case 4:
                Boolean downloaded = (Boolean) obj;
                
                FormFileButton buttonforms = (FormFileButton) target;
                
                buttonforms.resetViews();
                
                if (downloaded.booleanValue()) {
                    
                    // The file is looked up again through arquivo.getFile instead of being carried
                    // over from doInBackground, and nothing is opened if that lookup returns null.
                    File file = buttonforms.arquivo.getFile();
                    
                    if (file != null) {
                        
                        buttonforms.openFile(file);
                    }
                    
                    
                } else {
                    
                    buttonforms.showDownloadError();
                }
                
                return;

            default:
                super.onPostExecute(obj);

                return;
            
            }
        }

    /**
     * Runs on the UI thread before doInBackground; only types 0 and 1 show anything.
     */
    public void onPreExecute() {
        
        switch(taskType) {
            
            case 0:
                super.onPreExecute();
                
                ((LoginActivity) target).showProgress();
                
                return;
            case 1:
                super.onPreExecute();
                
                CsvExporter exporter = (CsvExporter) target;
                
                // An exporter that already has a loader keeps it; otherwise a cancelable one is
                // created and shown.
                if (exporter.listener == null) {
                    
                    exporter.listener = new LoaderDialogHelper(exporter.activity);
                    
                    exporter.listener.cancelable = true;
                    
                    exporter.listener.showLoader();
                }
                
                return;
            
            case 2:
                super.onPreExecute();
                
                return;
            case 3:
                super.onPreExecute();
                
                return;
            default:
                super.onPreExecute();
        }
    }


    /**
     * Only type 4 shows progress; types 0 to 3 and any other value pass through to the default
     * handler.
     */
    public void onProgressUpdate(Object[] n) {
        int i;
        switch (this.taskType) {
            case 0:
            case 1:
            case 2:
            case 3:
                super.onProgressUpdate(n);
                return;
            case 4:
                Pair[] progress = (Pair[]) n;
                // A total of zero or less is skipped so it is never divided by, e.g. when both
                // contentLength and the stored size are unknown.
                if (((Long) progress[0].second).longValue() > 0) {
                    FormFileButton formFileButton = (FormFileButton) this.target;
                    // Percent is bytes over total times 100, truncated toward zero: 2048 of 4096
                    // bytes gives 50%, 1 of 3 gives 33%.
                    i = (int) ((((double) ((Integer) progress[0].first)
                            .intValue()) / ((double) ((Long) progress[0].second).longValue())) * 100.0d);
                        formFileButton.percentText.setText(i + "%");
                    return;
                }
                return;
            default:
                super.onProgressUpdate(n);
                return;
        }
    }
}
