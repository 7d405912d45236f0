/*
 * Answers the transport with the discount card types changed after its revision, stamped with the
 * RMS's current revision, the current time and the crmId.
 */
package resto.service.rms;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;
import resto.transport.exchange.DiscountsUpdateRequest;
import resto.transport.model.DiscountCardType;

public class DiscountCardTypeService extends RmsEntityService {

    public DiscountCardTypeService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * A revision of 0 returns every discount card type the RMS holds.
     */
    public DiscountsUpdateRequest getDiscountCardTypes(int revision) {
        RevisionedItems<DiscountCardType> changed = changed(SubscriptionItemType.DISCOUNT_CARD_TYPE, revision, DiscountCardType.class);
        return new DiscountsUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }
}
