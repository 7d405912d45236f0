/*
 * Checks that the transport error decoder marks a 503 as retryable and leaves a 401 as a plain
 * Feign exception, each keeping its status.
 */
package resto.transport.api;

import feign.FeignException;
import feign.RetryableException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static resto.transport.api.HandshakeErrorDecoderTest.response;

class TransportErrorDecoderTest {

    @Test
    void serverErrorsAreRetriedOthersAreNot() {
        TransportErrorDecoder decoder = new TransportErrorDecoder();
        assertEquals(503, assertInstanceOf(RetryableException.class, decoder.decode("m", response(503, "busy"))).status());
        // A client error such as 401 must not be retried, and its status is kept.
        Exception e = decoder.decode("m", response(401, "no"));
        assertFalse(e instanceof RetryableException);
        assertEquals(401, ((FeignException) e).status());
    }
}
