/*
 * Carries the full list of cities under UPDATE_CITIES, with revision, timestamp and crmId.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.CityInfo;

public class CitiesUpdateRequest extends CrmIdRmsRequest {
    private List<CityInfo> cities;

    public CitiesUpdateRequest(List<CityInfo> cities, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_CITIES, revision, timestamp, crmId);
        this.cities = cities;
    }

    /**
     * Prints only the count and the revision. For example, three cities at revision 7 give
     * {CityInfo[3], revision=7}. A null list throws here.
     */
    @Override
    public String toString() {
        return String.format("{CityInfo[%d], revision=%d}", cities.size(), getRevision());
    }

    public List<CityInfo> getCities() {
        return cities;
    }
}
