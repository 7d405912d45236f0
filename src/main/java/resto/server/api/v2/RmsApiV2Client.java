package resto.server.api.v2;

import com.google.gson.JsonObject;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import resto.server.dto.RevisionedItems;
import resto.transport.exchange.DeliveryRestrictionsIn;

/**
 * The RMS JSON API. Items stay JSON here: EntityManager reads them as the class its caller asks for.
 */
public interface RmsApiV2Client {

    @RequestLine("GET /entities/list?entityType={entityType}&revisionFrom={revisionFrom}")
    RevisionedItems<JsonObject> getEntities(@Param("entityType") String entityType,
                                            @Param("revisionFrom") int revisionFrom);

    /**
     * Replaces the delivery restrictions (the single item of type DeliveryRestrictions).
     */
    @RequestLine("POST /entities/deliveryRestrictions/save")
    @Headers("Content-Type: application/json")
    void saveDeliveryRestrictions(DeliveryRestrictionsIn restrictions);
}
