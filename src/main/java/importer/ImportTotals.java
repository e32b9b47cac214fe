/*
 * Holds a text label paired with a double total, with no behaviour.
 */
package importer;

public final class ImportTotals
{
	public String label;
	public double total;
}
