/*
 * Terminals, each with its id, name and the id of its terminal group.
 */
package resto.server.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class DeliveryTerminalList {
    private List<Terminal> terminals = new ArrayList<>();

    @Data
    public static class Terminal {
        private String id;
        private String terminalGroupId;
        private String name;
    }
}
