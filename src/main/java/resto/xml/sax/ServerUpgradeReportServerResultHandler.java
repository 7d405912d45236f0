/*
 * Keeps only the version element's text and ignores every other element.
 */
package resto.xml.sax;

import resto.server.dto.ServerUpgradeReport;

public class ServerUpgradeReportServerResultHandler extends ServerResultHandler<ServerUpgradeReport> {

    public ServerUpgradeReportServerResultHandler() {
        super(new ServerUpgradeReport());
    }

    @Override
    protected void end(String name, String text) {
        if (name.equals("version"))
            result.setVersion(text);
    }
}
