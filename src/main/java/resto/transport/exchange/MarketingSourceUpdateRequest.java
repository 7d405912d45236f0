/*
 * Carries a list of MarketingSource entries as an UPDATE_MARKETING_SOURCE request and passes the
 * revision, timestamp and crmId to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.MarketingSource;

public class MarketingSourceUpdateRequest extends CrmIdRmsRequest {
    private List<MarketingSource> marketingSources;

    public MarketingSourceUpdateRequest(List<MarketingSource> marketingSources, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_MARKETING_SOURCE, revision, timestamp, crmId);
        this.marketingSources = marketingSources;
    }

    /**
     * Logs only the list size and the revision; for example, three sources at revision 7 print as
     * {MarketingSource[3], revision=7}. The list must be non-null here.
     */
    @Override
    public String toString() {
        return String.format("{MarketingSource[%d], revision=%d}",
                marketingSources.size(), getRevision());
    }

    public List<MarketingSource> getMarketingSources() {
        return marketingSources;
    }
}
