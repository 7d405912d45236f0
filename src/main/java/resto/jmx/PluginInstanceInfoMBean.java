/*
 * The JMX interface of PluginInstanceInfo, with read-only Version and Path attributes.
 */
package resto.jmx;

public interface PluginInstanceInfoMBean {

    String getVersion();

    String getPath();
}
