package resto.server.api.token;

import feign.Param;
import feign.RequestLine;

public interface RmsTokenClient {

    /**
     * Logs in; the answer is the token text that the v2 and v3 calls carry.
     */
    @RequestLine("GET /api/auth?login={login}&pass={password}")
    String getToken(@Param("login") String login, @Param("password") String password);
}
