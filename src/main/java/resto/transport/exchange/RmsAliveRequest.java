/*
 * Builds a REPORT_RMS_ALIVE request that carries a plugin version string, which is also the only
 * value its toString prints.
 */
package resto.transport.exchange;

public class RmsAliveRequest extends RmsRequest {
    private String pluginVersion;

    public RmsAliveRequest(String pluginVersion) {
        super(RmsRequestType.REPORT_RMS_ALIVE);
        this.pluginVersion = pluginVersion;
    }

    @Override
    public String toString() {
        return String.format("{pluginVersion=%s}", pluginVersion);
    }

    public String getPluginVersion() {
        return pluginVersion;
    }
}
