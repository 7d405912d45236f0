/*
 * Carries a list of ProductItemCategory entries as an UPDATE_PRODUCT_ITEM_CATEGORIES request and
 * forwards the revision, timestamp and crmId to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.ProductItemCategory;

public class ProductItemCategoryUpdateRequest extends CrmIdRmsRequest {
    private List<ProductItemCategory> productItemCategories;

    /**
     * The list is kept by reference, so getProductItemCategories returns the caller's own list
     * object.
     */
    public ProductItemCategoryUpdateRequest(List<ProductItemCategory> productItemCategories,
                                            int revision,
                                            long timestamp,
                                            String crmId) {
        super(RmsRequestType.UPDATE_PRODUCT_ITEM_CATEGORIES, revision, timestamp, crmId);
        this.productItemCategories = productItemCategories;
    }

    /**
     * Prints only the size and the revision, for example {ProductItemCategory[0], revision=1} for
     * an empty list.
     */
    @Override
    public String toString() {
        return String.format("{ProductItemCategory[%d], revision=%d}",
                productItemCategories.size(), getRevision());
    }

    public List<ProductItemCategory> getProductItemCategories() {
        return productItemCategories;
    }
}
