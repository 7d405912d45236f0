package resto.credential;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Production values, from the Tomcat the plugin runs in: the port of its HTTP/1.1 connector, and the
 * user that the RMS publishes in its MBean resto:type=PluginCredentials (read at each call).
 */
public class JmxRmsCredentialsProvider implements RmsCredentialsProvider {

    private static final Logger log = LoggerFactory.getLogger(JmxRmsCredentialsProvider.class);
    private static final String CREDENTIALS_NAME = "resto:type=PluginCredentials";

    private final MBeanServer mbs;
    private final String url;

    private JmxRmsCredentialsProvider(MBeanServer mbs, String url) {
        this.mbs = mbs;
        this.url = url;
    }

    /**
     * Embedded Tomcat registers its connectors under the domain "Tomcat", a standalone one under
     * "Catalina", hence the query by pattern.
     */
    public static JmxRmsCredentialsProvider create(ServletContext servletContext) {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        try {
            for (ObjectName name : mbs.queryNames(new ObjectName("*:type=Connector,*"), null)) {
                if ("HTTP/1.1".equals(mbs.getAttribute(name, "protocol"))) {
                    String url = "http://localhost:" + mbs.getAttribute(name, "localPort") + "/resto";
                    log.info("RMS found at {} (connector {}).", url, name);
                    return new JmxRmsCredentialsProvider(mbs, url);
                }
            }
        } catch (JMException e) {
            throw new IllegalStateException("Could not read the Tomcat connectors.", e);
        }
        throw new IllegalStateException("No HTTP/1.1 connector among the Tomcat MBeans.");
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getLogin() {
        return credential("Login");
    }

    @Override
    public String getPassword() {
        return credential("Password");
    }

    private String credential(String attribute) {
        try {
            return (String) mbs.getAttribute(new ObjectName(CREDENTIALS_NAME), attribute);
        } catch (JMException e) {
            throw new IllegalStateException("Could not read " + attribute + " of " + CREDENTIALS_NAME + ".", e);
        }
    }
}
