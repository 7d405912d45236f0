/*
 * Carries the discount card types list under UPDATE_DISCOUNT_CARD_TYPES, with revision, timestamp
 * and crmId.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.DiscountCardType;

public class DiscountsUpdateRequest extends CrmIdRmsRequest {
    private List<DiscountCardType> discounts;

    public DiscountsUpdateRequest(List<DiscountCardType> discounts, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_DISCOUNT_CARD_TYPES, revision, timestamp, crmId);
        this.discounts = discounts;
    }

    /**
     * Logs only the size and revision under the DiscountCardTypeInfo label, for example
     * {DiscountCardTypeInfo[4], revision=2}. A null list throws here.
     */
    @Override
    public String toString() {
        return String.format("{DiscountCardTypeInfo[%d], revision=%d}", discounts.size(), getRevision());
    }

    public List<DiscountCardType> getDiscounts() {
        return discounts;
    }
}
