/*
 * Reads a tab-separated export split into "###" headed sections and turns its rows into vehicles,
 * refuelings, services, expenses and incomes through the current DAOs. processRecord receives one
 * row at a time with its section header, column names and values, and dispatches on the header.
 * Pattern and category rows are only stored in two maps. Rows of the expenses section are routed
 * to a service, expense or income by looking up their pattern and that pattern's category in those
 * maps, so those rows must be processed before the expenses rows that refer to them. Each vehicle
 * row registers extra per-vehicle section headers and is added to the inherited vehicles list.
 */
package importer;

import android.content.Context;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util3.AppUtils;

/**
 * Importador de registros (veículos, abastecimentos, despesas, serviços e receitas)
 * a partir de um arquivo dividido em seções.
 */
public final class RecordImporter extends AbstractCsvImporter {

    /**
     * Created in open, not in the constructor, so processRecord works only after open has run.
     */
    public VeiculoDao veiculoDao;
    public AbastecimentoDAO abastecimentoDao;
    public ServicoDao servicoDao;
    public TabelaDao servicoTipoDao;
    public DespesaDAO despesaDao;
    public TabelaDao despesaTipoDao;
    public ReceitaDAO receitaDao;

    /**
     * Eight digits, year then month then day, with no separators; every branch parses it with an
     * English locale.
     */
    public final String datePattern = "yyyyMMdd";

    /**
     * Maps a category id to a flag, filled by "### category info" rows. The flag is true when the
     * category's expense_type value is truthy, and it later decides between service and income.
     */
    public final HashMap<Integer, ImportFlag> categoriesById = new HashMap<>();
    /**
     * Maps a pattern id to a record whose cellValue holds the pattern name and whose rowIndex
     * holds the pattern's category id, not a row number. Filled by "### pattern info" rows.
     */
    public final HashMap<Integer, CsvRecord> patternsById = new HashMap<>();

    public RecordImporter(Context context) {
        super(context);
        // Sets the inherited tabSeparated flag at construction, before open or any parsing runs.
        this.tabSeparated = true;
    }

    @Override
    public final List<String> getSectionNames() {
        // A new list of the fixed headers is built on each call; vehicle rows later append
        // suffixed headers to the inherited sections list.
        List<String> sections = new ArrayList<>();
        sections.add("### preferences info");
        sections.add("### vehicle info");
        sections.add("### fuel_type info");
        sections.add("### category info");
        sections.add("### pattern info");
        sections.add("### expenses info");
        sections.add("### records info");
        sections.add("### filters info");
        sections.add("### page_cards info");
        sections.add("### menu (ce) info");
        sections.add("### notifications info");
        return sections;
    }

    @Override
    public final boolean open() {
        // The DAOs are created here before delegating to the base open, whose result is returned
        // unchanged, because processRecord writes through them.
        veiculoDao = new VeiculoDao(context);
        abastecimentoDao = new AbastecimentoDAO(context);
        servicoDao = new ServicoDao(context);
        servicoTipoDao = new TabelaDao(context, 5);
        despesaDao = new DespesaDAO(context);
        despesaTipoDao = new TabelaDao(context, 3);
        receitaDao = new ReceitaDAO(context);
        return super.open();
    }

