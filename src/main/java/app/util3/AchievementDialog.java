/*
 * Decides whether a vehicle has just reached a badge it hasn't earned yet and, if so, stores that
 * badge and shows a non-cancelable card dialog for it. checkAchievements gathers counts from the
 * fueling and station data and the span between the odometer start and end dates. It then walks
 * the badge table and hands the first match to showAchievement, which inserts the record before
 * building the view. The BaseActivity given to the constructor is the Context for the DAOs, string
 * lookups and the dialog. At most one badge is shown per check.
 */
package app.util3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listeners.ClickHandler;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.ConquistaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.inc.AppApplication;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Verifica as conquistas (achievements) do veículo, registra a conquista no banco
 * e exibe o dialog correspondente.
 */
public final class AchievementDialog {

    public final Context          context;
    public final int              vehicleId;
    public final AbastecimentoDAO statsDb;
    public final TabelaDao        achievementDb;
    /**
     * Set only when showAchievement actually displays a dialog; it stays null if the activity is
     * finishing or the app isn't in the foreground, and it is replaced on each later display.
     */
    public       AlertDialog      dialog;

    /**
     * One handler, built with this object, is attached to the close button of every dialog this
     * object shows.
     */
    public final ClickHandler dismissListener = new ClickHandler( this, 28 );

    public AchievementDialog( BaseActivity activity, int vehicleId ) {
        this.context       = activity;
        this.vehicleId     = vehicleId;
        this.statsDb       = new AbastecimentoDAO( activity );
        this.achievementDb = new TabelaDao( activity, 2 );
    }

    /**
     * Verifica se alguma conquista pode ser exibida, e se sim, as exibe
     * @return
     * true = conquista exibida
     * false = nenhuma conquista para exibir
     */
    public boolean checkAchievements() {
        // Previously earned achievements for this vehicle
        ArrayList<ConquistaDTO> earned   = achievementDb.listWhere( vehicleId, "IdVeiculo", null );
        // Total fueling rows for the vehicle; this is compared by exact equality with type 2
        // thresholds.
        int fuelingCount = statsDb.countRows( "IdVeiculo=?", new String[] { String.valueOf( vehicleId ) } );
        // A row counts once if any of the three full-tank columns is 1, so a fueling with two full
        // tanks still adds only one.
        int fullTankCount= statsDb.countRows( "IdVeiculo=? AND ( TanqueCheio=1 OR TanqueCheioDois=1 OR TanqueCheioTres=1 )", new String[] { String.valueOf( vehicleId ) } );
        // Used for type 6 badges, while stationCount below is used for type 5; both come from the
        // stats DAO for this vehicle.
        int vipCount     = statsDb.maxStationVisits( vehicleId );
        int stationCount = statsDb.countStations( vehicleId );

        // Calculate the time between the first and the last date
        VeiculoDao veiculoDao = new VeiculoDao( context );
        // A null range, or a missing start or end date, leaves the value at 0, which only
        // satisfies type 4 badges whose threshold is 0 or less.
        DateRange dateRange = veiculoDao.getOdometerRange( vehicleId );
        int daysBetweenFirstLast = 0;
        if( dateRange != null && dateRange.startDate != null && dateRange.endDate != null ) {
            // Convert millisecond difference to days
            long diffMillis = dateRange.endDate.getTime() - dateRange.startDate.getTime();
            // The divisor is 86,400,000 ms and fits in an int, and the long quotient is truncated
            // to whole days. The next step turns that into whole years, so 800 days gives 2.
            daysBetweenFirstLast = (int) ( diffMillis / ( 1000 * 60 * 60 * 24 ) );
            // Convert days to years
            daysBetweenFirstLast = daysBetweenFirstLast / 365;
        }

        // Check each defined badge, return at first match
        for (int i = 0; i < 20; i++) {
            // Only the first 20 entries of Badge.BADGES are examined, in array order, so an
            // earlier entry wins when several match at once.
            Badge badge = Badge.BADGES[i];
            boolean alreadyEarned = false;
            // Linear scan of the earned records by badgeId; an earned badge is skipped even if its
            // condition still holds.
            for (ConquistaDTO a : earned) {
                if (a.badgeId == badge.badgeId) {
                    alreadyEarned = true;
                    break;
                }
            }
            if (alreadyEarned) {
                continue;
            }

            int badgeType = badge.type;
            int badgeThreshold = badge.threshold;

            // Counting badges need exact equality, so they fire only on the check where the count
            // equals the threshold. A count that went past the threshold between checks no longer
            // matches. Type 4 uses <= instead, so an anniversary that passed earlier still fires.
            // Type 1 is never matched here.
            if (badgeType == 5 && badgeThreshold == stationCount) {
                this.showAchievement(badge);
                return true;
            } else if (badgeType == 6 && badgeThreshold == vipCount) {
                this.showAchievement(badge);
                return true;
            } else if (badgeType == 4 && badgeThreshold <= daysBetweenFirstLast) {
                this.showAchievement(badge);
                return true;
            } else if (badgeType == 2 && badgeThreshold == fuelingCount) {
                this.showAchievement(badge);
                return true;
            } else if (badgeType == 3 && badgeThreshold == fullTankCount) {
                this.showAchievement(badge);
                return true;
            }
        }

        // Reached when every unearned badge among the 20 fails its condition, including when all
        // of them are already earned.
        return false;
    }

