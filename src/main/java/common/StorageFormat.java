package common;

import java.text.DecimalFormat;

public final class StorageFormat {
    private StorageFormat() {
    }

    /** A byte count in the largest 1024-based unit under 1024 (after rounding to one decimal), e.g. "1 GB". */
    public static String formatBytes(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (Math.round(value * 10) / 10.0 >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(value) + " " + units[unit];
    }
}
