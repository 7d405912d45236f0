/*
 * Copies the crmId and serverName element texts into a ServerProperties object, wherever they
 * occur in the result document.
 */
package resto.xml.sax;

import resto.server.dto.ServerProperties;

public class ServerPropertiesServerResultHandler extends ServerResultHandler<ServerProperties> {

    public ServerPropertiesServerResultHandler() {
        super(new ServerProperties());
    }

    @Override
    protected void end(String name, String text) {
        switch (name) {
            case "crmId" -> result.setCrmId(text);
            case "serverName" -> result.setServerName(text);
        }
    }
}
