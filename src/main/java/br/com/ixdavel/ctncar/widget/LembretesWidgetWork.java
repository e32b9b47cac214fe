/*
 * Background job that asks LembretesWidgetProvider.requestRefresh to reload the reminders widget
 * list and then calls LembretesWidgetAgendador.agendar. Any throwable from the refresh is
 * swallowed so agendar still runs, and the job always reports success.
 */
package br.com.ixdavel.ctncar.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import lembretes.LembretesWidgetAgendador;

/**
 * Worker para atualizar o widget de Lembretes.
 */
public class LembretesWidgetWork extends Worker
{
    public LembretesWidgetWork(@NonNull Context context, @NonNull WorkerParameters params)
    {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork()
    {
        Context context = getApplicationContext();
        
        try
        {
            // Atualizar o widget
            LembretesWidgetProvider.requestRefresh(context);
        }
        catch (Throwable ignored)
        {
            //Ignorar
        }

        LembretesWidgetAgendador.agendar(context);

        return Result.success();
    }
}
