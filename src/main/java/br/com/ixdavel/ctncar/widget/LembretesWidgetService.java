/*
 * Supplies rows for the reminders widget list. The system calls onGetViewFactory with the adapter
 * intent built in LembretesWidgetProvider, and the widget id taken from it selects a
 * LembretesWidgetFactory.
 */
package br.com.ixdavel.ctncar.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import lembretes.LembretesWidgetFactory;

public class LembretesWidgetService extends RemoteViewsService
{

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent)
    {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        return new LembretesWidgetFactory(getApplicationContext(), appWidgetId);
    }
}
