/*
 * Caches the RMS login token that all requests share; RmsRequestRetryer clears it, and the next
 * getToken logs in again.
 */
package resto.server.api.token;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.credential.RmsCredentialsProvider;

/**
 * Logs in once and keeps the token until it is invalidated.
 */
public class RmsTokenProvider {

    private static final Logger log = LoggerFactory.getLogger(RmsTokenProvider.class);

    @NotNull
    private final RmsCredentialsProvider credentials;
    @NotNull
    private final RmsTokenClient tokenClient;
    /**
     * Null before the first login and after each invalidate.
     */
    private String token;

    public RmsTokenProvider(@NotNull RmsCredentialsProvider credentials, @NotNull RmsTokenClient tokenClient) {
        this.credentials = credentials;
        this.tokenClient = tokenClient;
    }

    /**
     * Concurrent callers with no token trigger a single login: the others wait and reuse its
     * token. A failed login leaves the token null, so the next call tries again.
     */
    public synchronized String getToken() {
        if (token == null) {
            log.info("Logging in to the RMS at {} as {}.", credentials.getUrl(), credentials.getLogin());
            // The login and password are read from the provider at each login, so changed
            // credentials take effect after invalidate.
            token = tokenClient.getToken(credentials.getLogin(), credentials.getPassword());
        }
        return token;
    }

    public synchronized void invalidate() {
        token = null;
    }
}
