/*
 * Answers the transport with the payment types changed after its revision, together with the RMS's
 * current revision, the current time and the crmId.
 */
package resto.service.rms;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;
import resto.transport.exchange.PaymentTypesUpdateRequest;
import resto.transport.model.PaymentType;

public class PaymentTypeService extends RmsEntityService {

    public PaymentTypeService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    public PaymentTypesUpdateRequest getPaymentTypes(int revision) {
        RevisionedItems<PaymentType> changed = changed(SubscriptionItemType.PAYMENT_TYPE, revision, PaymentType.class);
        // crmId() is a separate RMS call, made after the entity read.
        return new PaymentTypesUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }
}
