/*
 * Immutable item ordered by name, ignoring case.
 */
package app.util3;

public final class SortableItem implements Comparable {
    public final String name;
    public final long id;
    public final String label;
    public final boolean selected;
    
    public SortableItem(long id, String name, String label, boolean selected) {
        this.name=name;
        this.id=id;
        this.label = label;
        this.selected = selected;
    }
    
    @Override
    public final int compareTo(Object o) {
        SortableItem other = (SortableItem) o;
        // Both names are lowercased, so "apple" sorts before "Banana". A null name on this item
        // throws IllegalArgumentException, and the other object must be a SortableItem with a
        // non-null name.
        if (this.name != null)
            return this.name.toLowerCase().compareTo(other.name.toLowerCase());
        else
            throw new IllegalArgumentException();
    }
}
