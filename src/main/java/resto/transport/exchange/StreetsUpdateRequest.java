/*
 * Sends a list of StreetInfo entries as an UPDATE_STREETS request through CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.StreetInfo;

public class StreetsUpdateRequest extends CrmIdRmsRequest {
    private List<StreetInfo> streets;

    /**
     * Takes a long revision, where the sibling requests take an int.
     */
    public StreetsUpdateRequest(List<StreetInfo> streets, long revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_STREETS, revision, timestamp, crmId);
        this.streets = streets;
        // Sets the flag inherited from RmsRequest, so isPartial() reports true for every street
        // update.
        isPartial = true;
    }

    @Override
    public String toString() {
        return String.format("{StreetInfo[%d], revision=%d}",
                streets.size(), getRevision());
    }

    public List<StreetInfo> getStreets() {
        return streets;
    }
}
