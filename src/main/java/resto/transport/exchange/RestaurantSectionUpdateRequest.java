/*
 * Carries a list of RestaurantSection entries as an UPDATE_RESTAURANT_SECTIONS request and
 * forwards the revision, timestamp and crmId to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.RestaurantSection;

public class RestaurantSectionUpdateRequest extends CrmIdRmsRequest {
    private List<RestaurantSection> restaurantSections;

    /**
     * Stores the list reference as given; later edits by the caller remain visible through the
     * getter.
     */
    public RestaurantSectionUpdateRequest(List<RestaurantSection> restaurantSections,
                                          int revision,
                                          long timestamp,
                                          String crmId) {
        super(RmsRequestType.UPDATE_RESTAURANT_SECTIONS, revision, timestamp, crmId);
        this.restaurantSections = restaurantSections;
    }

    /**
     * Logs only the size and the revision, such as {RestaurantSection[3], revision=5}, never the
     * section contents.
     */
    @Override
    public String toString() {
        return String.format("{RestaurantSection[%d], revision=%d}",
                restaurantSections.size(), getRevision());
    }

    public List<RestaurantSection> getRestaurantSections() {
        return restaurantSections;
    }
}
