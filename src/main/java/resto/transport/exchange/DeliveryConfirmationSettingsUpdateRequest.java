/*
 * Wraps one DeliveryConfirmationSettings object in an UPDATE_DELIVERY_CONFIRMATION_SETTINGS
 * request with revision, timestamp and crmId. There is no toString override here, so logging uses
 * the inherited one.
 */
package resto.transport.exchange;

import resto.transport.model.DeliveryConfirmationSettings;

public class DeliveryConfirmationSettingsUpdateRequest extends CrmIdRmsRequest {

    private DeliveryConfirmationSettings deliveryConfirmationSettings;

    public DeliveryConfirmationSettingsUpdateRequest(DeliveryConfirmationSettings deliveryConfirmationSettings,
                                                     int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_DELIVERY_CONFIRMATION_SETTINGS, revision, timestamp, crmId);
        this.deliveryConfirmationSettings = deliveryConfirmationSettings;
    }

    public DeliveryConfirmationSettings getDeliveryConfirmationSettings() {
        return deliveryConfirmationSettings;
    }
}
