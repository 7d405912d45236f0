/*
 * Fills one AgentInfo from the terminalId and online elements, wherever they occur. Any online
 * text other than "true" (case ignored) gives false.
 */
package resto.xml.sax;

import resto.server.dto.AgentInfo;

public class AgentInfoServerResultHandler extends ServerResultHandler<AgentInfo> {

    public AgentInfoServerResultHandler() {
        super(new AgentInfo());
    }

    @Override
    protected void end(String name, String text) {
        switch (name) {
            case "terminalId" -> result.setTerminalId(text);
            case "online" -> result.setOnline(Boolean.parseBoolean(text));
        }
    }
}
