/*
 * Enumerates the kinds of request the transport sends, each bound to a raw route of two segments,
 * such as Dictionaries/SendCafeSetupUpdate.
 */
package resto.rabbitmq.request;

/**
 * Requests that the transport sends to the plugin; the message type on the wire is "pi/" + raw route.
 */
public enum TransportRequestType {
    /**
     * A constant's name and its route need not match word for word:
     * SEND_DELIVERY_CANCEL_CAUSE_UPDATE maps to Dictionaries/SendCancelCausesUpdate, and
     * SEND_TERMINAL_STATUS to Dictionaries/SendTerminalsStatus.
     */
    SEND_CAFE_SETUP_UPDATE("Dictionaries/SendCafeSetupUpdate"),
    SEND_CORPORATION_UPDATE("Dictionaries/SendCorporationUpdate"),
    SEND_CITIES_UPDATE("Dictionaries/SendCitiesUpdate"),
    SEND_DELIVERY_CANCEL_CAUSE_UPDATE("Dictionaries/SendCancelCausesUpdate"),
    SEND_DELIVERY_CONFIRMATION_SETTINGS_UPDATE("Dictionaries/SendDeliveryConfirmationSettingsUpdate"),
    SEND_DELIVERY_RESTRICTIONS_UPDATE("Geolocation/SendDeliveryRestrictionsUpdate"),
    SEND_DELIVERY_SETTINGS_UPDATE("Dictionaries/SendDeliverySettingsUpdate"),
    SEND_DISCOUNT_CARD_TYPES_UPDATE("Dictionaries/SendDiscountCardTypesUpdate"),
    SEND_EMPLOYEE_UPDATE("Employees/SendEmployeeUpdate"),
    SEND_IIKO_CARD_51_SETTINGS_UPDATE("Dictionaries/SendIikoCard51SettingsUpdate"),
    SEND_MARKETING_SOURCE_UPDATE("Dictionaries/SendMarketingSourcesUpdate"),
    SEND_NOMENCLATURES_UPDATE("Products/SendNomenclatureUpdate"),
    SEND_ORDER_TYPES_UPDATE("Dictionaries/SendOrderTypesUpdate"),
    SEND_PAYMENT_TYPES_UPDATE("Dictionaries/SendPaymentTypesUpdate"),
    SEND_PRODUCT_CATEGORIES_UPDATE("Products/SendProductCategoriesUpdate"),
    SEND_PRODUCT_ITEM_CATEGORIES_UPDATE("Products/SendProductItemCategoriesUpdate"),
    SEND_REGIONS_UPDATE("Dictionaries/SendRegionsUpdate"),
    SEND_REMOVAL_TYPES_UPDATE("Dictionaries/SendRemovalTypesUpdate"),
    SEND_RESTAURANT_SECTIONS_UPDATE("Dictionaries/SendRestaurantSectionsUpdate"),
    SEND_SECTION_SCHEMAS_UPDATE("Dictionaries/SendSectionSchemasUpdate"),
    SEND_STREETS_UPDATE("Dictionaries/SendStreetsUpdate"),
    SEND_TABLES_UPDATE("Dictionaries/SendTablesUpdate"),
    SEND_TERMINAL_GROUPS_UPDATE("Dictionaries/SendTerminalGroupsUpdate"),
    SEND_TIPS_TYPES_UPDATE("Dictionaries/SendTipsTypesUpdate"),
    SEND_TERMINAL_STATUS("Dictionaries/SendTerminalsStatus"),
    /**
     * The only route that is not a Send... route; this request asks the plugin to save data rather
     * than send an update.
     */
    SAVE_DELIVERY_RESTRICTIONS("Geolocation/SaveDeliveryRestrictions");

    /**
     * Each constant has a distinct route, so a route maps back to at most one constant; changing a
     * route changes the message type on the wire for that request.
     */
    private final String rawRoute;

    TransportRequestType(String rawRoute) {
        this.rawRoute = rawRoute;
    }

    public String getRawRoute() {
        return rawRoute;
    }
}
