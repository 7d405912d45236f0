/*
 * Collects delivery terminals. Each terminal element opens a Terminal, child elements fill it, and
 * the closing terminal tag adds it to the list.
 */
package resto.xml.sax;

import resto.server.dto.DeliveryTerminalList;
import resto.server.dto.DeliveryTerminalList.Terminal;

public class DeliveryTerminalListServerResultHandler extends ServerResultHandler<DeliveryTerminalList> {

    private Terminal terminal;

    public DeliveryTerminalListServerResultHandler() {
        super(new DeliveryTerminalList());
    }

    @Override
    protected void start(String name) {
        if (name.equals("terminal"))
            terminal = new Terminal();
    }

    @Override
    protected void end(String name, String text) {
        // Elements outside a terminal carry nothing this handler keeps, so they are skipped.
        if (terminal == null)
            return;
        switch (name) {
            case "id" -> terminal.setId(text);
            case "terminalGroupId" -> terminal.setTerminalGroupId(text);
            case "name" -> terminal.setName(text);
            // The field is reset after the add, so elements after this tag cannot change a
            // terminal that is already stored.
            case "terminal" -> {
                result.getTerminals().add(terminal);
                terminal = null;
            }
        }
    }
}
