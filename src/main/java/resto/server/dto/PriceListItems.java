/*
 * Product ids and prices from the RMS price list, which NomenclatureService turns into one price
 * per product.
 */
package resto.server.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PriceListItems {
    private List<Item> items = new ArrayList<>();

    @Data
    public static class Item {
        private String productId;
        private BigDecimal price;
    }
}
