/*
 * Mutable pair of strings, key and value, both null until set.
 */
package app.util3;

public final class TextPair {
    public String key;
    public String value;
}
