package resto.server.api.v2;

import feign.Request;
import feign.RequestTemplate;
import feign.Target;

import resto.credential.RmsCredentialsProvider;

/**
 * The RMS base URL + "/api/v2", read from the provider at each call.
 */
public class RmsApiV2Target implements Target<RmsApiV2Client> {

    private final RmsCredentialsProvider credentialsProvider;

    public RmsApiV2Target(RmsCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public Class<RmsApiV2Client> type() {
        return RmsApiV2Client.class;
    }

    @Override
    public String name() {
        return "rms-api-v2";
    }

    @Override
    public String url() {
        return credentialsProvider.getUrl() + "/api/v2";
    }

    @Override
    public Request apply(RequestTemplate input) {
        if (!input.url().startsWith("http"))
            input.target(url());
        return input.request();
    }
}
