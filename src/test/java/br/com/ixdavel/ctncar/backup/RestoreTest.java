/*
 * Restores backups of each supported type through the restore screen and checks what lands in the
 * local database. restore sets the chosen profile and file directly on the screen, clicks Restore,
 * confirms the dialog and reports success as the screen starting another activity; write puts text
 * into a cache file that restore then reads. Each test builds a file in one type's layout and
 * asserts counts and derived values such as unit prices, odometers and joined expenses.
 * RefusedFileTest reuses restore and write through an instance of this class.
 */
package br.com.ixdavel.ctncar.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.storage.AppBackupDao;
import app.sync2.SessionManager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.AppBackupDTO;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.inc.TestAppApplication;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Restore through the restore screen: profile and file chosen, Restore clicked, confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns the first profile from AppBackupDao.getBackups() whose type matches; a missing type
     * fails the test with that type as the message.
     */
    static AppBackupDTO profile(int type) {
        for (AppBackupDTO b : AppBackupDao.getBackups()) if (b.type == type) return b;
        throw new AssertionError(type);
    }

    boolean restore(int type, File file) {
        // AsyncTasks run inline on the calling thread, so the whole restore finishes during the
        // click and looper idling below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The screen is reached from the sync introduction, after a login stored the user.
        WsUsuarioDTO user = new WsUsuarioDTO();
        user.idWeb = 7; user.idUnico = "u7"; user.email = "a@b.c"; user.acao = "I"; user.dataAcao = "2024-01-01 00:00:00";
        SessionManager.storeLoginToken(ctx, user);
        // Storage and media permissions are granted up front so the screen goes straight on rather
        // than asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES");
        RestaurarBackupActivity screen = Robolectric.buildActivity(RestaurarBackupActivity.class).setup().get();
        // Setting the profile and file on the screen's fields skips the pickers that would
        // normally fill them.
        screen.selectedBackup = profile(type);
        screen.selectedFile = file;
        screen.restaurarButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No visible confirmation dialog means the screen refused the file before asking, which
        // counts as a failed restore.
        if (confirm == null || !confirm.isShowing()) return false;
        confirm.findViewById(R.id.BTN_Sim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A restore that succeeds leaves for the initial screen; a failed one stays here.
        return shadowOf(screen).getNextStartedActivity() != null;
    }

    /**
     * Writes UTF-8 text into the app's cache directory, overwriting any earlier file of the same
     * name, so repeated calls in one test reuse the path.
     */
    File write(String name, String text) throws Exception {
        File f = new File(ctx.getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void type2ImportsEachSectionWithTheSettingsDateFormatAndJoinsSameMinuteExpenses() throws Exception {
        int vehicles = new VeiculoDao(ctx).listAll().size();
        // The Settings section supplies the date pattern dd.MM.yyyy HH:mm used for every later
        // section; the Expense rows share vehicle, minute and odometer, and the Other refuel row
        // names no vehicle from the Vehicles section.
        assertTrue(restore(2, write("backup.csv", "##Settings\nDate,Version\ndd.MM.yyyy HH:mm,1\n\n"
                + "##Vehicles\nName,Brand,Model,Plate,Year\nCarro,Nobrand,Gol,XYZ9A99,2015\n\n"
                + "##Refuelling\nVehicle,Date,Odometer,Price,TotalCost,FullTank,Fuel\n"
                + "Carro,10.01.2024 09:00,1000.0,5,100,true,Gasolina\nCarro,20.01.2024 09:00,1300.0,5,0,false,Gasolina\nOther,20.01.2024 09:00,1,1,1,true,x\n\n"
                + "##Expense\nVehicle,Date,Odometer,TotalCost,ExpenseName\nCarro,05.02.2024 09:00,1400,50,Pedagio\nCarro,05.02.2024 09:00,1400,20,Lavagem\n\n"
                + "##Income\nVehicle,Date,Odometer,TotalCost,IncomeName\nCarro,15.02.2024 09:00,1500,80,Frete\n")));

        assertEquals(vehicles + 1, new VeiculoDao(ctx).listAll().size());
        ArrayList fillups = new AbastecimentoDAO(ctx).listAll();
        // Three refuel rows give two fillups while only one vehicle is added, so the Other row is
        // not stored.
        assertEquals(2, fillups.size());
        AbastecimentoDTO first = (AbastecimentoDTO) fillups.get(0), second = (AbastecimentoDTO) fillups.get(1);
        assertEquals(new GregorianCalendar(2024, 0, 10, 9, 0).getTime(), first.data);
        assertTrue(first.tanqueCheio && !second.tanqueCheio);
        assertEquals(1.0, second.valorTotal, 0.001);
        assertEquals(1, new DespesaDAO(ctx).listAll().size());
        // The two same-minute Expense rows become one expense in DespesaDAO with two entries
        // listed by TabelaDao type 3, one for each cost.
        assertEquals(2, new TabelaDao(ctx, 3).listAll().size());
        assertEquals(1, new ReceitaDAO(ctx).listAll().size());
    }

    /**
     * In this layout the Date and Time columns are separate and are combined into one timestamp
     * with the metadata's Date Format and Time Format.
     */
    @Test
    public void type3ImportsVehiclesFillupsAndSoldEventsWithTheMetadataDatePattern() throws Exception {
        int vehicles = new VeiculoDao(ctx).listAll().size();
        File f = write("export.csv", "metadata\nExport Version,Date Format,Time Format\n12,dd/MM/yyyy,HH:mm\n\n"
                + "vehicles\nName,Make,Model,Active,Distance Unit\nVan,Fiat,Ducato,true,km\n\n"
                + "fill-up records\nVehicle,Date,Time,Odometer Reading,Price per Unit,Total Cost,Partial Fill-Up?\n"
                + "Van,10/01/2024,09:30,1000.0,5,100,false\nVan,20/01/2024,09:00,1300.0,5,0,true\nTruck,20/01/2024,09:00,9,5,1,false\n\n"
                + "event records\nVehicle,Type,Date,Time,Odometer Reading,Total Cost\nVan,Sold,01/02/2024,10:00,1400,9000\n");
        assertTrue(restore(3, f));

        assertEquals(vehicles + 1, new VeiculoDao(ctx).listAll().size());
        ArrayList fillups = new AbastecimentoDAO(ctx).listAll();
        assertEquals(2, fillups.size());
        AbastecimentoDTO first = (AbastecimentoDTO) fillups.get(0), second = (AbastecimentoDTO) fillups.get(1);
        assertEquals(new GregorianCalendar(2024, 0, 10, 9, 30).getTime(), first.data);
        // Partial Fill-Up? is inverted: the first row says false and is stored as a full tank, the
        // second says true and is not.
        assertTrue(first.tanqueCheio && !second.tanqueCheio);
        assertEquals(1.0, second.valorTotal, 0.001);
        // The Sold event becomes income carrying its Total Cost of 9000.
        ReceitaDTO sold = (ReceitaDTO) new ReceitaDAO(ctx).listAll().get(0);
        assertEquals(9000.0, sold.valor, 0.001);
    }

    /**
     * The same text is offered twice: under a .txt name it is refused and adds no vehicle, under a
     * .csv name it imports.
     */
    @Test
    public void type8ImportsFillupsAndCostsForItsOwnVehiclesAndRefusesANonCsvFile() throws Exception {
        String text = "## vehicles\nmake,model,note\nFiat,Uno,mine\n\n"
                + "## fillups\nmake,model,date,mileage,fuel,price,partial,note\nFiat,Uno,2024-01-10,1000,40,1.5,,\nFord,Ka,2024-01-11,1,1,1,,\n\n"
                + "## costs\nmake,model,date,mileage,title,costs,note\nFiat,Uno,2024-01-15,1100,Oil,80,\n";
        int vehicles = new VeiculoDao(ctx).listAll().size();
        assertFalse(restore(8, write("fillups.txt", text)));
        assertEquals(vehicles, new VeiculoDao(ctx).listAll().size());

        assertTrue(restore(8, write("fillups.csv", text)));
        assertEquals(vehicles + 1, new VeiculoDao(ctx).listAll().size());
        ArrayList fillups = new AbastecimentoDAO(ctx).listAll();
        // Only the Fiat Uno fillup is stored; the Ford Ka row has no vehicle in the vehicles
        // section.
        assertEquals(1, fillups.size());
        // The total is derived as fuel times price: 40 × 1.5 = 60.
        assertEquals(60.0, ((AbastecimentoDTO) fillups.get(0)).valorTotal, 0.001);
        assertEquals(1, new ServicoDao(ctx).listAll().size());
        // The costs row is stored as one service whose entry, listed by TabelaDao type 5, holds
        // its cost of 80.
        assertEquals(80.0, ((ServicoTipoServicoDTO) new TabelaDao(ctx, 5).listAll().get(0)).valor, 0.001);
    }
    @Test
    public void type7ImportsTheVehicleLogAndCostsAsFillupsExpensesAndIncome() throws Exception {
        int vehicles = new VeiculoDao(ctx).listAll().size();
        // The Vehicle row's ImportCSVDateFormat yyyy-MM-dd parses the Log and Costs dates;
        // isIncome decides whether a cost becomes an expense or income.
        assertTrue(restore(7, write("vehicle.csv", "## Vehicle\nName,Make,Model,DistUnit,FuelUnit,ImportCSVDateFormat,Tank1Type,Active\n"
                + "Bike,Honda,CG,0,0,yyyy-MM-dd,100,true\n\n## Log\nDate,Odo (Km),Fuel (litres),Price,Full,TankNumber\n"
                + "2024-03-01,500.0,10,50,true,1\n\n## Costs\nDate,Odo,CostTypeID,CostTitle,Cost,isIncome\n"
                + "2024-03-05,0,4,Parking,12,false\n2024-03-06,600,0,Delivery,70,true\n")));

        assertEquals(vehicles + 1, new VeiculoDao(ctx).listAll().size());
        AbastecimentoDTO fillup = (AbastecimentoDTO) new AbastecimentoDAO(ctx).listAll().get(0);
        assertEquals(new GregorianCalendar(2024, 2, 1).getTime(), fillup.data);
        // Price is the total paid, so the unit price is derived: 50 / 10 litres = 5.0.
        assertEquals(5.0, fillup.preco, 0.001);
        assertEquals(500.0, fillup.odometro, 0.001);
        assertEquals(1, new DespesaDAO(ctx).listAll().size());
        assertEquals(12.0, ((DespesaTipoDespesaDTO) new TabelaDao(ctx, 3).listAll().get(0)).valor, 0.001);
        assertEquals(70.0, ((ReceitaDTO) new ReceitaDAO(ctx).listAll().get(0)).valor, 0.001);
    }
    @Test
    public void type7LogWithoutATankNumberStoresTheFirstTanksFuel() throws Exception {
        // Tank1Type 200 is diesel, fuel 5; the log names no tank and no fuel type
        assertTrue(restore(7, write("vehicle.csv", "## Vehicle\nName,Make,Model,DistUnit,FuelUnit,ImportCSVDateFormat,Tank1Type,Active\n"
                + "Van,Fiat,Ducato,0,0,yyyy-MM-dd,200,true\n\n## Log\nDate,Odo (Km),Fuel (litres),Price,Full\n"
                + "2024-03-01,500.0,10,50,true\n")));

        // With no TankNumber column the fillup takes its fuel id from Tank1Type.
        assertEquals(5, ((AbastecimentoDTO) new AbastecimentoDAO(ctx).listAll().get(0)).idCombustivel);
    }
    @Test
    public void types5And9ImportTabSeparatedRecordsAndPatternExpenses() throws Exception {
        // Sections are tab separated, dates are compact yyyyMMdd, and the expense refers to
        // pattern 4 by its _id.
        String text = "### vehicle info\nname\tveh_manufacturer\tveh_model\nVan\tFiat\tDoblo\n\n"
                + "### pattern info\n_id\tid_category\tname\n4\t3\tTires\n\n"
                + "### records info (Van)\nid_vehicle\tdate\tmileage\tvolumecost\tcost\tmark\nVan\t20240110\t1000\t5.5\t110\t10\n\n"
                + "### expenses info (Van)\nid_vehicle\tid_pattern\tdate\tmileage\tcostpart\tcostwork\tname\nVan\t4\t20240112\t1050\t120.5\t80\tTires\n";
        for (int type : new int[] {5, 9}) {
            // Dropping static state and deleting the database before each type lets get(0) read
            // the fillup and expense that this type's import wrote.
            TestAppApplication.dropStaticState();
            ctx.deleteDatabase("ctncar.db");
            assertTrue(restore(type, write("records.csv", text)));
            AbastecimentoDTO fillup = (AbastecimentoDTO) new AbastecimentoDAO(ctx).listAll().get(0);
            assertEquals(new GregorianCalendar(2024, 0, 10).getTime(), fillup.data);
            assertTrue(fillup.tanqueCheio);
            assertEquals(5.5, fillup.preco, 0.001);
            assertEquals(1, new DespesaDAO(ctx).listAll().size());
            // The stored expense value is costpart plus costwork: 120.5 + 80 = 200.5.
            assertEquals(200.5, ((DespesaTipoDespesaDTO) new TabelaDao(ctx, 3).listAll().get(0)).valor, 0.001);
        }
    }
    @Test
    public void type10AddsRefuelDistancesToTheCarsInitialMileageAndImportsBills() throws Exception {
        // Refuel rows give the distance driven rather than an odometer, and refuel_type false
        // marks a full tank.
        assertTrue(restore(10, write("entities.csv", "#entity: car\n##name,made,model,init_mileage\nCivic,Honda,Civic,1000\n\n"
                + "#entity: refuel\n##car_name,refuelDate,distance,quantity,price,refuel_type\n"
                + "Civic,2024-04-01 08:00,300,40,1.5,false\nCivic,2024-04-08 08:00,250,30,2,true\n\n"
                + "#entity: bill\n##carName,date,cost,bill_type_name\nCivic,2024-04-02 10:00,35,Wash\n")));

        ArrayList fillups = new AbastecimentoDAO(ctx).listAll();
        AbastecimentoDTO first = (AbastecimentoDTO) fillups.get(0), second = (AbastecimentoDTO) fillups.get(1);
        // Distances accumulate onto init_mileage: 1000 + 300 = 1300, then 1300 + 250 = 1550.
        assertEquals(1300.0, first.odometro, 0.001);
        assertEquals(1550.0, second.odometro, 0.001);
        // The total is quantity times price: 40 × 1.5 = 60.
        assertEquals(60.0, first.valorTotal, 0.001);
        assertTrue(first.tanqueCheio && !second.tanqueCheio);
        assertEquals(new GregorianCalendar(2024, 3, 1, 8, 0).getTime(), first.data);
        assertEquals(35.0, ((DespesaTipoDespesaDTO) new TabelaDao(ctx, 3).listAll().get(0)).valor, 0.001);
    }
    @Test
    public void type4MigratesCarsRefuelsAndExpensesFromAnOldSqliteFile() throws Exception {
        // Builds an SQLite file with car, refueling, expense, maintenance and oilchange tables;
        // only the first three receive rows.
        File file = new File(ctx.getCacheDir(), "backup.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE car (_id INTEGER, tag TEXT, brand TEXT, tank_volume REAL)");
        old.execSQL("CREATE TABLE refueling (car_id INTEGER, date INTEGER, cost REAL, price_per_unit REAL, mileage INTEGER, is_full INTEGER, fuel_type INTEGER, gas_station TEXT, notes TEXT)");
        old.execSQL("CREATE TABLE expense (car_id INTEGER, type_id INTEGER, type_other TEXT, date INTEGER, cost REAL, mileage INTEGER, detail TEXT, location TEXT)");
        old.execSQL("CREATE TABLE maintenance (car_id INTEGER, type_id INTEGER, date INTEGER, cost REAL, mileage INTEGER, detail TEXT, change_location TEXT)");
        old.execSQL("CREATE TABLE oilchange (car_id INTEGER, date INTEGER, cost REAL, volume REAL, mileage INTEGER, change_location TEXT)");
        old.execSQL("INSERT INTO car VALUES (3, 'ABC1234', 'Fiat', 48)");
        old.execSQL("INSERT INTO refueling VALUES (3, 1704877200000, 100, 5, 1000, 1, 2, 'Shell', '')");
        old.execSQL("INSERT INTO expense VALUES (3, 2, '', 1705000000000, 42.5, 1100, 'toll', '')");
        old.close();
        int vehicles = new VeiculoDao(ctx).listAll().size();
        assertTrue(restore(4, file));

        assertEquals(vehicles + 1, new VeiculoDao(ctx).listAll().size());
        AbastecimentoDTO fillup = (AbastecimentoDTO) new AbastecimentoDAO(ctx).listAll().get(0);
        // The old database stores dates as epoch milliseconds and the fillup keeps the same
        // instant unchanged.
        assertEquals(1704877200000L, fillup.data.getTime());
        assertEquals(1000.0, fillup.odometro, 0.001);
        assertEquals(1, new DespesaDAO(ctx).listAll().size());
        assertEquals(42.5, ((DespesaTipoDespesaDTO) new TabelaDao(ctx, 3).listAll().get(0)).valor, 0.001);
    }
}
