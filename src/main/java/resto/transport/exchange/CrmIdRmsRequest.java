/*
 * Adds a fixed crmId to a revisioned request. Subclasses pass an int revision, which widens to
 * long here.
 */
package resto.transport.exchange;

public class CrmIdRmsRequest extends RevisionedRmsRequest {

    private String crmId;

    public CrmIdRmsRequest(RmsRequestType type, long revision, long timestamp, String crmId) {
        super(type, revision, timestamp);
        this.crmId = crmId;
    }

    public String getCrmId() {
        return crmId;
    }

}
