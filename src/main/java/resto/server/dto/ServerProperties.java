/*
 * The RMS's crmId, which the rms services stamp on their answers to the transport, and the server
 * name.
 */
package resto.server.dto;

import lombok.Data;

@Data
public class ServerProperties {
    private String crmId;
    private String serverName;
}
