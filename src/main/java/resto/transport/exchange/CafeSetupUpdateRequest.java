/*
 * Request carrying one CafeSetup snapshot, tagged UPDATE_CAFE_SETUP with the caller's revision,
 * timestamp and crmId, and sent through updateCafeSetup.
 */
package resto.transport.exchange;

import resto.transport.model.CafeSetup;

public class CafeSetupUpdateRequest extends CrmIdRmsRequest {

    private CafeSetup cafeSetup;

    public CafeSetupUpdateRequest(CafeSetup cafeSetup, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_CAFE_SETUP, revision, timestamp, crmId);
        this.cafeSetup = cafeSetup;
    }

    public CafeSetup getCafeSetup() {
        return cafeSetup;
    }
}
