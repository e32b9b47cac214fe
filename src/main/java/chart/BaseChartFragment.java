/*
 * Provides the shared flow for chart screens. initViews binds the title, legend and chart
 * containers and fills the title and period from the parameter dates. loadData then runs the
 * subclass's loadData3 and builds legend rows from legendLabels, taking swatch colors from
 * nextColor. Subclasses set titleRes, legendItemRes and legendColors before these run, and fill
 * legendLabels in loadData3. Export and share both render chartLayout to a PNG through
 * saveChartImage, then either post a notification with a share action or open the share chooser.
 */
package chart;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.screens.BaseFragment;
import app.util3.AppUtils;
import notification.NotificationHelper;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

//=======  CLASSE PAI PARA GRAFICOS  =========
public abstract class BaseChartFragment extends BaseFragment
{
    /**
     * titleRes must be set before initViews, which reads it; a legendItemRes of 0 skips the custom
     * legend rows.
     */
    public int titleRes, legendItemRes;
    public String title, period;
    public RobotoTextView titleView, subtitleView;
    public LinearLayout legendLayout, chartLayout;
    /**
     * Position of the next color in legendColors; nextColor advances it and the legend build
     * resets it.
     */
    public int colorIndex = 0;
    public final ArrayList<String> legendLabels = new ArrayList<>();
    public int[] legendColors = AppUtils.chartColors32;
    /**
     * Subclass hook that fills legendLabels and the chart data; loadData calls it before building
     * legend rows.
     */
    public abstract void loadData3();

    @Override
    public void initViews()
    {
        titleView = rootView.findViewById(R.id.TV_Titulo);
        subtitleView = rootView.findViewById(R.id.TV_SubTitulo);
        legendLayout = rootView.findViewById(R.id.LL_Legendas);
        chartLayout = rootView.findViewById(R.id.LL_Grafico);

        // Condiguraçoes
        String startDate = AppUtils.formatDate(activity, parametros.dataAbasteci1);
        String endDate = AppUtils.formatDate(activity, parametros.dataAbasteci2);
        // getString throws Resources.NotFoundException for a titleRes of 0, so setup must already
        // have set it.
        title = getString(titleRes);
        // The periodo_titulo string takes the two formatted dates in order, start first and end
        // second.
        period = String.format(getString(R.string.periodo_titulo), startDate, endDate);

        titleView.setText(title);
        subtitleView.setText(period);
    }

