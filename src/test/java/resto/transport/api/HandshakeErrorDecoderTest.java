/*
 * Checks that the handshake error decoder turns the transport's JSON refusals into their own
 * exceptions, keeping the handshake interval where one is given. Every other error is left to
 * Feign's default decoding with its status and body intact.
 */
package resto.transport.api;

import feign.FeignException;
import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class HandshakeErrorDecoderTest {

    /**
     * Builds a Feign response with the given status and UTF-8 body; shared with
     * TransportErrorDecoderTest.
     */
    static Response response(int status, String body) {
        Request request = Request.create(Request.HttpMethod.POST, "http://localhost/api/x", Collections.emptyMap(),
                null, StandardCharsets.UTF_8, null);
        return Response.builder().status(status).reason("r").request(request).headers(Collections.emptyMap())
                .body(body, StandardCharsets.UTF_8).build();
    }

    private final HandshakeErrorDecoder decoder = new HandshakeErrorDecoder();

    @Test
    void mapsEachRefusalToItsException() {
        assertInstanceOf(InvalidFingerPrintsException.class,
                decoder.decode("m", response(403, "{\"code\":\"InvalidFingerPrints\",\"handshakeInterval\":\"00:01:00\"}")));
        ExternalSystemNotFoundException notFound = assertInstanceOf(ExternalSystemNotFoundException.class,
                decoder.decode("m", response(404, "{\"code\":\"ExternalSystemNotFound\",\"handshakeInterval\":\"00:02:00\"}")));
        assertEquals("00:02:00", notFound.getHandshakeInterval());
        ExchangeDisabledException disabled = assertInstanceOf(ExchangeDisabledException.class,
                decoder.decode("m", response(409, "{\"code\":\"ExchangeDisabled\",\"handshakeInterval\":\"00:05:00\"}")));
        assertEquals("00:05:00", disabled.getHandshakeInterval());
    }

    @Test
    void otherErrorsKeepFeignsDefaultWithTheirBody() {
        // A 404 without JSON, a 400 with an unknown code and a 500 carrying a known code all stay
        // plain Feign exceptions, so mapping needs the expected status as well as the code.
        for (Response r : new Response[]{response(404, "not json"), response(400, "{\"code\":\"Other\"}"),
                response(500, "{\"code\":\"ExchangeDisabled\"}")}) {
            Exception e = decoder.decode("m", r);
            assertFalse(e instanceof HandshakeException, e.toString());
            assertEquals(r.status(), ((FeignException) e).status());
        }
        // The body of an unmapped error remains readable as text.
        assertEquals("not json", ((FeignException) decoder.decode("m", response(404, "not json"))).contentUTF8());
    }
}
