/*
 * Holds one option entry: fixed kind and numeric flags plus mutable values. The no-arg form gives
 * kind 1 with nothing set. Both other forms give kind 2, primary and secondary values, and a
 * label. One adds a third int and sets numeric to true; the other adds an activity class and sets
 * numeric to false.
 */
package app.util3;

public final class OptionItem {

    public final int      kind;
    public final boolean  numeric;
    public       int      primaryValue;
    public       int      secondaryValue;
    public       int      tertiaryValue;
    public       Class    activityClass;
    public       String   label;

    public OptionItem()
    {
        numeric = false;
        kind    = 1;
    }

    public OptionItem(int primaryValue, int secondaryValue, int tertiaryValue, String label)
    {
        kind                = 2;
        this.primaryValue   = primaryValue;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue  = tertiaryValue;
        numeric             = true;
        this.label          = label;
    }

    public OptionItem(int primaryValue, int secondaryValue, Class activityClass, String label)
    {
        numeric = false;
        kind    = 2;
        this.primaryValue   = primaryValue;
        this.secondaryValue = secondaryValue;
        this.activityClass  = activityClass;
        this.label          = label;
    }

}
