/*
 * Presents an array of ByteStrings as a random-access list whose size and elements come straight
 * from segments. An int directory array is kept alongside.
 */
package okio;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

public final class ByteStringList extends AbstractList implements RandomAccess {

    public static final int CONSTANT = 0;
    public final ByteString[] segments;
    public final int[] directory;

    public ByteStringList(ByteString[] segments, int[] directory) {
        super();
        this.segments = segments;
        this.directory = directory;
    }

    /**
     * The membership and index lookups return false or -1 for any argument that is not a
     * ByteString, and otherwise delegate to the base list search.
     */
    public final boolean contains(Object obj) {
        if (!(obj instanceof ByteString))
            return false;
        return super.contains((ByteString) obj);
    }

    public final Object get(int i) {
        return segments[i];
    }

    public final int getSize() {
        return segments.length;
    }

    public final int indexOf(Object obj) {
        if (!(obj instanceof ByteString))
            return -1;
        return super.indexOf((ByteString) obj);
    }

    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString))
            return -1;
        return super.lastIndexOf((ByteString) obj);
    }
}
