package resto.server.api;

import feign.Response;
import feign.RetryableException;
import feign.codec.ErrorDecoder;

/**
 * 401 (the RMS no longer knows the token) is retryable, so RmsRequestRetryer can log in again; the rest
 * is Feign's default.
 */
public class RmsClientErrorDecoder implements ErrorDecoder {

    private final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

    @Override
    public Exception decode(String methodKey, Response response) {
        if (response.status() == 401)
            return new RetryableException(401, methodKey + ": the RMS refused the token.",
                    response.request().httpMethod(), (Long) null, response.request());
        return defaultDecoder.decode(methodKey, response);
    }
}
