/*
 * Host callbacks for detail fragments: refresh, and react to a selected option id with a boolean
 * result.
 */
package app.util3;

public interface DetailsListener {
    
    void refresh();
    
    boolean onOptionSelected(int itemId);
}
