package plans;

/**
 * The plans of the new plans screen as int codes 1 to 8 (0 is none): pro, individual, the fleets of
 * 10, 20, 30, 50 and 100 vehicles and the custom fleet. A code's ordinal is one below it.
 */
public final class PlanCodes {
    private static final String[] NAMES = {"PRO", "INDIVIDUAL", "FROTA_10", "FROTA_20", "FROTA_30",
            "FROTA_50", "FROTA_100", "FROTA_PERSONALIZADA"};

    private PlanCodes() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }

    public static String nameOf(int code) {
        return NAMES[code - 1];
    }

    /** The code of a plan name; an unknown name throws IllegalArgumentException. */
    public static int valueOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) return i + 1;
        }
        throw new IllegalArgumentException("No plan " + name);
    }
}
