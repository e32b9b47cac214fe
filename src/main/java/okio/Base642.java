/*
 * Holds the standard Base64 alphabet as UTF-8 bytes, produced once by Platform.encodeUtf8 in the
 * static initializer.
 */
package okio;

import platform.Platform;

public abstract class Base642 {
    public static final byte[] BASE64;

    static {
        // touches ByteString's static state before encoding
        ByteString empty = ByteString.EMPTY;
        BASE64 = Platform.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        Platform.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
