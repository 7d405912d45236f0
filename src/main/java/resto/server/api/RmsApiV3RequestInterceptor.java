/*
 * Marks each v3 request as sending and accepting UTF-8 XML, the format of that API's bodies and
 * replies.
 */
package resto.server.api;

import feign.RequestInterceptor;
import feign.RequestTemplate;

public class RmsApiV3RequestInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        template.header("Content-Type", "text/xml; charset=utf-8");
        template.header("Accept", "text/xml");
    }
}
