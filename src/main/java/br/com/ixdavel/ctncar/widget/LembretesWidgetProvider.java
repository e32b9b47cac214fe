/*
 * Drives the reminders home-screen widget. buildViews assembles a list layout whose rows come from
 * LembretesWidgetService, a header click that opens StartActivity and a click template for the
 * rows. onUpdate and onAppWidgetOptionsChanged pass a known width to WidgetLargura, push the views
 * and ask the list to reload. requestRefresh sends a custom action that onReceive turns into a
 * data reload for every placed instance.
 */
package br.com.ixdavel.ctncar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.StartActivity;

import dimensao.WidgetLargura;

import lembretes.LembretesWidgetAgendador;

public class LembretesWidgetProvider extends AppWidgetProvider
{

    /**
     * Returns a fresh RemoteViews on each call; callers push it with updateAppWidget and then
     * notify the list.
     */
    public static RemoteViews buildViews(Context context, int appWidgetId)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lembretes);

        // Configurar a lista como coleção remota
        Intent serviceIntent = new Intent(context, LembretesWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so the widget id is folded into the data URI. Without
        // it, every instance would share one adapter intent and one factory.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.listLembretes, serviceIntent);
        views.setEmptyView(R.id.listLembretes, R.id.emptyView);

        // Clique no header abre a app
        Intent openAppIntent = new Intent(context, StartActivity.class);
        // Using the widget id as request code keeps a separate header PendingIntent for each
        // instance.
        PendingIntent openAppPending = PendingIntent.getActivity(context, appWidgetId, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.header, openAppPending);

        // Template de clique para itens
        Intent itemClickIntent = new Intent(context, StartActivity.class);
        itemClickIntent.setData(Uri.parse("ctncar://widget_lembretes/click/" + appWidgetId));
        // The 100000 offset keeps this apart from the header PendingIntent with the same widget
        // id. It must be mutable so each row's fill-in intent can be merged in on click.
        PendingIntent itemClickTemplate = PendingIntent.getActivity(context, appWidgetId + 100000,
                itemClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.listLembretes, itemClickTemplate);

        // Estados visíveis
        views.setViewVisibility(R.id.emptyView, android.view.View.VISIBLE);
        views.setViewVisibility(R.id.listLembretes, android.view.View.VISIBLE);

        return views;
    }

    public static void requestRefresh(Context context)
    {
        // An explicit broadcast to this provider, so only its onReceive sees the refresh action.
        Intent intent = new Intent(context, LembretesWidgetProvider.class);
        intent.setAction("br.com.ixdavel.ctncar.widget.FROTA_LEMBRETES_REFRESH");
        context.sendBroadcast(intent);
    }
    

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds)
        {
            // Ajustar conforme a largura mínima do widget
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // Zero means the host gave no width; then the WidgetLargura calls are skipped and only
            // the views are rebuilt.
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
            if (minWidth > 0)
            {
                WidgetLargura.ajustar(context, appWidgetId, minWidth);
                WidgetLargura.registrar(context, appWidgetId, minWidth);
            }
            RemoteViews views = buildViews(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            // Makes the list factory reload its rows after the new views are set.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listLembretes);
        }
        
        // Called once per batch, after every id in appWidgetIds is handled.
        LembretesWidgetAgendador.agendar(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        //Ajustar conforme o tamanho resgatado
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
        if (minWidth > 0) {
            WidgetLargura.ajustar(context, appWidgetId, minWidth);
            WidgetLargura.registrar(context, appWidgetId, minWidth);
        }
        RemoteViews views = buildViews(context, appWidgetId);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listLembretes);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // super keeps the standard update, options and deletion dispatch working for this
        // provider.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("br.com.ixdavel.ctncar.widget.FROTA_LEMBRETES_REFRESH".equals(action))
        {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, LembretesWidgetProvider.class);
            // Gathers every placed instance, so one refresh reloads all their lists together.
            int[] ids = manager.getAppWidgetIds(cn);
            manager.notifyAppWidgetViewDataChanged(ids, R.id.listLembretes);
        }
    }
}
