/*
 * Copies the transportUrl and fingerPrints element texts into a HandshakeSettings object. A later
 * element with the same name overwrites an earlier one.
 */
package resto.xml.sax;

import resto.server.dto.HandshakeSettings;

public class HandshakeSettingsServerResultHandler extends ServerResultHandler<HandshakeSettings> {

    public HandshakeSettingsServerResultHandler() {
        super(new HandshakeSettings());
    }

    @Override
    protected void end(String name, String text) {
        switch (name) {
            case "transportUrl" -> result.setTransportUrl(text);
            case "fingerPrints" -> result.setFingerPrints(text);
        }
    }
}
