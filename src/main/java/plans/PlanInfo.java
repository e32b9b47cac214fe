package plans;

/** One product on the new plans screen: its shown name, its price and currency, and its period. */
public final class PlanInfo {
    public final String name;
    public double price;
    public final boolean annual;
    // Set from the store's pricing phase; null until the store prices arrive.
    public String currencyCode;

    public PlanInfo(String name, double price, boolean annual) {
        this.name = name;
        this.price = price;
        this.annual = annual;
    }
}