    /**
     * Processa a linha de acordo com a seção.
     */
    @Override
    public final void processRecord(String section, String[] columns, String[] values) {

        // Headers are compared ignoring case. The records and expenses branches also accept any
        // header that begins with their base name, which covers the per-vehicle headers registered
        // below.
        if (section.equalsIgnoreCase("### vehicle info"))
        {
            String name = getColumnValue("name", columns, values);
            String manufacturer = getColumnValue("veh_manufacturer", columns, values);
            String model = getColumnValue("veh_model", columns, values);
            String tank_capacity = getColumnValue("tank_volume", columns, values);
            double tank = AppUtils.parseDoubleLocalized(tank_capacity);
            String vin = getColumnValue("veh_vin", columns, values);
            String comment = getColumnValue("comment", columns, values);

            VeiculoDTO veiculo = new VeiculoDTO(context);
            veiculo.nome = name;
            veiculo.marca = manufacturer;
            veiculo.modelo = model;
            veiculo.chassi = vin;
            veiculo.volumeTanque = tank;
            veiculo.ativo = true;
            veiculo.observacao = comment;
            veiculoDao.saveVehicleDirect(veiculo);
            // As with the other inserts, the new id is read from the DAO's size field after
            // saving.
            veiculo.id = veiculoDao.size;
            // Registers "### records info (name)" and "### expenses info (name)" so that sections
            // for this vehicle are recognized later in the file.
            sections.add("### records info (" + name + ")");
            sections.add("### expenses info (" + name + ")");
            vehicles.add(veiculo);
            return;
        }

        if (section.equalsIgnoreCase("### records info") || section.startsWith("### records info"))
        {
            // The vehicle is looked up first by id_vehicle and then by the vehicle column; when
            // both give 0, the row is dropped.
            String id_vehicle = getColumnValue("id_vehicle", columns, values);
            int vehicleId = getVehicleId(id_vehicle);
            if (vehicleId == 0) {
                // Se não achou pela coluna id_vehicle, tenta pela coluna vehicle
                String vehicle_name = getColumnValue("vehicle", columns, values);
                vehicleId = getVehicleId(vehicle_name);
                if (vehicleId == 0) {
                    return;
                }
            }

            String date = getColumnValue("date", columns, values);
            Date data_full;
            try {
                // A new formatter is created for each row. An empty string or a mistyped month
                // fails parsing, and the record then takes the current time.
                SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
                data_full = sdf.parse(date);
            } catch (Exception e) {
                data_full = new Date();
            }

            String mileage = getColumnValue("mileage", columns, values);
            double odometro = parseWholeNumber(mileage);

            String volumecost = getColumnValue("volumecost", columns, values);
            double volume = AppUtils.parseDoubleLocalized(volumecost);

            String cost = getColumnValue("cost", columns, values);
            double valor = AppUtils.parseDoubleLocalized(cost);

            String type = getColumnValue("type", columns, values);

            String note = getColumnValue("note", columns, values);

            String mark = getColumnValue("mark", columns, values);
            int number = AppUtils.parseIntSafe(context, mark);

            String missed = getColumnValue("missed", columns, values);
            boolean pular = AppUtils.isTrueString(missed);

            // A zero price or total is stored as 1.00, so no refueling is saved with a zero value.
            if (volume == 0.00) volume = 1.00;
            if (valor == 0.00) valor = 1.00;

            AbastecimentoDTO abastecimento = new AbastecimentoDTO(context);
            abastecimento.idVeiculo = vehicleId;
            abastecimento.data = data_full;
            abastecimento.valorTotal = valor;
            // The volumecost column is stored as the unit price.
            abastecimento.preco = volume;
            abastecimento.odometro = odometro;
            abastecimento.esqueceuAnterior = pular;

            // Only mark values 10 and 12 set a full tank; any other value leaves it false.
            if (number == 10 || number == 12) abastecimento.tanqueCheio = true;
            else abastecimento.tanqueCheio = false;

            abastecimento.setIdCombustivel(getFuelTypeId(type));
            abastecimento.observacao = note;
            abastecimentoDao.insertLocal(abastecimento);
            return;
        }

        if (section.equalsIgnoreCase("### expenses info") || section.startsWith("### expenses info"))
        {
            String id_pattern = getColumnValue("id_pattern", columns, values);
            int patternId = AppUtils.parseIntSafe(context, id_pattern);
            // The lookup only finds patterns already stored from "### pattern info" rows; an
            // unknown id drops the row. rowIndex holds the category id that the checks below
            // branch on.
            CsvRecord pattern_final = findPattern(patternId);
            if (pattern_final == null) return;

            // Categorias 1, 2, 4, 5 e 7 viram serviço
            if (pattern_final.rowIndex == 1 || pattern_final.rowIndex == 2 || pattern_final.rowIndex == 4 || pattern_final.rowIndex == 5 || pattern_final.rowIndex == 7) {
                importService(columns, values);
                return;
            }

            // Categoria 3 vira despesa
            if (pattern_final.rowIndex == 3) {
                String id_vehicle = getColumnValue("id_vehicle", columns, values);
                int vehicleId = getVehicleId(id_vehicle);
                if (vehicleId == 0) return;

                String date = getColumnValue("date", columns, values);
                Date dataFinal;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
                    dataFinal = sdf.parse(date);
                } catch (Exception e) {
                    dataFinal = new Date();
                }

                String mileage = getColumnValue("mileage", columns, values);
                double odometro = parseWholeNumber(mileage);
                // Rows with a zero odometer are dropped before anything is inserted; importService
                // and importIncome apply the same rule.
                if (odometro == 0) return;

                String id_pattern_1 = getColumnValue("id_pattern", columns, values);
                int pattern_id = AppUtils.parseIntSafe(context, id_pattern_1);
                String costpart = getColumnValue("costpart", columns, values);
                double costPart = AppUtils.parseDoubleLocalized(costpart);
                String costwork = getColumnValue("costwork", columns, values);
                double costWork = AppUtils.parseDoubleLocalized(costwork);
                String name = getColumnValue("name", columns, values);
                String note = getColumnValue("note", columns, values);
                DespesaDTO despesa = new DespesaDTO(context);
                despesa.idVeiculo = vehicleId;
                despesa.data = dataFinal;
                despesa.odometro = odometro;
                // Name and note are joined by a space and then trimmed, so an empty note leaves
                // just the name.
                despesa.observacao = (name + " " + note).trim();
                despesaDao.insertLocal(despesa);
                int despesaId = despesaDao.size;

                // Looks up the same id_pattern again. The link row takes its type from the pattern
                // name, and its value is costpart plus costwork; for example, 40 and 25 give 65.
                CsvRecord pattern_mess = findPattern(pattern_id);
                if (pattern_mess != null) {
                    DespesaTipoDespesaDTO despesaTipo = new DespesaTipoDespesaDTO(context);
                    despesaTipo.idDespesa = despesaId;
                    despesaTipo.idTipoDespesa = getExpenseTypeId(pattern_mess.cellValue);
                    despesaTipo.valor = costPart + costWork;
                    despesaTipoDao.insertLocal(despesaTipo);
                }
                return;
            }

            // Categoria 6 vira receita
            if (pattern_final.rowIndex == 6) {
                importIncome(columns, values);
                return;
            }

            // Demais categorias: o tipo registrado na categoria decide entre serviço e receita
            ImportFlag category = categoriesById.containsKey(pattern_final.rowIndex) ? categoriesById.get(pattern_final.rowIndex) : null;
            if (category == null) return;

            if (category.enabled) {
                importService(columns, values);
            } else {
                importIncome(columns, values);
            }
            return;
        }

