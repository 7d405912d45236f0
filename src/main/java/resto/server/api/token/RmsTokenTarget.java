package resto.server.api.token;

import feign.Target;

import resto.credential.RmsCredentialsProvider;

/**
 * The RMS base URL, read from the provider at each call.
 */
public class RmsTokenTarget extends Target.HardCodedTarget<RmsTokenClient> {

    private final RmsCredentialsProvider credentialsProvider;

    public RmsTokenTarget(RmsCredentialsProvider credentialsProvider) {
        // The URL given here is never used: url() reads the current one at each call.
        super(RmsTokenClient.class, "rms-token", "http://localhost");
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public String url() {
        return credentialsProvider.getUrl();
    }
}
