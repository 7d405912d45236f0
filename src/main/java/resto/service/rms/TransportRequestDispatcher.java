/*
 * Routes each transport request by its type to the service that builds the answer, looking the
 * service up in RSL on every call. Types with no revision, or with a long revision, are matched in
 * process. Every other type is cast to an int-revision request and matched again in
 * processRevisionRequest, which logs a warning and returns null for a type it does not know. Each
 * cast relies on the request's class matching its type.
 */
package resto.service.rms;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.RSL;
import resto.rabbitmq.request.TransportDeliveryRestrictionsRequest;
import resto.rabbitmq.request.TransportRequest;
import resto.rabbitmq.request.TransportRevisionIntRequest;
import resto.rabbitmq.request.TransportRevisionLongRequest;
import resto.transport.exchange.RmsRequest;

/**
 * Hands each transport request to the service of its type and returns that service's answer.
 */
@SuppressWarnings("ConstantConditions")
public class TransportRequestDispatcher {

    /**
     * Used only to warn about request types that no service handles.
     */
    private static final Logger log = LoggerFactory.getLogger(TransportRequestDispatcher.class);

    /**
     * Null when no service answers the request's type.
     */
    @Nullable
    public RmsRequest process(@NotNull TransportRequest request) {
        // A request type that carries no int revision needs its own case here, or the cast in the
        // default branch throws ClassCastException before the warning can be logged.
        switch (request.getType()) {
            case SEND_STREETS_UPDATE:
                // Streets take a long revision, unlike the revision types below, so this request
                // is cast to TransportRevisionLongRequest.
                return RSL.get(StreetService.class).getStreets(((TransportRevisionLongRequest) request).getRevision());
            case SEND_TERMINAL_STATUS:
                return RSL.get(TerminalStatusService.class).getTerminalStatus();
            case SEND_DELIVERY_RESTRICTIONS_UPDATE:
                return RSL.get(DeliveryRestrictionsService.class).getDeliveryRestrictions();
            // The only case that writes: the restrictions carried by the request are handed over
            // to be saved, and the service's reply is returned.
            case SAVE_DELIVERY_RESTRICTIONS:
                return RSL.get(DeliveryRestrictionsService.class)
                        .saveDeliveryRestrictions(((TransportDeliveryRestrictionsRequest) request).getDeliveryRestrictions());
            case SEND_CAFE_SETUP_UPDATE:
                return RSL.get(SimpleEntityService.class).getCafeSetup();
            case SEND_CORPORATION_UPDATE:
                return RSL.get(SimpleEntityService.class).getCorporation();
            case SEND_DELIVERY_CONFIRMATION_SETTINGS_UPDATE:
                return RSL.get(SimpleEntityService.class).getDeliveryConfirmationSettings();
            case SEND_DELIVERY_SETTINGS_UPDATE:
                return RSL.get(SimpleEntityService.class).getDeliverySettings();
            case SEND_IIKO_CARD_51_SETTINGS_UPDATE:
                return RSL.get(SimpleEntityService.class).getCard51Settings();
            default:
                return processRevisionRequest((TransportRevisionIntRequest) request);
        }
    }

    /**
     * Reads the revision once and passes it to the matched service, which answers with the items
     * changed after it. For example, SEND_TIPS_TYPES_UPDATE with revision 12 goes to
     * TipsTypeService.getTipsTypes(12).
     */
    @Nullable
    private RmsRequest processRevisionRequest(@NotNull TransportRevisionIntRequest request) {
        int revision = request.getRevision();
        switch (request.getType()) {
            case SEND_CITIES_UPDATE:
                return RSL.get(SimpleEntityService.class).getCities(revision);
            case SEND_REGIONS_UPDATE:
                return RSL.get(SimpleEntityService.class).getRegions(revision);
            case SEND_DELIVERY_CANCEL_CAUSE_UPDATE:
                return RSL.get(SimpleEntityService.class).getCancelCauses(revision);
            case SEND_MARKETING_SOURCE_UPDATE:
                return RSL.get(SimpleEntityService.class).getMarketingSources(revision);
            case SEND_ORDER_TYPES_UPDATE:
                return RSL.get(SimpleEntityService.class).getOrderTypes(revision);
            case SEND_PRODUCT_CATEGORIES_UPDATE:
                return RSL.get(SimpleEntityService.class).getProductCategories(revision);
            case SEND_PRODUCT_ITEM_CATEGORIES_UPDATE:
                return RSL.get(SimpleEntityService.class).getProductItemCategories(revision);
            case SEND_REMOVAL_TYPES_UPDATE:
                return RSL.get(SimpleEntityService.class).getRemovalTypes(revision);
            case SEND_TERMINAL_GROUPS_UPDATE:
                return RSL.get(SimpleEntityService.class).getTerminalGroups(revision);
            case SEND_RESTAURANT_SECTIONS_UPDATE:
                return RSL.get(RestaurantSectionService.class).getRestaurantSections(revision);
            case SEND_TABLES_UPDATE:
                return RSL.get(RestaurantSectionService.class).getTables(revision);
            case SEND_SECTION_SCHEMAS_UPDATE:
                return RSL.get(RestaurantSectionService.class).getSectionSchemas(revision);
            case SEND_PAYMENT_TYPES_UPDATE:
                return RSL.get(PaymentTypeService.class).getPaymentTypes(revision);
            case SEND_DISCOUNT_CARD_TYPES_UPDATE:
                return RSL.get(DiscountCardTypeService.class).getDiscountCardTypes(revision);
            case SEND_TIPS_TYPES_UPDATE:
                return RSL.get(TipsTypeService.class).getTipsTypes(revision);
            case SEND_EMPLOYEE_UPDATE:
                return RSL.get(EmployeesService.class).getEmployees(revision);
            case SEND_NOMENCLATURES_UPDATE:
                return RSL.get(NomenclatureService.class).getNomenclature(revision);
            default:
                // Reached only for a type that neither switch handles, and the caller then gets
                // null.
                log.warn("No service for transport request {}.", request.getType());
                return null;
        }
    }
}
