package resto.transport.api;

import feign.Headers;
import feign.RequestLine;

import resto.transport.api.dto.HandshakeRequest;
import resto.transport.api.dto.HandshakeResponse;

public interface TransportHandshakeClient {

    /**
     * A refusal comes back as a HandshakeException subclass (see HandshakeErrorDecoder).
     */
    @RequestLine("POST /api/handshake")
    @Headers("Content-Type: application/json")
    HandshakeResponse sendHandshake(HandshakeRequest request);
}
