/*
 * Pulls CSV records through a buffered reader. The first call discards skipLines lines, then each
 * call feeds lines to CsvParser until the record closes, so one record can span lines. Locale and
 * both options are stored but not read here.
 */
package csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Locale;

import support.CsvReaderOption;

/**
 * Reads a CSV file one record at a time through a CsvParser, after skipping skipLines lines.
 */
public final class CsvReader {

    public final BufferedReader reader;
    public final CsvParser parser;
    public final Locale locale;
    public final CsvReaderOption lineOption;
    public final CsvReaderOption rowOption;
    public int skipLines;

    public CsvReader(Reader reader, int skipLines, CsvParser parser, Locale locale, CsvReaderOption lineOption, CsvReaderOption rowOption) {
        this.reader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        this.skipLines = skipLines;
        this.parser = parser;
        this.locale = locale;
        this.lineOption = lineOption;
        this.rowOption = rowOption;
    }

    /**
     * The fields of the next record, or null at the end of the file.
     */
    public String[] readNext() throws IOException {
        // The counter reaches zero on the first call, so lines are skipped only once. A shorter
        // file yields null.
        while (skipLines > 0) {
            skipLines--;
            if (reader.readLine() == null) {
                return null;
            }
        }

        ArrayList<String> fields = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean[] inQuotes = new boolean[1];
        String line = reader.readLine();
        if (line == null) {
            return null;
        }
        // For example, the line a,"b leaves the quote open, so the next line c" completes the
        // record as a and b\nc.
        while (!parser.parseLine(line, fields, current, inQuotes)) {
            line = reader.readLine();
            if (line == null) {
                // At end of file inside an open quote, the partial field is kept as the last
                // field.
                fields.add(current.toString());
                break;
            }
        }
        return fields.toArray(new String[0]);
    }
}
