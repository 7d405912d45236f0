package resto.transport.api;

import feign.FeignException;
import feign.Response;
import feign.RetryableException;
import feign.codec.ErrorDecoder;

/**
 * A 5xx reply is retried by Feign's retryer; any other error is Feign's default exception.
 */
public class TransportErrorDecoder implements ErrorDecoder {

    private final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

    @Override
    public Exception decode(String methodKey, Response response) {
        if (response.status() >= 500) {
            FeignException e = FeignException.errorStatus(methodKey, response);
            return new RetryableException(response.status(), e.getMessage(),
                    response.request().httpMethod(), e, (Long) null, response.request());
        }
        return defaultDecoder.decode(methodKey, response);
    }
}
