package resto.server.api.token;

import feign.Request;
import feign.RequestTemplate;
import feign.Target;

import resto.credential.RmsCredentialsProvider;

/**
 * The RMS base URL, read from the provider at each call.
 */
public class RmsTokenTarget implements Target<RmsTokenClient> {

    private final RmsCredentialsProvider credentialsProvider;

    public RmsTokenTarget(RmsCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public Class<RmsTokenClient> type() {
        return RmsTokenClient.class;
    }

    @Override
    public String name() {
        return "rms-token";
    }

    @Override
    public String url() {
        return credentialsProvider.getUrl();
    }

    @Override
    public Request apply(RequestTemplate input) {
        if (!input.url().startsWith("http"))
            input.target(url());
        return input.request();
    }
}
