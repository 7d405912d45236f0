/*
 * A data holder for a cafe's id, name, address and currency ISO name.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class CafeSetup {
    private String id;
    private String name;
    private String address;
    private String currencyIsoName;
}
