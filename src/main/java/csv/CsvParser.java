package csv;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits CSV text into fields: the separator given, '"' as the quote character, and a doubled
 * quote inside a quoted field for a literal quote. A quoted field may span several lines.
 */
public final class CsvParser {

    public final char separator;
    public final Locale locale;

    public CsvParser(char separator, Locale locale) {
        this.separator = separator;
        this.locale = locale;
    }

    /**
     * Parses one line on top of the state of a record still open (pending holds the fields read so
     * far and current the text of the open quoted field). Returns true when the record is
     * complete, false when a quoted field goes on in the next line.
     */
    public boolean parseLine(String line, ArrayList<String> pending, StringBuilder current, boolean[] inQuotes) {
        int i = 0;
        int length = line.length();
        while (i < length) {
            char c = line.charAt(i);
            if (inQuotes[0]) {
                if (c == '"') {
                    if (i + 1 < length && line.charAt(i + 1) == '"') {
                        current.append('"');
                        i++;
                    } else {
                        inQuotes[0] = false;
                    }
                } else {
                    current.append(c);
                }
            } else if (c == '"') {
                inQuotes[0] = true;
            } else if (c == separator) {
                pending.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
            i++;
        }
        if (inQuotes[0]) {
            current.append('\n');
            return false;
        }
        pending.add(current.toString());
        current.setLength(0);
        return true;
    }
}
