/*
 * Mutable holder for one settings entry: type, id, title, count, and enabled and visible flags.
 */
package app.util3;

public final class Settings {
    
    public int type;
    public boolean enabled;
    public int id;
    public boolean visible;
    public int count;
    public String title;
}
