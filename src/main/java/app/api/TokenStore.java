/*
 * Abstracts keeping or discarding a WsToken, and implementations decide where it is stored.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsToken;

public interface TokenStore {
    void saveToken(WsToken wsToken);
    void clearToken();
}
