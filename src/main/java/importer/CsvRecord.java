/*
 * Mutable holder that pairs a row index with one cell's text.
 */
package importer;

public final class CsvRecord {

    public int rowIndex;
    public String cellValue;
}
