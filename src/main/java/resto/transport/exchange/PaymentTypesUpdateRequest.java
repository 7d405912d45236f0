/*
 * Sends a list of PaymentType entries as an UPDATE_PAYMENT_TYPES request; the revision, timestamp
 * and crmId go to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.PaymentType;

public class PaymentTypesUpdateRequest extends CrmIdRmsRequest {
    private List<PaymentType> paymentTypes;

    public PaymentTypesUpdateRequest(List<PaymentType> paymentTypes, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_PAYMENT_TYPES, revision, timestamp, crmId);
        this.paymentTypes = paymentTypes;
    }

    /**
     * Prints the list size and the revision, for example {PaymentType[5], revision=9}, so the list
     * must be non-null.
     */
    @Override
    public String toString() {
        return String.format("{PaymentType[%d], revision=%d}",
                paymentTypes.size(), getRevision());
    }

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }
}
