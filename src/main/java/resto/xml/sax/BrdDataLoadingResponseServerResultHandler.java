/*
 * Reads a street list and its revision. start opens a Street at each street element, and end fills
 * that Street until the street element closes, then adds it to the result.
 */
package resto.xml.sax;

import resto.server.dto.BrdDataLoadingResponse;
import resto.server.dto.BrdDataLoadingResponse.Street;

public class BrdDataLoadingResponseServerResultHandler extends ServerResultHandler<BrdDataLoadingResponse> {

    /**
     * Null outside a street element. This is how end tells top-level fields apart from street
     * fields.
     */
    private Street street;

    public BrdDataLoadingResponseServerResultHandler() {
        super(new BrdDataLoadingResponse());
    }

    @Override
    protected void start(String name) {
        if (name.equals("street"))
            street = new Street();
    }

    @Override
    protected void end(String name, String text) {
        // Outside a street, only revision is read, so id, name and similar elements at top level
        // are ignored. Non-numeric revision text throws NumberFormatException.
        if (street == null) {
            if (name.equals("revision"))
                result.setRevision(Long.parseLong(text));
            return;
        }
        switch (name) {
            case "id" -> street.setId(text);
            case "name" -> street.setName(text);
            case "cityId" -> street.setCityId(text);
            case "deleted" -> street.setDeleted(Boolean.parseBoolean(text));
            // A street is added only when its closing tag is reached, so the result keeps document
            // order.
            case "street" -> {
                result.getStreets().add(street);
                street = null;
            }
        }
    }
}
