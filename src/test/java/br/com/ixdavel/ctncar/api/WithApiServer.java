package br.com.ixdavel.ctncar.api;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.ApiServer;

/** Test classes that talk to the API stand-in: it runs on ApiServer.PORT for the whole class. */
public abstract class WithApiServer {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Other checkouts on this machine may hold the port for a while: wait for it.
        for (int tries = 0; server == null; Thread.sleep(500)) {
            try {
                server = new ApiServer().start(ApiServer.PORT);
            } catch (java.net.BindException e) {
                if (++tries > 1200) throw e;
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }
}
