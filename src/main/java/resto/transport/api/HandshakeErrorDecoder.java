/*
 * Turns a 4xx handshake refusal into the HandshakeException subclass named by the body's code, and
 * hands every other error to Feign's default decoder. The body can be read only once, so its bytes
 * are kept. When the response is not a known refusal, it is rebuilt with those bytes so the
 * default decoder can still read the body.
 */
package resto.transport.api;

import com.google.gson.Gson;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The transport refuses a handshake with a 4xx status and a JSON body
 * {@code {"code": "...", "handshakeInterval": "hh:mm:ss"}}; each code becomes its own
 * HandshakeException. Any other error is Feign's default exception.
 */
public class HandshakeErrorDecoder implements ErrorDecoder {

    private static final Gson GSON = new Gson();

    private final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

    @Override
    public Exception decode(String methodKey, Response response) {
        // Stays null unless the body was read; once set, the response handed on at the end is
        // rebuilt with these bytes.
        byte[] body = null;
        if (response.body() != null && response.status() >= 400 && response.status() < 500) {
            try {
                body = Util.toByteArray(response.body().asInputStream());
                Refusal refusal = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Refusal.class);
                // A body of JSON null parses to a null refusal, and a refusal with no code or an
                // unknown code falls through to the default decoder.
                if (refusal != null && refusal.code != null) {
                    switch (refusal.code) {
                        case "InvalidFingerPrints":
                            return new InvalidFingerPrintsException("Transport refused the handshake: invalid fingerprints.");
                        case "ExternalSystemNotFound":
                            return new ExternalSystemNotFoundException(
                                    "Transport refused the handshake: unknown crmId.", refusal.handshakeInterval);
                        case "ExchangeDisabled":
                            return new ExchangeDisabledException(
                                    "Transport refused the handshake: exchange is disabled.", refusal.handshakeInterval);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // not a refusal: left to the default decoder
            }
        }
        return defaultDecoder.decode(methodKey, body == null ? response : response.toBuilder().body(body).build());
    }

    /**
     * Gson fills these fields by name from the refusal JSON; handshakeInterval stays null when the
     * body has none.
     */
    private static class Refusal {
        String code;
        String handshakeInterval;
    }
}
