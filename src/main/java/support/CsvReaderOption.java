package support;

/**
 * A validation option of CsvReader, chosen by kind (5 for lines, 6 for rows). Both kinds accept
 * every line and row.
 */
public final class CsvReaderOption {

    public final int kind;

    public CsvReaderOption(int kind) {
        this.kind = kind;
    }
}
