package advertising;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Watchdog de coleta da Advertising ID: encerra o cliente se o tempo limite
 * for atingido ou se a espera for interrompida.
 */
public final class AdvertisingIdWatchdog extends Thread {
    
    /**
     * A weak reference, so this watchdog does not keep the client alive.
     */
    public final WeakReference clientRef;
    public final long timeoutMillis;
    public final CountDownLatch finishedLatch;
    public boolean timedOut = false;
    
    public AdvertisingIdWatchdog(AdvertisingIdClient clientAd, long timeoutInMilliSeconds) {
        clientRef = new WeakReference(clientAd);
        timeoutMillis = timeoutInMilliSeconds;
        finishedLatch = new CountDownLatch(1);
        timedOut = false;
        // The thread starts itself, so the timeout counts from construction.
        start();
    }
    
    @Override
    public final void run() {
        try {
            // If finishedLatch is not counted down within timeoutMillis, finish() is called on the
            // client. Interruption is handled the same way. timedOut is set only when the client
            // still exists.
            if (!finishedLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                AdvertisingIdClient advertisingIdClient = (AdvertisingIdClient) clientRef.get();
                if (advertisingIdClient != null) {
                    advertisingIdClient.finish();
                    timedOut = true;
                }
            }
        } catch (InterruptedException ex) {
            AdvertisingIdClient advertisingIdClient = (AdvertisingIdClient) clientRef.get();
            if (advertisingIdClient != null) {
                advertisingIdClient.finish();
                timedOut = true;
            }
        }
    }
    
}
