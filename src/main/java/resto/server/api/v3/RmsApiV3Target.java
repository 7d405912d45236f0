package resto.server.api.v3;

import feign.Request;
import feign.RequestTemplate;
import feign.Target;

import resto.credential.RmsCredentialsProvider;

/**
 * The RMS base URL + "/services", read from the provider at each call.
 */
public class RmsApiV3Target implements Target<RmsApiV3Client> {

    private final RmsCredentialsProvider credentialsProvider;

    public RmsApiV3Target(RmsCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public Class<RmsApiV3Client> type() {
        return RmsApiV3Client.class;
    }

    @Override
    public String name() {
        return "rms-api-v3";
    }

    @Override
    public String url() {
        return credentialsProvider.getUrl() + "/services";
    }

    @Override
    public Request apply(RequestTemplate input) {
        if (!input.url().startsWith("http"))
            input.target(url());
        return input.request();
    }
}
