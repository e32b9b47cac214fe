/*
 * Mutable holder for a single boolean switch, false until set.
 */
package importer;

public final class ImportFlag {

    public boolean enabled;
}
