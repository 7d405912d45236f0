/*
 * A data holder for these card settings: id, enabled flag and server URL.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class IikoCard51Settings {
    private String id;
    private boolean enabled;
    private String serverUrl;
}
