/*
 * Turns login refusals into LoginRefusedException and leaves all other errors to Feign's default
 * decoder.
 */
package resto.server.api.token;

import feign.Response;
import feign.codec.ErrorDecoder;

/**
 * 401 and 403 mean the RMS refused the login; the rest is Feign's default.
 */
public class RmsTokenClientErrorDecoder implements ErrorDecoder {

    private final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

    @Override
    public Exception decode(String methodKey, Response response) {
        // LoginRefusedException is not a RetryableException, so Feign does not retry a refused
        // login.
        if (response.status() == 401 || response.status() == 403)
            return new LoginRefusedException("The RMS refused the login (HTTP " + response.status() + ").");
        return defaultDecoder.decode(methodKey, response);
    }

    /**
     * Unchecked, so it can pass through RmsTokenClient, whose method declares no exceptions.
     */
    public static class LoginRefusedException extends RuntimeException {
        public LoginRefusedException(String message) {
            super(message);
        }
    }
}
