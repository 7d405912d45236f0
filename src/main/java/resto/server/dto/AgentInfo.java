package resto.server.dto;

import lombok.Data;

/**
 * The state of the agent of one terminal.
 */
@Data
public class AgentInfo {
    private String terminalId;
    private boolean online;
}
