/*
 * Decides whether a failed RMS request is tried again, dropping the token before each retry.
 */
package resto.server.api;

import feign.RetryableException;
import feign.Retryer;

import resto.server.api.token.RmsTokenProvider;

/**
 * Retries at once with a new token, up to maxAttempts attempts in all, then rethrows.
 */
public class RmsRequestRetryer implements Retryer {

    private final RmsTokenProvider tokenProvider;
    private final int maxAttempts;
    private int attempt = 1;

    public RmsRequestRetryer(RmsTokenProvider tokenProvider, int maxAttempts) {
        this.tokenProvider = tokenProvider;
        this.maxAttempts = maxAttempts;
    }

    @Override
    public void continueOrPropagate(RetryableException e) {
        // With maxAttempts 3, failures on attempts 1 and 2 retry and the third rethrows; with
        // maxAttempts 1 or less, nothing is retried.
        if (attempt++ >= maxAttempts)
            throw e;
        // The next getToken call then logs in again when the interceptor is applied for the retry.
        tokenProvider.invalidate();
    }

    @Override
    public Retryer clone() {
        // The count starts again at 1, so each request gets its own attempts.
        return new RmsRequestRetryer(tokenProvider, maxAttempts);
    }
}
