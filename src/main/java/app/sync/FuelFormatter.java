package app.sync;

import android.content.Context;

import app.util2.MiscUtils;

import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

/**
 * Fuel efficiency of one vehicle, in the form chosen in the settings
 * (ConfiguracaoDTO.fuelEfficiency). Forms 4, 5, 6, 10, 11 and 12 give volume per 100 units of
 * distance, where a lower value is better; the others give distance per unit of volume. Values
 * stay in the units the records are kept in: the vehicle's distance unit and the volume unit of
 * the fuel type.
 */
public final class FuelFormatter {
    public final Context context;
    public final int vehicleId;
    public final int efficiency;
    public final int distanceUnit;

    public FuelFormatter(Context context, int vehicleId) {
        this.context = context;
        this.vehicleId = vehicleId;
        ConfiguracaoDTO configuracao = TabelaDao.getConfiguracao(context);
        this.efficiency = configuracao.fuelEfficiency;
        VeiculoDTO veiculo = new VeiculoDao(context).findByPrimaryKey(vehicleId);
        this.distanceUnit = veiculo != null ? veiculo.getUnidadeDistancia() : 1;
    }

    public boolean isVolumePerDistance() {
        switch (efficiency) {
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                return true;
            default:
                return false;
        }
    }

    /**
     * Efficiency of covering distance with volume; 0 when either is 0 or less.
     */
    public double calculate(double distance, double volume) {
        if (distance <= 0.0d || volume <= 0.0d) {
            return 0.0d;
        }
        return isVolumePerDistance() ? volume * 100.0d / distance : distance / volume;
    }

    /**
     * Label of the efficiency unit for a fuel type, for example "km/L" or "L/100 km".
     */
    public String getUnitLabel(int fuelType) {
        String volume = new OptionsProvider(context, 4).getTipoCombustivel(fuelType).getUnidadeMedida();
        String distance = MiscUtils.distanceUnit(distanceUnit);
        return isVolumePerDistance() ? volume + "/100 " + distance : distance + "/" + volume;
    }
}
