/*
 * Carries a list of ProductCategory entries as an UPDATE_PRODUCT_CATEGORIES request and forwards
 * the revision, timestamp and crmId to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.ProductCategory;

public class ProductCategoriesUpdateRequest extends CrmIdRmsRequest {
    private List<ProductCategory> productCategories;

    /**
     * The int revision is passed up unchanged. The list reference is stored as given, so it must
     * be non-null before toString reads its size.
     */
    public ProductCategoriesUpdateRequest(List<ProductCategory> productCategories,
                                          int revision,
                                          long timestamp,
                                          String crmId) {
        super(RmsRequestType.UPDATE_PRODUCT_CATEGORIES, revision, timestamp, crmId);
        this.productCategories = productCategories;
    }

    /**
     * For example, four categories at revision 2 print as {ProductCategory[4], revision=2}.
     */
    @Override
    public String toString() {
        return String.format("{ProductCategory[%d], revision=%d}",
                productCategories.size(), getRevision());
    }

    public List<ProductCategory> getProductCategories() {
        return productCategories;
    }
}
