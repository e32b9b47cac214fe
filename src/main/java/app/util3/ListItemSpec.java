/*
 * Immutable list-entry spec. The two-argument constructor makes a hidden entry with a null type
 * and zero title and icon resources, while the five-argument constructor makes a visible entry
 * with every field given.
 */
package app.util3;

public final class ListItemSpec {
    public final int id;
    public final Class type;
    public final boolean enabled;
    public final boolean visible;
    public final int titleRes;
    public final int iconRes;

    public ListItemSpec(int id, boolean enabled){
        this.id = id;
        this.enabled = enabled;
        this.visible = false;
        this.type = null;
        this.titleRes = 0;
        this.iconRes = 0;
    }

    public ListItemSpec(int id, Class type, int titleRes, int iconRes, boolean enabled){
        this.id = id;
        this.type = type;
        this.enabled = enabled;
        this.visible = true;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
