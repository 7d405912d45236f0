package resto.credential;

import lombok.Value;

/**
 * Development values (env plugin_dev=true): a local RMS, each value replaceable by env rms_url,
 * rms_login, rms_password.
 */
@Value
public class StaticRmsCredentialsProvider implements RmsCredentialsProvider {
    String url;
    String login;
    String password;

    public static StaticRmsCredentialsProvider create(String contextPath) {
        return new StaticRmsCredentialsProvider(env("rms_url", "http://localhost:8080/resto"),
                env("rms_login", "admin"), env("rms_password", ""));
    }

    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value != null ? value : defaultValue;
    }
}
