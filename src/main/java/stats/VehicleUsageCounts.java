package stats;

/**
 * Record counts of one vehicle, filled by VeiculoDao.getVehicleUsageCounts.
 */
public final class VehicleUsageCounts {
    public int refuelCount;
}
