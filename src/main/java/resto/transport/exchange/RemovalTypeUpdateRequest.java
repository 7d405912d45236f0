/*
 * Sends a list of RemovalType entries as an UPDATE_REMOVAL_TYPES request; the revision, timestamp
 * and crmId go to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.RemovalType;

public class RemovalTypeUpdateRequest extends CrmIdRmsRequest {
    private List<RemovalType> removalTypes;

    public RemovalTypeUpdateRequest(List<RemovalType> removalTypes, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_REMOVAL_TYPES, revision, timestamp, crmId);
        this.removalTypes = removalTypes;
    }

    /**
     * Prints the count and the revision, for example {RemovalType[2], revision=8}. A null list
     * would fail at the size call.
     */
    @Override
    public String toString() {
        return String.format("{RemovalType[%d], revision=%d}",
                removalTypes.size(), getRevision());
    }

    public List<RemovalType> getRemovalTypes() {
        return removalTypes;
    }
}
