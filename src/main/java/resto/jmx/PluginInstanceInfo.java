package resto.jmx;

import javax.management.ObjectName;
import javax.servlet.ServletContext;

import resto.util.TomcatUtils;

/**
 * Tells JMX clients which plugin version runs in a web context, and where it is deployed.
 */
public class PluginInstanceInfo implements PluginInstanceInfoMBean {

    private final String version;
    private final String path;

    public PluginInstanceInfo(String version, String path) {
        this.version = version;
        this.path = path;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * One name per virtual host and context path.
     */
    public static String getPluginInstanceInfoName(ServletContext servletContext) {
        return "resto:type=PluginInstanceInfo"
                + ",host=" + ObjectName.quote(TomcatUtils.getVirtualHostname(servletContext))
                + ",context=" + ObjectName.quote(servletContext.getContextPath());
    }
}