    /**
     * Records the badge before building the card, so because the insert comes before the display
     * check, the badge counts as earned even if no dialog is shown. It also writes unlocked, label
     * and subtitle into the given Badge object, which for checkAchievements is a shared
     * Badge.BADGES entry.
     */
    public void showAchievement( Badge badge ) {
        Analytics.trackEvent( context, "Conquista Alcançada", "Exibir Conquista", "Exibiu" );
        ConquistaDTO achievement = new ConquistaDTO( context );
        achievement.vehicleId = vehicleId;
        achievement.date = new Date();
        achievement.badgeId = badge.badgeId;
        int type = badge.type;
        int threshold = badge.threshold;
        achievementDb.insertConquista( achievement );

        int background = 0;

        View dialogView = View.inflate( context, R.layout.dialog_badge_conquistado, null );
        ImageView ivHeaderBackground = dialogView.findViewById(R.id.IV_CardHeader);

        // Picks the header image per type and also stores it in badge.unlocked; a type outside 1
        // to 6 leaves background at 0.
        switch( type ) {
            case 1:
                badge.unlocked = R.drawable.card_img_welcome;
                background = badge.unlocked;
                break;
            case 2:
                badge.unlocked = R.drawable.card_img_fuelling;
                background = badge.unlocked;
                break;
            case 3:
                badge.unlocked = R.drawable.card_img_full;
                background = badge.unlocked;
                break;
            case 4:
                badge.unlocked = R.drawable.card_img_birthday;
                background = badge.unlocked;
                break;
            case 5:
                badge.unlocked = R.drawable.card_img_10x;
                background = badge.unlocked;
                break;
            case 6:
                badge.unlocked = R.drawable.card_img_vip;
                background = badge.unlocked;
                break;
        }

        ivHeaderBackground.setImageResource( background );

        ImageView ivBadgeImage            = dialogView.findViewById( R.id.IV_Badge );
        ivBadgeImage.setImageResource(badge.unlockedIcon);
        String cardTitle = "";

        RobotoTextView tvHeaderText = dialogView.findViewById( R.id.TV_TextoCardHeader );
        // Only types 2 and 3 set a header title. With threshold 1 it comes from a string resource;
        // otherwise the badge's existing label is used unchanged.
        switch( type )
        {
            case 2:
                if( threshold == 1 )
                    badge.label = context.getString( R.string.card_abastecimento_header );
                cardTitle = badge.label;
                break;
            case 3:
                if( threshold == 1 )
                    badge.label = context.getString( R.string.card_tanque_cheio_header );
                cardTitle = badge.label;
                break;
        }

        // A null label hides the header. For every other type cardTitle is still empty, so the
        // header is shown with empty text.
        if( cardTitle != null )
            tvHeaderText.setText( cardTitle );
        else
            tvHeaderText.setVisibility( View.GONE );

        // The variable is reused for the body text and reset here, so a type outside 1 to 6 yields
        // an empty body.
        cardTitle = "";
        TextView tvCardText = dialogView.findViewById( R.id.TV_TextoCard );
        switch( type )
        {
            case 1:
                badge.subtitle = context.getString( R.string.card_check );
                cardTitle       = badge.subtitle;
                break;
            case 2:
                if( threshold == 1 ) {
                    badge.subtitle = context.getString( R.string.card_abastecimento );
                    cardTitle       = badge.subtitle;
                } else {
                    // The plural pattern is filled with the threshold, so threshold 10 puts 10
                    // into the card_abastecimentos text.
                    badge.subtitle = String.format( context.getString( R.string.card_abastecimentos ), threshold );
                    cardTitle       = badge.subtitle;
                }
                break;
            case 3:
                badge.subtitle = String.format( context.getString( R.string.card_tanque_cheio ), threshold );
                cardTitle       = badge.subtitle;
                break;
            case 4:
                if( threshold == 1 ) {
                    badge.subtitle = context.getString( R.string.card_ano );
                    cardTitle       = badge.subtitle;
                } else {
                    badge.subtitle = String.format( context.getString( R.string.card_anos ), threshold );
                    cardTitle       = badge.subtitle;
                }
                break;
            case 5:
                badge.subtitle = context.getString( R.string.card_10_postos );
                cardTitle       = badge.subtitle;
                break;
            case 6:
                badge.subtitle = String.format( context.getString( R.string.card_vip ), threshold );
                cardTitle       = badge.subtitle;
                break;
        }

        tvCardText.setText( cardTitle );

        RobotoButton btnClose = dialogView.findViewById( R.id.BTN_Fechar );
        btnClose.setOnClickListener( dismissListener );

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder( context );
        builder.setView( dialogView );
        // Back presses and outside taps can't close the dialog, so closing relies on the close
        // button and dismissListener.
        builder.setCancelable( false );
        try {
            // Shows only while the activity is alive and AppApplication.inForeground is true. The
            // context is cast to Activity, and any exception here is caught and dropped, which
            // leaves the already inserted record in place.
            if( !( (Activity) context ).isFinishing() && AppApplication.inForeground ) {
                dialog = builder.create();
                // The animation style is set between create() and show(), after the dialog window
                // exists.
                dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                dialog.show();
            }
        } catch ( Exception ignored ) {}
    }

}
