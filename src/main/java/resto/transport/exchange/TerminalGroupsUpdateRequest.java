/*
 * Carries a list of TerminalGroup entries as an UPDATE_TERMINAL_GROUPS request and forwards the
 * revision, timestamp and crmId to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.TerminalGroup;

public class TerminalGroupsUpdateRequest extends CrmIdRmsRequest {
    private List<TerminalGroup> terminalGroups;

    /**
     * Stores the list reference as given; the getter returns the same object.
     */
    public TerminalGroupsUpdateRequest(List<TerminalGroup> terminalGroups,
                                       int revision,
                                       long timestamp,
                                       String crmId) {
        super(RmsRequestType.UPDATE_TERMINAL_GROUPS, revision, timestamp, crmId);
        this.terminalGroups = terminalGroups;
    }

    /**
     * Logs the size and the revision, such as {TerminalGroup[1], revision=6}, so the list must be
     * non-null.
     */
    @Override
    public String toString() {
        return String.format("{TerminalGroup[%d], revision=%d}",
                terminalGroups.size(), getRevision());
    }

    public List<TerminalGroup> getTerminalGroups() {
        return terminalGroups;
    }
}
