/*
 * Sends a list of Table entries as an UPDATE_TABLES request; the revision, timestamp and crmId go
 * to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.Table;

public class TablesUpdateRequest extends CrmIdRmsRequest {
    private List<Table> tables;

    public TablesUpdateRequest(List<Table> tables, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_TABLES, revision, timestamp, crmId);
        this.tables = tables;
    }

    /**
     * Prints the table count and the revision, for example {Table[10], revision=4}.
     */
    @Override
    public String toString() {
        return String.format("{Table[%d], revision=%d}",
                tables.size(), getRevision());
    }

    public List<Table> getTables() {
        return tables;
    }
}
