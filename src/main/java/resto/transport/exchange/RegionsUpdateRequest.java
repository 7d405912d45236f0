/*
 * Sends a list of RegionInfo entries as an UPDATE_REGIONS request; the revision, timestamp and
 * crmId go to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.RegionInfo;

public class RegionsUpdateRequest extends CrmIdRmsRequest {
    private List<RegionInfo> regions;

    public RegionsUpdateRequest(List<RegionInfo> regions, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_REGIONS, revision, timestamp, crmId);
        this.regions = regions;
    }

    /**
     * Logs the region count and the revision, such as {RegionInfo[6], revision=3}; the list must
     * be non-null.
     */
    @Override
    public String toString() {
        return String.format("{RegionInfo[%d], revision=%d}",
                regions.size(), getRevision());

    }

    public List<RegionInfo> getRegions() {
        return regions;
    }
}
