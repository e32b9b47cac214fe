/*
 * Chooses an X509Certificate when given the server's certificate.
 */
package app.security;

import java.security.cert.X509Certificate;

public interface CertificateSelector {
    X509Certificate select(X509Certificate serverCert);
}
