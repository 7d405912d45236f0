package resto.server.api.v2;

import feign.Target;

import resto.credential.RmsCredentialsProvider;

/**
 * The RMS base URL + "/api/v2", read from the provider at each call.
 */
public class RmsApiV2Target extends Target.HardCodedTarget<RmsApiV2Client> {

    private final RmsCredentialsProvider credentialsProvider;

    public RmsApiV2Target(RmsCredentialsProvider credentialsProvider) {
        // The URL given here is never used: url() reads the current one at each call.
        super(RmsApiV2Client.class, "rms-api-v2", "http://localhost");
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public String url() {
        return credentialsProvider.getUrl() + "/api/v2";
    }
}
