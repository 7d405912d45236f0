/*
 * Builds the terminal status report: each delivery terminal from the entity manager becomes a
 * TerminalStatus with its id, group, name and its agent's online flag, and the list is sent with
 * the crmId and the current time. Terminals are read afresh on each call, and nothing is kept
 * between calls.
 */
package resto.service.rms;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.transport.exchange.TerminalStatusRequest;
import resto.transport.model.TerminalStatus;

/**
 * The delivery terminals with the online state of their agents.
 */
public class TerminalStatusService extends RmsEntityService {

    public TerminalStatusService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    public TerminalStatusRequest getTerminalStatus() {
        List<TerminalStatus> statuses = entityManager.getDeliveryTerminals().getTerminals().stream().map(terminal -> {
            TerminalStatus status = new TerminalStatus();
            status.setTerminalId(terminal.getId());
            status.setTerminalGroupId(terminal.getTerminalGroupId());
            status.setName(terminal.getName());
            // There is one agent lookup per terminal, so a call makes as many getAgentInfo calls
            // as there are terminals.
            status.setOnline(entityManager.getAgentInfo(terminal.getId()).isOnline());
            return status;
        }).collect(Collectors.toList());
        return new TerminalStatusRequest(crmId(), System.currentTimeMillis(), statuses);
    }
}
