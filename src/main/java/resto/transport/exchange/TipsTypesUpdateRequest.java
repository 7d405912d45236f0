/*
 * Sends a list of TipsType entries as an UPDATE_TIPS_TYPES request; the revision, timestamp and
 * crmId go to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.TipsType;

public class TipsTypesUpdateRequest extends CrmIdRmsRequest {
    private List<TipsType> tipsTypes;

    public TipsTypesUpdateRequest(List<TipsType> tipsTypes, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_TIPS_TYPES, revision, timestamp, crmId);
        this.tipsTypes = tipsTypes;
    }

    /**
     * Prints only the count and the revision, for example {TipsType[3], revision=2}.
     */
    @Override
    public String toString() {
        return String.format("{TipsType[%d], revision=%d}",
                tipsTypes.size(), getRevision());
    }

    public List<TipsType> getTipsTypes() {
        return tipsTypes;
    }
}