        if (section.equalsIgnoreCase("### pattern info"))
        {
            String _id = getColumnValue("_id", columns, values);
            int id = AppUtils.parseIntSafe(context, _id);

            String id_category = getColumnValue("id_category", columns, values);
            int categoryId = AppUtils.parseIntSafe(context, id_category);

            String name = getColumnValue("name", columns, values);

            CsvRecord cell = new CsvRecord();
            cell.cellValue = name;
            cell.rowIndex = categoryId;
            // A repeated id replaces the earlier entry.
            patternsById.put(id, cell);
            return;
        }

        if (section.equalsIgnoreCase("### category info"))
        {
            String _id = getColumnValue("_id", columns, values);
            int id = AppUtils.parseIntSafe(context, _id);

            String name = getColumnValue("name", columns, values);

            String expense_type = getColumnValue("expense_type", columns, values);
            boolean type = AppUtils.isTrueString(expense_type);

            ImportFlag flag = new ImportFlag();
            flag.enabled = type;
            // A repeated id replaces the earlier flag.
            categoriesById.put(id, flag);
            return;
        }
    }

    /**
     * Procura a definição de um "Padrão" de despesa ou serviço previamente em memória.
     */
    public final CsvRecord findPattern(int patternId) {
        // Returns null for ids never stored; every caller treats null as a reason to skip or to
        // leave out the type link.
        if (patternsById.containsKey(patternId))
            return patternsById.get(patternId);
        return null;
    }

    /**
     * Importa um padrão de registro como uma Receita.
     */
    public final void importIncome(String[] columns, String[] values) {
        String id_vehicle = getColumnValue("id_vehicle", columns, values);
        int vehicleId = getVehicleId(id_vehicle);
        // Same vehicle, date and odometer rules as importService. Unlike it, nothing at all is
        // inserted when the pattern is unknown.
        if (vehicleId == 0) return;

        String date = getColumnValue("date", columns, values);
        Date dataFinal;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
            dataFinal = sdf.parse(date);
        } catch (Exception e) {
            dataFinal = new Date();
        }

        String mileage = getColumnValue("mileage", columns, values);
        double odometro = parseWholeNumber(mileage);
        if (odometro == 0) return;

        String id_pattern = getColumnValue("id_pattern", columns, values);
        int patternId = AppUtils.parseIntSafe(context, id_pattern);

        String costpart = getColumnValue("costpart", columns, values);
        double costPart = AppUtils.parseDoubleLocalized(costpart);
        String costwork = getColumnValue("costwork", columns, values);
        double costWork = AppUtils.parseDoubleLocalized(costwork);
        String name = getColumnValue("name", columns, values);
        String note = getColumnValue("note", columns, values);

        CsvRecord pattern = findPattern(patternId);
        if (pattern != null)
        {
            ReceitaDTO receita = new ReceitaDTO(context);
            receita.idVeiculo = vehicleId;
            receita.data = dataFinal;
            receita.odometro = odometro;
            // The income type comes from the pattern's name, and the amount is costpart plus
            // costwork.
            receita.idTipoReceita = getIncomeTypeId(pattern.cellValue);
            receita.valor = costPart + costWork;
            receita.observacao = (name + " " + note).trim();
            receitaDao.insertLocal(receita);
        }
    }

    /**
     * Importa um padrão de registro como um Serviço.
     */
    public final void importService(String[] columns, String[] values) {
        String id_vehicle = getColumnValue("id_vehicle", columns, values);
        int vehicleId = getVehicleId(id_vehicle);
        // Only id_vehicle is consulted here, unlike the records branch, which also tries the
        // vehicle column.
        if (vehicleId == 0) return;

        String date = getColumnValue("date", columns, values);
        Date dataFinal;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
            dataFinal = sdf.parse(date);
        } catch (Exception e) {
            dataFinal = new Date();
        }

        String mileage = getColumnValue("mileage", columns, values);
        double odometro = parseWholeNumber(mileage);
        if (odometro == 0) return;

        String id_pattern = getColumnValue("id_pattern", columns, values);
        int patternId = AppUtils.parseIntSafe(context, id_pattern);

        String costpart = getColumnValue("costpart", columns, values);
        double costPart = AppUtils.parseDoubleLocalized(costpart);
        String costwork = getColumnValue("costwork", columns, values);
        double costWork = AppUtils.parseDoubleLocalized(costwork);
        String name = getColumnValue("name", columns, values);
        String note = getColumnValue("note", columns, values);

        ServicoDTO servico = new ServicoDTO(context);
        servico.idVeiculo = vehicleId;
        servico.data = dataFinal;
        servico.odometro = odometro;
        servico.observacao = (name + " " + note).trim();
        // The service row is inserted before the pattern check, so a row with an unknown pattern
        // still produces a service with no type link. Its id is read from the DAO's size right
        // after the insert.
        servicoDao.insertLocal(servico);
        int servicoId = servicoDao.size;

        CsvRecord pattern = findPattern(patternId);
        if (pattern != null)
        {
            ServicoTipoServicoDTO servTipo = new ServicoTipoServicoDTO(context);
            servTipo.idServico = servicoId;
            // The link row carries the type resolved from the pattern name and the summed cost of
            // parts and work.
            servTipo.idTipoServico = getServiceTypeId(pattern.cellValue);
            servTipo.valor = costPart + costWork;
            servicoTipoDao.insertLocal(servTipo);
        }
    }
}
