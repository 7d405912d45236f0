/*
 * Wraps a single Corporation record in an UPDATE_CORPORATION request, stamping the caller's
 * revision, timestamp and crmId through the CrmIdRmsRequest constructor.
 */
package resto.transport.exchange;

import resto.transport.model.Corporation;

public class CorporationUpdateRequest extends CrmIdRmsRequest{

    private Corporation corporation;

    public CorporationUpdateRequest(Corporation corporation, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_CORPORATION, revision, timestamp, crmId);
        this.corporation = corporation;
    }

    public Corporation getCorporation() {
        return corporation;
    }
}
