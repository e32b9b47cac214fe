/*
 * Gatekeeping for plan-limited actions: feature tables per user type, plus checks run before
 * adding collaborators or vehicles or using corporate features. The checks read login state and
 * user type through AppUtils, plan status through TaskRequestQueue, and counts directly from the
 * database. When they refuse an action they show a dialog themselves and return false; otherwise
 * they return true. Limit dialogs carry an OpenPlansAction, so the user can go to the plans screen
 * from them.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.dialogs.VersaoProDialog;
import app.tasks.TaskRequestQueue;

import br.com.ixdavel.ctncar.db.DatabaseManager;

public final class PlanFeatures {

    public final String name;
    public final  boolean enabled;

    public PlanFeatures(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * The tables for user types 1 and 2 enable every listed feature, and the type 3 table below
     * disables all of them.
     */
    public static final PlanFeatures[] planOneFeatures = {
        new PlanFeatures( "colaborador_cadastrar", true ),
        new PlanFeatures( "colaborador_excluir", true ),
        new PlanFeatures( "veiculo_cadastrar", true ),
        new PlanFeatures( "veiculo_usuario_cadastrar", true ),
        new PlanFeatures( "excluir", true )
    };

    public static final PlanFeatures[] planTwoFeatures = {
        new PlanFeatures( "colaborador_cadastrar", true ),
        new PlanFeatures( "colaborador_excluir", true ),
        new PlanFeatures( "veiculo_cadastrar", true ),
        new PlanFeatures( "veiculo_usuario_cadastrar", true ),
        new PlanFeatures( "excluir", true )
    };

    public static final PlanFeatures[] planThreeFeatures = {
        new PlanFeatures( "colaborador_cadastrar", false ),
        new PlanFeatures( "colaborador_excluir", false ),
        new PlanFeatures( "veiculo_cadastrar", false ),
        new PlanFeatures( "veiculo_usuario_cadastrar", false ),
        new PlanFeatures( "excluir", false )
    };

    /** Verifica se o usuário fez login e se o tipo de usuário é 3. */
    public static boolean isCorporateUser( Context ctx ) {
        return AppUtils.getPrefBoolean( ctx, "FezLogin" ) && AppUtils.getTipoUsuario( ctx ) == 3;
    }

    /**
     * Allows a new collaborator only for a logged-in pro user below the server-provided cap. The
     * query counts rows with Ativo 1 and TipoUsuario other than 1. For example, a cap of 5 with 5
     * such rows blocks. A cap of 0 means no cap only under corporate use; otherwise any count of 0
     * or more blocks.
     */
    public static boolean checkCollaboratorLimit( Activity parent ) {
        if( AppUtils.getPrefBoolean( parent, "FezLogin" ) ) {
            if( TaskRequestQueue.isProAvailable( parent ) ) {
                String[] colaboradorQueryArgs = new String[]{String.valueOf( 1 ), String.valueOf( 1 )};

                // Stays -1 if the query throws or returns no cursor, and -1 is below any cap of 0
                // or more, so the check then passes.
                int count = -1;
                Cursor cursor;
                try {
                    cursor = DatabaseManager.getDatabase( parent ).query( "TbColaborador", null, "Ativo=? AND TipoUsuario !=?", colaboradorQueryArgs, null, null, null );
                    if( cursor != null ) {
                        count = cursor.getCount();
                        cursor.close();
                    }
                } catch( SQLException localSQLException ) {
                    AppUtils.logError( parent, "E000262", localSQLException );
                }

                int numAllowed = AppUtils.getPreferences( parent ).getInt( "PlanoDrivvoServerColaboradores", 0 );
                if( count >= numAllowed && (numAllowed != 0 || !TaskRequestQueue.isCorporateUse( parent )) ) {
                    AbstractDialog dlg = new ConfirmationDialog( parent, 10 );
                    dlg.actionListener = new OpenPlansAction( parent, 1 );
                    dlg.show();
                    return false;
                }
                return true;
            } else {
                // A logged-in user without pro gets the pro-version dialog instead of a count
                // check.
                AbstractDialog dialog = new VersaoProDialog( parent, 1 );
                dialog.actionListener = new OpenPlansAction( parent, 0 );
                dialog.show();
                return false;
            }
        } else {
            new ConfirmationDialog( parent, 5 ).show();
            return false;
        }
    }

    /**
     * Shows a dialog and returns false when a logged-in user lacks access. Without the
     * UsuarioUsoCorporativo preference, only user type 1 or pro availability passes; with it,
     * corporate use must be active. A user who isn't logged in always gets true.
     */
    public static boolean checkCorporateUsage( Context ctx ) {
        boolean result = true;
        if( AppUtils.getPrefBoolean( ctx, "FezLogin" ) ) {
            int tipoUsuario = AppUtils.getTipoUsuario( ctx );
            if( !AppUtils.getPreferences( ctx ).getBoolean( "UsuarioUsoCorporativo", false ) ) {
                if( tipoUsuario != 1 && !TaskRequestQueue.isProAvailable( ctx ) ) {
                    new ConfirmationDialog( ctx, 17 ).show();
                    result = false;
                }
            } else if( !TaskRequestQueue.isCorporateUse( ctx ) ) {
                if( tipoUsuario == 3 )
                    new ConfirmationDialog( ctx, 17 ).show();
                else
                    new ConfirmationDialog( ctx ).show();
                result = false;
            }
        }
        return result;
    }

    /**
     * Uses the same counting pattern over active vehicles; a user who isn't logged in always
     * passes.
     */
    public static boolean checkVehicleLimit(Activity parent ) {
        if( AppUtils.getPrefBoolean( parent, "FezLogin" )) {
            int count = -1;
            Cursor cursor;
            try {
                cursor = DatabaseManager.getDatabase(parent).query("TbVeiculo", null, "Ativo=?",
                        new String[]{String.valueOf(1)},
                        null, null, null);
                if (cursor != null) {
                    count = cursor.getCount();
                    cursor.close();
                }
            } catch (SQLException localSQLException) {
                AppUtils.logError(parent, "E000262", localSQLException);
            }

            boolean proAvailable = TaskRequestQueue.isProAvailable( parent );

            if ( proAvailable ) {
                int numAllowed = AppUtils.getPreferences( parent ).getInt( "PlanoDrivvoServerVeiculos", 0 );

                // With pro, the collaborator cap rule applies using PlanoDrivvoServerVeiculos, so
                // a cap of 3 with 3 active vehicles blocks.
                if( (numAllowed != 0 || !TaskRequestQueue.isCorporateUse( parent )) && count >= numAllowed ) {
                    AbstractDialog dlg = new ConfirmationDialog( parent, 11 );
                    dlg.actionListener = new OpenPlansAction( parent, 2 );
                    dlg.show();
                    return false;
                }
                return true;
            } else if( count >= 2 ) {
                AbstractDialog dlg = new ConfirmationDialog( parent, 11 );
                dlg.actionListener = new OpenPlansAction( parent, 2 );
                dlg.show();
                return false;
            }
            return true;
        } else return true;
    }

    /**
     * User types 1 to 3 look up their own table; any other type is allowed every feature.
     */
    public static boolean isFeatureAllowed( Context ctx, String name ) {
        int tipoPlano = AppUtils.getTipoUsuario(ctx);
        if (tipoPlano == 1)
            return isAllowed(planOneFeatures, name);
        if (tipoPlano == 2)
            return isAllowed(planTwoFeatures, name);
        if (tipoPlano == 3)
            return isAllowed(planThreeFeatures, name);

        return true;
    }

    /**
     * The first entry with an equal name decides; a name missing from the table is refused.
     */
    public static boolean isAllowed(PlanFeatures[] featuresList, String name) {
        for (PlanFeatures planFeatures : featuresList) {
            if (planFeatures.name.equals(name))
                return planFeatures.enabled;
        }
        return false;
    }
}
