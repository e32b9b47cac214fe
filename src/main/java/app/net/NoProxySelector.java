/*
 * Proxy selector that sends every connection direct. select answers each URI with a one-element
 * list holding Proxy.NO_PROXY, and the shared INSTANCE serves all callers.
 */
package app.net;

import collect.ListUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    /**
     * Connection failures are ignored, and the next select returns the same direct route.
     */
    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override
    public List select(URI uri) {
        // A null URI is rejected with an exception instead of being given a route.
        if (uri == null) {
            throw new IllegalArgumentException("uri must not be null");
        }
        return ListUtils.listOf(Proxy.NO_PROXY);
    }
}
