/*
 * Splits a locale-like tag into language and country parts at "_" or "-".
 */
package app.util3;

public final class SplitTag {
    public String tag;
    public String label;

    /**
     * Underscore is checked before hyphen, so "pt_BR" and "pt-BR" both give "pt"; a tag with
     * neither separator is returned whole.
     */
    public String language(){
        String newTag = tag;
        if (newTag.contains("_"))
            return newTag.split("_")[0];
        else if (newTag.contains("-"))
            return newTag.split("-")[0];
        else return newTag;
    }

    /**
     * Returns "" when the tag has no separator; a tag ending in its separator, such as "pt_",
     * throws ArrayIndexOutOfBoundsException, because split drops trailing empty strings.
     */
    public String country() {
        String newTag = tag;
        if (newTag.contains("_"))
            return newTag.split("_")[1];
        else if (newTag.contains("-"))
            return newTag.split("-")[1];
        else return "";
    }

}
