package resto.server.api.v3;

import feign.Target;

import resto.credential.RmsCredentialsProvider;

/**
 * The RMS base URL + "/services", read from the provider at each call.
 */
public class RmsApiV3Target extends Target.HardCodedTarget<RmsApiV3Client> {

    private final RmsCredentialsProvider credentialsProvider;

    public RmsApiV3Target(RmsCredentialsProvider credentialsProvider) {
        // The URL given here is never used: url() reads the current one at each call.
        super(RmsApiV3Client.class, "rms-api-v3", "http://localhost");
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public String url() {
        return credentialsProvider.getUrl() + "/services";
    }
}
