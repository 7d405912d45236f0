package resto.util;

import javax.servlet.ServletContext;

public final class TomcatUtils {

    private static final String DEFAULT_HOST = "localhost";

    private TomcatUtils() {
    }

    public static boolean isVirtualHost(ServletContext servletContext) {
        return !DEFAULT_HOST.equals(getVirtualHostname(servletContext));
    }

    /**
     * Tomcat names the virtual server "Engine/host"; the part after the last slash is the host.
     */
    public static String getVirtualHostname(ServletContext servletContext) {
        String serverName = servletContext.getVirtualServerName();
        if (serverName == null || serverName.isEmpty()) {
            return DEFAULT_HOST;
        }
        return serverName.substring(serverName.lastIndexOf('/') + 1);
    }
}
