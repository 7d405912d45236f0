package resto.transport.model;

import lombok.Data;

/**
 * Filled by TerminalStatusService from the RMS terminals and their agents.
 */
@Data
public class TerminalStatus {
    private String terminalId;
    private String terminalGroupId;
    private String name;
    private boolean online;
}
