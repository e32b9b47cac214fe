/*
 * Builds and posts the app's local notifications, with checkNotifications as the entry point that
 * decides which show* methods to call. It loads the configuration, stores its vibrate flag in the
 * static soundEnabled, then walks the active vehicles for refuel estimates and reminders. Every
 * show* method starts from createBaseNotificationBuilder, which makes sure the channel exists and
 * picks default lights, vibration and sound from soundEnabled and its own flag.
 * showTirePressureNotification and showFirstRegistrationNotification save their last display date
 * in preferences. checkNotifications reads those dates to space the two notices 15 and 5 days
 * apart, and each show* method catches and logs its own errors.
 */
package notification;

import app.billing.NotificationChannelFactory;
import app.sync.SystemCompat;
import app.util3.AppUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.EstimativaAbastecimento;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.Date;
import java.util.Iterator;

public abstract class NotificationHelper {
    /**
     * Shared with createBaseNotificationBuilder, which reads it to decide vibration.
     * checkNotifications overwrites it from the configuration on every run, so a show* call made
     * before any check uses true or whatever the last check stored.
     */
    public static boolean soundEnabled = true;

    /**
     * Any exception outside the per-vehicle estimate block, such as a failed configuration load,
     * ends the whole pass and is logged. Reminders for the remaining vehicles are then skipped
     * too.
     */
    public static void checkNotifications(Context context) {
        try {
            ConfiguracaoDTO configuracao = TabelaDao.getConfiguracao(context);
            soundEnabled = configuracao.vibrateNotification;
            if (configuracao.calibrationNotification) {
                Date prefDate = AppUtils.getPrefDate(context, "ExibiuNotificacaoCalibragem");
                // A missing date means the tire-pressure notice has never been shown, so it is
                // posted at once.
                if (prefDate == null) {
                    showTirePressureNotification(context);
                } else {
                    Date date = new Date();
                    // Both dates pass through the same normalization before daysBetween, so the
                    // count compares like with like. The stored date is rewritten inside
                    // showTirePressureNotification, which restarts the 15-day wait.
                    Date today = AppUtils.normalizeDate(context, date);
                    Date lastShown = AppUtils.normalizeDate(context, prefDate);
                    if (AppUtils.daysBetween(context, lastShown, today) >= 15) {
                        showTirePressureNotification(context);
                    }
                }
            }
            boolean refuelAlerts = configuracao.refuelNotification;
            VeiculoDao veiculoDao = new VeiculoDao(context);
            Iterator<VeiculoDTO> it = veiculoDao.listAll().iterator();
            // Becomes true once any active vehicle reports at least one refuel and then stays
            // true, so later vehicles skip the count query.
            boolean hasRecords = false;
            while (it.hasNext()) {
                VeiculoDTO next = it.next();
                if (next.ativo) {
                    if (refuelAlerts) {
                        int vehicleId = next.id;
                        // This inner try keeps one vehicle's failing estimate from stopping the
                        // loop, and the reminder check below still runs for this vehicle.
                        try {
                            Date today = AppUtils.normalizeDate(context, new Date());
                            EstimativaAbastecimento estimativa = new EstimativaAbastecimento(context, vehicleId);
                            if (estimativa.valid) {
                                Date estimatedDate = AppUtils.normalizeDate(context, estimativa.estimatedDate);
                                // Only estimates dated today or earlier go on to the interval
                                // test.
                                if (today.compareTo(estimatedDate) >= 0) {
                                    // Java's % gives 0 for negative multiples of 5, so counts of
                                    // 0, -5, -10, -15, -20 and -25 notify, while -3 or -30 do not.
                                    int days = AppUtils.daysBetween(context, today, estimatedDate);
                                    // remind every 5 days, within a 30 day range
                                    if (days > -30 && days % 5 == 0) {
                                        showRefuelNotification(context, vehicleId);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logError(context, "E000103", e);
                        }
                        if (!hasRecords) {
                            hasRecords = veiculoDao.getVehicleUsageCounts(next.id).refuelCount > 0;
                        }
                    }
                    // Reminders are checked for every active vehicle whether refuel alerts are on
                    // or off.
                    showRemindersForVehicle(context, next.id);
                }
            }
            // The first-registration notice needs refuel alerts on and no refuel on any active
            // vehicle. Having no active vehicles at all also qualifies, because hasRecords then
            // stays false.
            if (!hasRecords && refuelAlerts) {
                Date prefDate2 = AppUtils.getPrefDate(context, "ExibiuNotificacaoPrimeiroCadastro");
                if (prefDate2 == null) {
                    showFirstRegistrationNotification(context);
                } else {
                    Date date2 = new Date();
                    Date today2 = AppUtils.normalizeDate(context, date2);
                    Date lastShown2 = AppUtils.normalizeDate(context, prefDate2);
                    // The date compared here is the one showFirstRegistrationNotification saves
                    // each time it runs.
                    if (AppUtils.daysBetween(context, lastShown2, today2) >= 5) {
                        showFirstRegistrationNotification(context);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(context, "E000283", e);
        }
    }

    /**
     * Posts a notification for each of the vehicle's reminders that is due, by distance against
     * the configured advance or by date against today. Nothing is recorded, so a reminder that
     * stays due is posted again on every call.
     */
    public static void showRemindersForVehicle(Context context, int vehicleId) {
        try {
            int advance = TabelaDao.getConfiguracao(context).reminderDistance;
            Date today = AppUtils.normalizeDate(context, new Date());
            double coefficient = AppUtils.getCoefficient(context, vehicleId);
            LembreteDAO lembreteDAO = new LembreteDAO(context);
            Iterator<LembreteDTO> it = lembreteDAO.listByVehicle2(vehicleId).iterator();
            while (it.hasNext()) {
                LembreteDTO next = it.next();
                // With valorAlerta 10000, coefficient 9700 and advance 500, the difference is 300,
                // which is at most 500, so the reminder is due. A value already passed gives a
                // negative difference and stays due, and a valorAlerta of 0 turns this test off.
                boolean due = next.valorAlerta > 0.0d && next.valorAlerta - coefficient <= ((double) advance);
                Date date2 = next.dataAlerta;
                // The date test matches only the exact normalized day, so a reminder date already
                // passed does not trigger it.
                if (date2 != null && today.compareTo(AppUtils.normalizeDate(context, date2)) == 0) {
                    due = true;
                }
                if (due) {
                    showReminderNotification(context, next);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(context, "E000242", e);
        }
    }

    public static void showTirePressureNotification(Context context) {
        try {
            // The date is saved before the notification is built, so even if posting fails, the
            // 15-day wait in checkNotifications restarts.
            AppUtils.putPrefDate(context, "ExibiuNotificacaoCalibragem", new Date());
            VeiculoDTO veiculo = new VeiculoDao(context).getCurrentVehicle();
            int titleRes = R.string.seu_carro_precisa_ar;
            // Types 2, 3 and 4 choose their own title strings. Any other type, or no current
            // vehicle, keeps the default title.
            if (veiculo != null) {
                int type = veiculo.idTipoVeiculo;
                if (type == 2) {
                    titleRes = R.string.sua_moto_precisa_ar;
                } else if (type == 3) {
                    titleRes = R.string.seu_onibus_precisa_ar;
                } else if (type == 4) {
                    titleRes = R.string.seu_caminhao_precisa_ar;
                }
            }
            NotificationCompat.Builder createBaseNotificationBuilder = createBaseNotificationBuilder(context, true);
            createBaseNotificationBuilder.setContentTitle(context.getString(titleRes));
            createBaseNotificationBuilder.setContentText(context.getString(R.string.msg_calibragem));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.msg_calibragem));
            createBaseNotificationBuilder.setStyle(bigTextStyle);
            Intent intent = new Intent(context, InicioActivity.class);
            intent.putExtra("notificacao_calibragem", true);
            // From Android 12 every PendingIntent must declare its mutability.
            createBaseNotificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
            // The tag and id are fixed, so a new notice replaces one still showing.
            NotificationManagerCompat.from(context).notify("NotificacaoCalibragem", 6, createBaseNotificationBuilder.build());
        } catch (Exception e) {
            AppUtils.logError(context, "E000330", e);
        }
    }

    public static void showRefuelNotification(Context context, int vehicleId) {
        try {
            NotificationCompat.Builder createBaseNotificationBuilder = createBaseNotificationBuilder(context, false);
            createBaseNotificationBuilder.setContentTitle(context.getString(R.string.proximo_abastecimento));
            createBaseNotificationBuilder.setContentText(context.getString(R.string.notificacao_registrar_abastecimento));
            createBaseNotificationBuilder.setSubText(context.getString(R.string.notificacao_mantenha_controle));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.notificacao_registrar_abastecimento));
            createBaseNotificationBuilder.setStyle(bigTextStyle);
            Intent intent = new Intent(context, InicioActivity.class);
            intent.putExtra("notificacao_abastecimento", true);
            intent.putExtra("notificacao_id_veiculo", vehicleId);
            // The request code -2 - vehicleId gives each vehicle its own PendingIntent; vehicle 3,
            // for example, gets -5. Intents that differ only in extras count as equal, so with
            // FLAG_IMMUTABLE alone a shared code would keep the first vehicle's extras.
            createBaseNotificationBuilder.setContentIntent(PendingIntent.getActivity(context, -2 - vehicleId, intent, PendingIntent.FLAG_IMMUTABLE));
            // The tag and id are fixed, so when several vehicles are due in one pass, each post
            // replaces the previous one and only the last vehicle's notice remains.
            NotificationManagerCompat.from(context).notify("NotificacaoAbastecimento", 2, createBaseNotificationBuilder.build());
        } catch (Exception e) {
            AppUtils.logError(context, "E000284", e);
        }
    }

    public static void showFirstRegistrationNotification(Context context) {
        try {
            // The date is saved before the notification is built, so the 5-day interval in
            // checkNotifications restarts even if posting fails.
            AppUtils.putPrefDate(context, "ExibiuNotificacaoPrimeiroCadastro", new Date());
            NotificationCompat.Builder createBaseNotificationBuilder = createBaseNotificationBuilder(context, true);
            createBaseNotificationBuilder.setContentTitle(context.getString(R.string.pronto_comecar));
            createBaseNotificationBuilder.setContentText(context.getString(R.string.add_primeiro_abastecimento));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.add_primeiro_abastecimento));
            createBaseNotificationBuilder.setStyle(bigTextStyle);
            Intent intent = new Intent(context, InicioActivity.class);
            intent.putExtra("notificacao_primeiro_cadastro", true);
            createBaseNotificationBuilder.setContentIntent(PendingIntent.getActivity(context, -1, intent, PendingIntent.FLAG_IMMUTABLE));
            NotificationManagerCompat.from(context).notify("NotificacaoPrimeiroCadastro", 7, createBaseNotificationBuilder.build());
        } catch (Exception e) {
            AppUtils.logError(context, "E000346", e);
        }
    }

    public static void showUpdateNotification(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=br.com.ixdavel.ctncar"));
            // The same PendingIntent serves both the tap and the action button, so either one
            // opens the market details URI.
            PendingIntent activity = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder createBaseNotificationBuilder = createBaseNotificationBuilder(context, false);
            createBaseNotificationBuilder.setContentTitle(context.getString(R.string.atualizacao_disponivel));
            createBaseNotificationBuilder.setContentText(context.getString(R.string.atualizar_descricao));
            createBaseNotificationBuilder.addAction(R.drawable.update_drivvo, context.getString(R.string.atualizar), activity);
            createBaseNotificationBuilder.setContentIntent(activity);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.atualizar_descricao));
            createBaseNotificationBuilder.setStyle(bigTextStyle);
            NotificationManagerCompat.from(context).notify("NotificacaoImagem", 5, createBaseNotificationBuilder.build());
        } catch (Exception e) {
            AppUtils.logError(context, "E000289", e);
        }
    }

    public static void showReminderNotification(Context context, LembreteDTO lembreteDTO) {
        try {
            NotificationCompat.Builder createBaseNotificationBuilder = createBaseNotificationBuilder(context, true);
            createBaseNotificationBuilder.setContentTitle(context.getString(R.string.lembrete));
            String str = "";
            // A true tipo looks up an expense type by idTipoDespesa, and a false one looks up a
            // service type by idTipoServico. If the lookup returns null, the text stays empty.
            if (lembreteDTO.tipo) {
                TipoDespesaDao tipoDespesaDao = new TipoDespesaDao(context);
                TipoDespesaDTO tipoDespesaDTO = (TipoDespesaDTO) tipoDespesaDao.findByPrimaryKey(lembreteDTO.idTipoDespesa);
                if (tipoDespesaDTO != null) {
                    str = context.getString(R.string.despesa) + ": " + tipoDespesaDTO.nome;
                }
            } else {
                TipoServicoDAO tipoServicoDAO = new TipoServicoDAO(context);
                TipoServicoDTO tipoServicoDTO = (TipoServicoDTO) tipoServicoDAO.findByPrimaryKey(lembreteDTO.idTipoServico);
                if (tipoServicoDTO != null) {
                    str = context.getString(R.string.servico) + ": " + tipoServicoDTO.nome;
                }
            }
            createBaseNotificationBuilder.setContentText(str);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(str);
            createBaseNotificationBuilder.setStyle(bigTextStyle);
            Intent intent = new Intent(context, InicioActivity.class);
            intent.putExtra("notificacao_lembrete", true);
            intent.putExtra("notificacao_id_veiculo", lembreteDTO.idVeiculo);
            intent.putExtra("notificacao_id", lembreteDTO.id);
            // The reminder id is both the request code and the notification id under one tag. Each
            // reminder therefore gets its own notification and tap target, and posting the same
            // reminder again replaces its earlier notification.
            createBaseNotificationBuilder.setContentIntent(PendingIntent.getActivity(context, lembreteDTO.id, intent, PendingIntent.FLAG_IMMUTABLE));
            NotificationManagerCompat.from(context).notify("NotificacaoLembrete", lembreteDTO.id, createBaseNotificationBuilder.build());
        } catch (Exception e) {
            AppUtils.logError(context, "E000285", e);
        }
    }

    /**
     * There is no try here, so exceptions reach the calling show* method's catch and are logged
     * under that method's code.
     */
    public static NotificationCompat.Builder createBaseNotificationBuilder(Context context, boolean playSound) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_01");
        builder.setChannelId("channel_01");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.notificacao_logo);
        builder.setColor(ContextCompat.getColor(context, R.color.ab_default));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // Channels exist only from API 26, where a notification on a channel that was never
        // created is not shown. The channel is created before every build, so no separate setup
        // call is needed.
        if (Build.VERSION.SDK_INT >= 26) {
            SystemCompat.createChannel(notificationManager, NotificationChannelFactory.createDefaultChannel());
        }
        // defaults: 4 = lights, +2 = vibrate (soundEnabled), +1 = sound (playSound)
        if (soundEnabled) {
            // Refuel and update notices pass playSound false, so they get lights and at most
            // vibration, never sound.
            if (playSound) {
                builder.setDefaults(7);
            } else {
                builder.setDefaults(6);
            }
        } else if (playSound) {
            builder.setDefaults(5);
        } else {
            builder.setDefaults(4);
        }
        builder.setPriority(2);
        // The wearable background bitmap is decoded from resources on every call.
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.fundo_wearables);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        wearableExtender.setBackground(decodeResource);
        builder.extend(wearableExtender);
        return builder;
    }
}
