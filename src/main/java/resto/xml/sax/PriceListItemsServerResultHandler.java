/*
 * Collects price list items. An item element opens a new Item, productId and price fill it, and
 * the closing item tag adds it to the list.
 */
package resto.xml.sax;

import java.math.BigDecimal;

import resto.server.dto.PriceListItems;

public class PriceListItemsServerResultHandler extends ServerResultHandler<PriceListItems> {

    private PriceListItems.Item item;

    public PriceListItemsServerResultHandler() {
        super(new PriceListItems());
    }

    @Override
    protected void start(String name) {
        if (name.equals("item"))
            item = new PriceListItems.Item();
    }

    @Override
    protected void end(String name, String text) {
        // Elements outside an item are ignored.
        if (item == null)
            return;
        switch (name) {
            case "productId" -> item.setProductId(text);
            // BigDecimal keeps the decimal text exactly, for example "12.50" stays at scale 2.
            // Empty or non-numeric text throws NumberFormatException.
            case "price" -> item.setPrice(new BigDecimal(text));
            case "item" -> {
                result.getItems().add(item);
                item = null;
            }
        }
    }
}
