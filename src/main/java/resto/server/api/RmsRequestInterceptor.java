package resto.server.api;

import java.util.Collections;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import resto.server.api.token.RmsTokenProvider;

/**
 * Puts the RMS token on every v2 and v3 request. Feign applies interceptors again to the same
 * template on a retry, so the old token is removed first.
 */
public class RmsRequestInterceptor implements RequestInterceptor {

    public static final String TOKEN_HEADER = "X-Resto-Token";

    private final RmsTokenProvider tokenProvider;

    public RmsRequestInterceptor(RmsTokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public void apply(RequestTemplate template) {
        template.header(TOKEN_HEADER, Collections.emptyList());
        template.header(TOKEN_HEADER, tokenProvider.getToken());
    }
}
