/*
 * Declares a Feign HTTP client for the transport server. Each method is bound by its @RequestLine
 * template to a POST on a fixed path, and its single argument goes to the client's configured
 * encoder as the request body. Only the two image calls return a decoded response; every update
 * returns void, so the caller sees only whether the call succeeded or threw. The exchange request
 * types shown with this interface extend CrmIdRmsRequest and carry a request type, revision,
 * timestamp and crmId. The employee update is the exception: it uses a revisioned request without
 * a crmId.
 */
package resto.transport.api;

import feign.RequestLine;

import resto.transport.api.dto.ImageUploadRequest;
import resto.transport.api.dto.ImageUploadResponse;
import resto.transport.exchange.CafeSetupUpdateRequest;
import resto.transport.exchange.CitiesUpdateRequest;
import resto.transport.exchange.CorporationUpdateRequest;
import resto.transport.exchange.DeliveryCancelCauseUpdateRequest;
import resto.transport.exchange.DeliveryConfirmationSettingsUpdateRequest;
import resto.transport.exchange.DeliveryRestrictionsOut;
import resto.transport.exchange.DeliverySettingsUpdateRequest;
import resto.transport.exchange.DiscountsUpdateRequest;
import resto.transport.exchange.EmployeesUpdateRequest;
import resto.transport.exchange.IikoCard51SettingsUpdateRequest;
import resto.transport.exchange.MarketingSourceUpdateRequest;
import resto.transport.exchange.NomenclatureUploadRequest;
import resto.transport.exchange.OrderTypesUpdateRequest;
import resto.transport.exchange.PaymentTypesUpdateRequest;
import resto.transport.exchange.ProductCategoriesUpdateRequest;
import resto.transport.exchange.RegionsUpdateRequest;
import resto.transport.exchange.RemovalTypeUpdateRequest;
import resto.transport.exchange.RestaurantSectionUpdateRequest;
import resto.transport.exchange.SectionSchemasUpdateRequest;
import resto.transport.exchange.StreetsUpdateRequest;
import resto.transport.exchange.TablesUpdateRequest;
import resto.transport.exchange.TerminalGroupsUpdateRequest;
import resto.transport.exchange.TerminalStatusRequest;
import resto.transport.exchange.TipsTypesUpdateRequest;

public interface TransportClient {

    // resource: /api/image
    @RequestLine("POST /api/image/getUploadedImagesInfo")
    ImagesLinksResponse getImagesLinks(ImagesLinksRequest request);

    // resource: /api/products
    @RequestLine("POST /api/products/uploadImage")
    ImageUploadResponse uploadImage(ImageUploadRequest imageUploadRequest);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateCafeSetup")
    void updateCafeSetup(CafeSetupUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateCorporation")
    void updateCorporation(CorporationUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateCities")
    void updateCities(CitiesUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateCancelCauses")
    void updateCancelCauses(DeliveryCancelCauseUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateDeliveryConfirmationSettings")
    void updateDeliveryConfirmationSettings(DeliveryConfirmationSettingsUpdateRequest request);

    //resource: /api/geolocation
    @RequestLine("POST /api/geolocation/updateDeliveryRestrictions")
    void updateDeliveryRestrictions(DeliveryRestrictionsOut request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateDeliverySettings")
    void updateDeliverySettings(DeliverySettingsUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateDiscountCardTypes")
    void updateDiscountCardTypes(DiscountsUpdateRequest request);

    //resource: /api/employees
    @RequestLine("POST /api/employees/updateEmployee")
    void updateEmployee(EmployeesUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateIikoCard51Settings")
    void updateIikoCard51Settings(IikoCard51SettingsUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateMarketingSources")
    void updateMarketingSources(MarketingSourceUpdateRequest request);

    // resource: /api/products
    @RequestLine("POST /api/products/updateNomenclature")
    void updateNomenclature(NomenclatureUploadRequest nomenclatureUploadRequest);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateOrderTypes")
    void updateOrderTypes(OrderTypesUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updatePaymentTypes")
    void updatePaymentTypes(PaymentTypesUpdateRequest request);

    // resource: /api/products
    @RequestLine("POST /api/products/updateProductCategories")
    void updateProductCategories(ProductCategoriesUpdateRequest productCategoriesUpdateRequest);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateRegions")
    void updateRegions(RegionsUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateRemovalTypes")
    void updateRemovalTypes(RemovalTypeUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateRestaurantSections")
    void updateRestaurantSections(RestaurantSectionUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateSectionSchemas")
    void updateSectionSchemas(SectionSchemasUpdateRequest sectionSchemasUpdateRequest);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateStreets")
    void updateStreets(StreetsUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateTables")
    void updateTables(TablesUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateTerminalGroups")
    void updateTerminalGroups(TerminalGroupsUpdateRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateTerminalStatus")
    void updateTerminalStatus(TerminalStatusRequest request);

    //resource: /api/dictionaries
    @RequestLine("POST /api/dictionaries/updateTipsTypes")
    void updateTipsTypes(TipsTypesUpdateRequest request);

}
