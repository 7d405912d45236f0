/*
 * Request wrapping one DeliverySettings object, tagged UPDATE_DELIVERY_SETTINGS with the caller's
 * revision, timestamp and crmId, and sent by updateDeliverySettings.
 */
package resto.transport.exchange;

import resto.transport.model.DeliverySettings;

public class DeliverySettingsUpdateRequest extends CrmIdRmsRequest {

    private DeliverySettings deliverySettings;

    public DeliverySettingsUpdateRequest(DeliverySettings deliverySettings, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_DELIVERY_SETTINGS, revision, timestamp, crmId);
        this.deliverySettings = deliverySettings;
    }

    public DeliverySettings getDeliverySettings() {
        return deliverySettings;
    }
}
