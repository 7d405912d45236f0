/*
 * Reports terminal statuses as an UPDATE_TERMINAL_STATUS request. It extends RmsRequest directly,
 * so it holds its own crmId and timestamp and carries no revision.
 */
package resto.transport.exchange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.transport.model.TerminalStatus;

public class TerminalStatusRequest extends RmsRequest {
    @NotNull
    private String crmId;
    private long timestamp;
    @NotNull
    private List<TerminalStatus> terminalStatuses;

    /**
     * The crmId and the status list are annotated non-null; the list is kept by reference, and
     * toString reads its size.
     */
    public TerminalStatusRequest(@NotNull String crmId,
                                 long timestamp,
                                 @NotNull List<TerminalStatus> terminalStatuses) {
        super(RmsRequestType.UPDATE_TERMINAL_STATUS);
        this.crmId = crmId;
        this.timestamp = timestamp;
        this.terminalStatuses = terminalStatuses;
    }

    /**
     * The output has no braces and no revision, for example TerminalStatus[4].
     */
    @Override
    public String toString() {
        return String.format("TerminalStatus[%d]", terminalStatuses.size());
    }

    @NotNull
    public String getCrmId() {
        return crmId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @NotNull
    public List<TerminalStatus> getTerminalStatuses() {
        return terminalStatuses;
    }
}
