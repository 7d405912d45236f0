package resto.credential;

/**
 * Where the RMS is and the user the plugin logs in as.
 */
public interface RmsCredentialsProvider {

    /**
     * The RMS base URL, e.g. http://localhost:8080/resto.
     */
    String getUrl();

    String getLogin();

    String getPassword();
}
