/*
 * Carries a list of SectionSchema entries as an UPDATE_SECTION_SCHEMAS request and forwards the
 * revision, timestamp and crmId to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.SectionSchema;

public class SectionSchemasUpdateRequest extends CrmIdRmsRequest {
    private List<SectionSchema> sectionSchemas;

    public SectionSchemasUpdateRequest(List<SectionSchema> sectionSchemas,
                                       int revision,
                                       long timestamp,
                                       String crmId) {
        super(RmsRequestType.UPDATE_SECTION_SCHEMAS, revision, timestamp, crmId);
        this.sectionSchemas = sectionSchemas;
    }

    /**
     * Logs only the schema count and the revision; for example, two schemas at revision 11 print
     * as {SectionSchema[2], revision=11}.
     */
    @Override
    public String toString() {
        return String.format("{SectionSchema[%d], revision=%d}",
                sectionSchemas.size(), getRevision());
    }

    public List<SectionSchema> getSectionSchemas() {
        return sectionSchemas;
    }
}
