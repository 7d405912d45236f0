/*
 * Reads the current revision and appends each changedType element's text in document order,
 * keeping duplicates. Revision text that is not an int throws NumberFormatException.
 */
package resto.xml.sax;

import resto.server.dto.EntitiesUpdate;

public class EntitiesUpdateServerResultHandler extends ServerResultHandler<EntitiesUpdate> {

    public EntitiesUpdateServerResultHandler() {
        super(new EntitiesUpdate());
    }

    @Override
    protected void end(String name, String text) {
        switch (name) {
            case "revision" -> result.setRevision(Integer.parseInt(text));
            case "changedType" -> result.getChangedTypes().add(text);
        }
    }
}
