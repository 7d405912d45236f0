package resto.transport.api.dto;

import lombok.Data;

/**
 * An event subscription of the handshake reply: the entity type name (see SubscriptionItemType).
 */
@Data
public class SubscriptionItem {
    private String name;
}
