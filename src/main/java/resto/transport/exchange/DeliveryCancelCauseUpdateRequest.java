/*
 * Sends the delivery cancel causes list under UPDATE_DELIVERY_CANCEL_CAUSE, with revision,
 * timestamp and crmId.
 */
package resto.transport.exchange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.transport.model.DeliveryCancelCause;

public class DeliveryCancelCauseUpdateRequest extends CrmIdRmsRequest {

    /**
     * The NotNull marks are annotations only and nothing here enforces them, so a null list would
     * be stored and then throw in toString.
     */
    @NotNull
    private List<DeliveryCancelCause> cancelCauses;

    public DeliveryCancelCauseUpdateRequest(@NotNull List<DeliveryCancelCause> cancelCauses, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_DELIVERY_CANCEL_CAUSE, revision, timestamp, crmId);
        this.cancelCauses = cancelCauses;
    }

    /**
     * Reports only the size and revision, for example {DeliveryCancelCause[2], revision=5}.
     */
    @Override
    public String toString() {
        return String.format("{DeliveryCancelCause[%d], revision=%d}", cancelCauses.size(), getRevision());
    }

    @NotNull
    public List<DeliveryCancelCause> getCancelCauses() {
        return cancelCauses;
    }
}