    @Override
    public void loadData()
    {
        loadData3();

        if (legendItemRes == 0) return;

        // Starting at 0 gives the swatches the colors of legendColors from its first entry, in the
        // same order as legendLabels.
        colorIndex = 0;
        for (int i = 0; i < legendLabels.size(); i++)
        {
            // Each inflated row holds up to three labels. With 5 labels and a three-slot layout,
            // the first row takes labels 0 to 2 and the second takes 3 and 4. A layout without
            // TV_Legenda2 gives one label per row.
            View legendView = View.inflate(activity, legendItemRes, null);

            RobotoTextView textView1 = legendView.findViewById(R.id.TV_Legenda1);
            textView1.setText((String) legendLabels.get(i));

            LinearLayout colorView1 = legendView.findViewById(R.id.LL_Cor1);
            colorView1.setBackgroundColor(nextColor());

            RobotoTextView textView2 = legendView.findViewById(R.id.TV_Legenda2);
            if (textView2 != null && legendLabels.size() > i + 1)
            {
                textView2.setText((String) legendLabels.get(i + 1));
                // Advancing i here uses up the label, so the loop's own increment moves past it.
                i = i + 1;
                LinearLayout colorView2 = legendView.findViewById(R.id.LL_Cor2);
                colorView2.setBackgroundColor(nextColor());
            }

            RobotoTextView textView3 = legendView.findViewById(R.id.TV_Legenda3);
            if (textView3 != null && legendLabels.size() > i + 1)
            {
                textView3.setText((String) legendLabels.get(i + 1));
                i = i + 1;
                LinearLayout colorView3 = legendView.findViewById(R.id.LL_Cor3);
                colorView3.setBackgroundColor(nextColor());
            }

            legendLayout.addView(legendView);
        }

        // Reset again so later nextColor calls start from the first color.
        colorIndex = 0;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request code 101 is handled, and the permission is checked again rather than read
        // from grantResults.
        if (requestCode == 101)
        {
            if (AppUtils.checkPermission(activity, 1, false, R.string.permissao_storage_exportar_descricao))
            {
                showExportNotification();
            }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // The system still allows asking again, so the denial is only explained with an
                // error message.
                AppUtils.showErrorMessage(activity, getString(R.string.permissao_storage_exportar_erro), titleView);
            }
            else
            {
                // With no rationale to show, further requests give no prompt, so the snackbar
                // offers a shortcut to the app settings.
                AppUtils.showErrorSnackbarAction(activity, getString(R.string.permissao_storage_exportar_configuracoes), titleView, R.string.configuracoes, new app.ui.widget.OpenSettingsClickListener(activity));
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void shareChart()
    {
        // A null file means the image could not be saved, so sharing stops.
        File file = saveChartImage();
        if (file == null) return;

        String requestId = getString(R.string.grafico_app_nome);

        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "br.com.ixdavel.ctncar.provider", file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, requestId);
        intent.putExtra(Intent.EXTRA_TITLE, requestId);
        intent.putExtra(Intent.EXTRA_TEXT, requestId + " - " + title + " - " + period);

        startActivity(Intent.createChooser(intent, "Send"));
    }

    /**
     * Returns the color at the current index, then advances and wraps the index; with three
     * colors, successive calls use indexes 0, 1, 2, 0.
     */
    public final int nextColor()
    {
        int color = ContextCompat.getColor(activity, legendColors[colorIndex]);
        colorIndex++;
        if (colorIndex == legendColors.length) colorIndex = 0;
        return color;
    }

    public final void showExportNotification()
    {
        File file = saveChartImage();
        if (file == null) return;

        Context context = activity;
        int tituloId = titleRes;

        try
        {
            Uri fileUri = FileProvider.getUriForFile(context, "br.com.ixdavel.ctncar.provider", file);

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("image/png");
            // This flag gives the app picked in the chooser read access to the content URI.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM, fileUri);

            Intent shareIntent = Intent.createChooser(i, "Send");
            // Tapping the notification body or its share action both launch this same chooser.
            PendingIntent pendingIntentShare = PendingIntent.getActivity(context, 1, shareIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = NotificationHelper.createBaseNotificationBuilder(context, false);

            builder.setContentTitle(context.getString(tituloId));
            builder.setContentText(context.getString(R.string.notificacao_exportar_grafico));
            builder.addAction(R.drawable.notificacao_compartilhar, context.getString(R.string.btn_compartilhar), pendingIntentShare);
            builder.setContentIntent(pendingIntentShare);

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

            // The saved PNG is decoded back from disk to fill the expanded picture.
            Bitmap chartBitmap = BitmapFactory.decodeFile(file.getPath());

            style.bigPicture(chartBitmap);
            style.setBigContentTitle(context.getString(tituloId));
            builder.setStyle(style);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // Because the tag and id 4 are fixed, each export replaces the previous image
            // notification instead of adding another.
            notificationManager.notify("NotificacaoImagem", 4, builder.build());

        }
        catch (Exception t)
        {
            // Any failure is logged and no notification appears, while the saved file stays on
            // disk.
            AppUtils.logError(context, "E000287", t);
        }
    }

    public final File saveChartImage()
    {
        try
        {
            // When this check returns false, nothing is drawn or written and null is returned.
            boolean saveAppDir = AppUtils.checkPermission(activity, 1, true, R.string.permissao_storage_exportar_descricao);
            if (!saveAppDir) return null;

            // The drawing cache renders chartLayout, as it is on screen, into a bitmap.
            chartLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = chartLayout.getDrawingCache();

            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                Toast.makeText(activity, R.string.erro_armazenamento_externo, Toast.LENGTH_LONG).show();
                return null;
            }

            File dir = AppUtils.getAppFileDir(activity, "Image");

            if (dir == null) return null;

            // Adding the current time in milliseconds after the title gives each save its own file
            // name.
            File file = new File(dir, getString(titleRes) + " " + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                // PNG is lossless, so compress ignores the quality value of 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            }
            finally
            {
                // Closing in finally releases the stream even when compress throws; the exception
                // then reaches the outer catch.
                fos.close();
            }
            return file;
        }
        catch (Exception erro)
        {
            // Any exception is logged and null is returned, so both callers simply stop.
            AppUtils.logError(activity, "E000227", erro);
        }

        return null;
    }
}
