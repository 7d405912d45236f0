/*
 * Wraps one IikoCard51Settings object in an UPDATE_IIKO_CARD_51_SETTINGS request; the revision,
 * timestamp and crmId go straight to the CrmIdRmsRequest constructor.
 */
package resto.transport.exchange;

import resto.transport.model.IikoCard51Settings;

public class IikoCard51SettingsUpdateRequest extends CrmIdRmsRequest {
    private IikoCard51Settings iikoCard51Settings;

    /**
     * The settings reference is stored as given, and this class has no toString override, so
     * logging uses the inherited form.
     */
    public IikoCard51SettingsUpdateRequest(IikoCard51Settings iikoCard51Settings,
                                           int revision,
                                           long timestamp,
                                           String crmId) {
        super(RmsRequestType.UPDATE_IIKO_CARD_51_SETTINGS, revision, timestamp, crmId);
        this.iikoCard51Settings = iikoCard51Settings;
    }

    public IikoCard51Settings getIikoCard51Settings() {
        return iikoCard51Settings;
    }
}
