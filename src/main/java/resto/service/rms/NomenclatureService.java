/*
 * Reads four entity types from the same transport revision, then enriches the changed products.
 * Prices come from the whole RMS price list, not only its changes, and image links come from
 * ImageToTransportService. The request carries the four item lists, the product read's revision,
 * the current time and the crmId.
 */
package resto.service.rms;

import java.math.BigDecimal;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.PriceListItems;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;
import resto.transport.exchange.NomenclatureUploadRequest;
import resto.transport.model.Product;
import resto.transport.model.ProductsGroup;
import resto.transport.model.ProductsHierarchy;
import resto.transport.model.Size;

/**
 * Products, groups, hierarchies and sizes changed after the transport's revision; the products carry
 * their prices and the transport's links of their images.
 */
public class NomenclatureService extends RmsEntityService {

    /**
     * RMS entity types of the nomenclature besides products.
     */
    public static final String PRODUCT_GROUP = "ProductGroup";
    public static final String PRODUCT_HIERARCHY = "ProductHierarchy";
    public static final String PRODUCT_SIZE = "ProductSize";

    @NotNull
    private final ImageToTransportService imageService;

    public NomenclatureService(@NotNull EntityManager entityManager, @NotNull ImageToTransportService imageService) {
        super(entityManager);
        this.imageService = imageService;
    }

    public NomenclatureUploadRequest getNomenclature(int revision) {
        RevisionedItems<Product> products = changed(SubscriptionItemType.PRODUCT, revision, Product.class);
        RevisionedItems<ProductsGroup> groups = entityManager.getEntities(PRODUCT_GROUP, revision, ProductsGroup.class);
        RevisionedItems<ProductsHierarchy> hierarchies =
                entityManager.getEntities(PRODUCT_HIERARCHY, revision, ProductsHierarchy.class);
        RevisionedItems<Size> sizes = entityManager.getEntities(PRODUCT_SIZE, revision, Size.class);

        // Items without a price are dropped, since Collectors.toMap throws on null values. For a
        // product listed twice the later price wins, so p1=10, p1=12, p2=null gives {p1=12}.
        Map<String, BigDecimal> prices = entityManager.getPriceListItems().getItems().stream()
                .filter(item -> item.getPrice() != null)
                .collect(Collectors.toMap(PriceListItems.Item::getProductId, PriceListItems.Item::getPrice, (a, b) -> b));
        // A product missing from the map, such as p2 above, gets a null price.
        products.getItems().forEach(product -> product.setPrice(prices.get(product.getId())));
        // Runs after prices are set, and may upload images to the transport before the request is
        // built.
        imageService.setImageLinks(products.getItems());

        // The revision read first: anything changed while reading the rest comes again next time.
        return new NomenclatureUploadRequest(products.getItems(), groups.getItems(), hierarchies.getItems(),
                sizes.getItems(), products.getRevision(), System.currentTimeMillis(), crmId());
    }
}
