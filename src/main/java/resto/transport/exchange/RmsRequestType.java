/*
 * Lists the request kinds and maps each one to a route string that begins with Dictionaries,
 * Products, Employees or Geolocation.
 */
package resto.transport.exchange;

/**
 * Route strings are written out separately from the constant names. For example,
 * UPDATE_DELIVERY_CANCEL_CAUSE maps to Dictionaries/UpdateCancelCauses, and UPDATE_TERMINAL_STATUS
 * maps to Dictionaries/UpdateTerminalsStatus. Renaming a constant therefore leaves its route
 * unchanged, and changing a route means editing the string itself.
 */
public enum RmsRequestType {
    REPORT_RMS_ALIVE("Dictionaries/ReportRmsAlive"),
    NOTIFY_ENTITY_CHANGED("Dictionaries/NotifyEntityChanged"),
    UPDATE_CAFE_SETUP("Dictionaries/UpdateCafeSetup"),
    UPDATE_CORPORATION("Dictionaries/UpdateCorporation"),
    UPDATE_CITIES("Dictionaries/UpdateCities"),
    UPDATE_DELIVERY_CANCEL_CAUSE("Dictionaries/UpdateCancelCauses"),
    UPDATE_DELIVERY_CONFIRMATION_SETTINGS("Dictionaries/UpdateDeliveryConfirmationSettings"),
    UPDATE_DELIVERY_RESTRICTIONS("Geolocation/UpdateDeliveryRestrictions"),
    UPDATE_DELIVERY_SETTINGS("Dictionaries/UpdateDeliverySettings"),
    UPDATE_DISCOUNT_CARD_TYPES("Dictionaries/UpdateDiscountCardTypes"),
    UPDATE_EMPLOYEE("Employees/UpdateEmployee"),
    UPDATE_IIKO_CARD_51_SETTINGS("Dictionaries/UpdateIikoCard51Settings"),
    UPDATE_MARKETING_SOURCE("Dictionaries/UpdateMarketingSources"),
    UPDATE_NOMENCLATURES("Products/UpdateNomenclature"),
    UPDATE_ORDER_TYPES("Dictionaries/UpdateOrderTypes"),
    UPDATE_PAYMENT_TYPES("Dictionaries/UpdatePaymentTypes"),
    UPDATE_PRODUCT_CATEGORIES("Products/UpdateProductCategories"),
    UPDATE_PRODUCT_ITEM_CATEGORIES("Products/UpdateProductItemCategories"),
    UPDATE_REGIONS("Dictionaries/UpdateRegions"),
    UPDATE_REMOVAL_TYPES("Dictionaries/UpdateRemovalTypes"),
    UPDATE_RESTAURANT_SECTIONS("Dictionaries/UpdateRestaurantSections"),
    UPDATE_SECTION_SCHEMAS("Dictionaries/UpdateSectionSchemas"),
    UPDATE_STREETS("Dictionaries/UpdateStreets"),
    UPDATE_TABLES("Dictionaries/UpdateTables"),
    UPDATE_TERMINAL_GROUPS("Dictionaries/UpdateTerminalGroups"),
    UPDATE_TERMINAL_STATUS("Dictionaries/UpdateTerminalsStatus"),
    UPDATE_TIPS_TYPES("Dictionaries/UpdateTipsTypes");

    /**
     * Each constant passes its route here, and this is the only place the field is assigned.
     */
    RmsRequestType(String route) {
        this.route = route;
    }

    private String route;

    /**
     * Returns the route given at construction, for example Products/UpdateNomenclature for
     * UPDATE_NOMENCLATURES.
     */
    public String getRoute() {
        return route;
    }


}
