/*
 * Bundles the product nomenclature (products, groups, hierarchies and sizes) into one
 * UPDATE_NOMENCLATURES request and hands the revision, timestamp and crmId to CrmIdRmsRequest.
 * Each list is kept by reference, and its getter returns that same list. Changes a caller makes to
 * a list after construction therefore show up in the request.
 */
package resto.transport.exchange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.transport.model.Product;
import resto.transport.model.ProductsGroup;
import resto.transport.model.ProductsHierarchy;
import resto.transport.model.Size;

public class NomenclatureUploadRequest extends CrmIdRmsRequest {
    @NotNull
    private List<Product> products;
    @NotNull
    private List<ProductsGroup> groups;
    @NotNull
    private List<ProductsHierarchy> productHierarchies;
    @NotNull
    private List<Size> sizes;

    public NomenclatureUploadRequest(@NotNull List<Product> products,
                                     @NotNull List<ProductsGroup> groups,
                                     @NotNull List<ProductsHierarchy> productHierarchies,
                                     @NotNull List<Size> sizes,
                                     int revision,
                                     long timestamp,
                                     String crmId) {
        super(RmsRequestType.UPDATE_NOMENCLATURES, revision, timestamp, crmId);
        this.products = products;
        this.groups = groups;
        this.productHierarchies = productHierarchies;
        this.sizes = sizes;
    }

    /**
     * For example, 3 products, 1 group, no hierarchies and 2 sizes at revision 5 give {Product[3],
     * ProductsGroup[1], ProductsHierarchy[0], Size[2], revision=5}.
     */
    @Override
    public String toString() {
        return String.format("{Product[%d], ProductsGroup[%d], ProductsHierarchy[%d], Size[%d], revision=%d}",
                products.size(),
                groups.size(),
                productHierarchies.size(),
                sizes.size(),
                getRevision()
        );
    }

    @NotNull
    public List<Product> getProducts() {
        return products;
    }

    @NotNull
    public List<ProductsGroup> getGroups() {
        return groups;
    }

    @NotNull
    public List<ProductsHierarchy> getProductHierarchies() {
        return productHierarchies;
    }

    @NotNull
    public List<Size> getSizes() {
        return sizes;
    }
}
