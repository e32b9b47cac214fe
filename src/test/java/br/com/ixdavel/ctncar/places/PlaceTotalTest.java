/*
 * Checks the spending total on a place's detail screen. One place is saved, with an expense on 5
 * Feb 2024 holding an item of 50 and a service on 25 Feb 2024 holding an item of 60. Each item is
 * linked to its parent through the DAO size after the parent's insert. The detail, opened with
 * PlaceListsTest.open, must show 110 and a period from the expense's day to the service's day.
 * Choosing 10 Feb as the start date must leave 60.
 */
package br.com.ixdavel.ctncar.places;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;

import br.com.ixdavel.ctncar.history.TimelineReportTest;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A place's detail shows what was spent there (expenses and services) in the chosen period. */
@RunWith(RobolectricTestRunner.class)
public class PlaceTotalTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Borrows TimelineReportTest's setup so background tasks run inline.
        new TimelineReportTest().runTasksInline();
    }

    @Test
    public void placeDetailTotalsItsExpenseAndServiceOverTheirSpanAndAPickedStartDateNarrowsIt() {
        LocalDAO places = new LocalDAO(ctx);
        LocalDTO place = new LocalDTO(ctx);
        place.nome = "Oficina";
        places.insertLocal(place);
        // The DAO size after the insert is taken as the place's id and links both records below to
        // it.
        int placeId = places.size;
        TipoDespesaDTO expenseType = new TipoDespesaDTO(ctx);
        expenseType.nome = "Lavagem";
        new TipoDespesaDao(ctx).insertLocal(expenseType);
        TipoServicoDTO serviceType = new TipoServicoDTO(ctx);
        serviceType.nome = "Revisao";
        new TipoServicoDAO(ctx).insertLocal(serviceType);
        DespesaDTO expense = new DespesaDTO(ctx);
        // GregorianCalendar months start at 0, so 1 means February: 5 Feb 2024 at 09:00.
        expense.idLocal = placeId; expense.data = new GregorianCalendar(2024, 1, 5, 9, 0).getTime();
        DespesaDAO expenses = new DespesaDAO(ctx);
        expenses.insertLocal(expense);
        DespesaTipoDespesaDTO expenseItem = new DespesaTipoDespesaDTO(ctx);
        // The item points at the expense through the DAO size after its insert, and holds 50.
        expenseItem.idDespesa = expenses.size; expenseItem.idTipoDespesa = 1; expenseItem.valor = 50;
        new TabelaDao(ctx, 3).insertLocal(expenseItem);
        ServicoDTO service = new ServicoDTO(ctx);
        // 25 Feb 2024 at 09:00, twenty days after the expense, so a start date between the two can
        // separate them.
        service.idLocal = placeId; service.data = new GregorianCalendar(2024, 1, 25, 9, 0).getTime();
        ServicoDao services = new ServicoDao(ctx);
        services.insertLocal(service);
        ServicoTipoServicoDTO serviceItem = new ServicoTipoServicoDTO(ctx);
        // The item points at the service the same way, and holds 60.
        serviceItem.idServico = services.size; serviceItem.idTipoServico = 1; serviceItem.valor = 60;
        new TabelaDao(ctx, 5).insertLocal(serviceItem);

        VisualizarDefaultActivity detail = PlaceListsTest.open(ctx, 36, placeId);
        TextView total = detail.findViewById(R.id.TV_Total);
        // 50 + 60 = 110, formatted by the same AppUtils.formatCurrency that the screen text is
        // compared with.
        assertEquals(AppUtils.formatCurrency(110.0, ctx), total.getText().toString());
        // the period shown spans both records: the expense's day to the service's day
        assertEquals(AppUtils.formatDate(ctx, expense.data), ((TextView) detail.findViewById(R.id.tv_data_inicial)).getText().toString());
        assertEquals(AppUtils.formatDate(ctx, service.data), ((TextView) detail.findViewById(R.id.tv_data_final)).getText().toString());

        // Picking 10 Feb as the start date leaves only the service in the period.
        detail.findViewById(R.id.ll_data_inicial).performClick();
        // The click on ll_data_inicial opens a DatePickerDialog, which is taken as the latest
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months also start at 0, so this sets 10 Feb 2024.
        picker.updateDate(2024, 1, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the positive button and an idle, the 5 Feb expense falls before the start date and
        // only the service's 60 is left.
        assertEquals(AppUtils.formatCurrency(60.0, ctx), total.getText().toString());
    }
}
