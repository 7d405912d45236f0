/*
 * A data holder for whether confirmation is required, and its timeout in minutes.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class DeliveryConfirmationSettings {
    private String id;
    private boolean confirmationRequired;
    private int confirmationTimeoutMinutes;
}
