/*
 * Pairs each RMS entity type name with a transport request type. getName gives the name that
 * SubscriptionService matches against the RMS's changed types and the transport's subscription
 * names, and that RmsEntityService passes to the RMS as the entity type. BY_REQUEST_TYPE finds the
 * constant for a request type.
 */
package resto.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import resto.rabbitmq.request.TransportRequestType;

/**
 * RMS entity types that the transport can subscribe to; the name is the RMS entity type name.
 */
public enum SubscriptionItemType {
    /**
     * SubscriptionService builds a poll's notifications in this declaration order.
     */
    CAFE_SETUP("CafeSetup", TransportRequestType.SEND_CAFE_SETUP_UPDATE),
    CORPORATION("Corporation", TransportRequestType.SEND_CORPORATION_UPDATE),
    CITY("City", TransportRequestType.SEND_CITIES_UPDATE),
    DELIVERY_CANCEL_CAUSE("DeliveryCancelCause", TransportRequestType.SEND_DELIVERY_CANCEL_CAUSE_UPDATE),
    DELIVERY_CONFIRMATION_SETTINGS("DeliveryConfirmationSettings", TransportRequestType.SEND_DELIVERY_CONFIRMATION_SETTINGS_UPDATE),
    DELIVERY_RESTRICTIONS("DeliveryRestrictions", TransportRequestType.SEND_DELIVERY_RESTRICTIONS_UPDATE),
    DELIVERY_SETTINGS("DeliverySettings", TransportRequestType.SEND_DELIVERY_SETTINGS_UPDATE),
    DISCOUNT_CARD_TYPE("DiscountCardType", TransportRequestType.SEND_DISCOUNT_CARD_TYPES_UPDATE),
    EMPLOYEE("Employee", TransportRequestType.SEND_EMPLOYEE_UPDATE),
    CARD_51_SETTINGS("Card51Settings", TransportRequestType.SEND_IIKO_CARD_51_SETTINGS_UPDATE),
    MARKETING_SOURCE("MarketingSource", TransportRequestType.SEND_MARKETING_SOURCE_UPDATE),
    PRODUCT("Product", TransportRequestType.SEND_NOMENCLATURES_UPDATE),
    ORDER_TYPE("OrderType", TransportRequestType.SEND_ORDER_TYPES_UPDATE),
    PAYMENT_TYPE("PaymentType", TransportRequestType.SEND_PAYMENT_TYPES_UPDATE),
    PRODUCT_CATEGORY("ProductCategory", TransportRequestType.SEND_PRODUCT_CATEGORIES_UPDATE),
    PRODUCT_ITEM_CATEGORY("ProductItemCategory", TransportRequestType.SEND_PRODUCT_ITEM_CATEGORIES_UPDATE),
    REGION("Region", TransportRequestType.SEND_REGIONS_UPDATE),
    REMOVAL_TYPE("RemovalType", TransportRequestType.SEND_REMOVAL_TYPES_UPDATE),
    RESTAURANT_SECTION("RestaurantSection", TransportRequestType.SEND_RESTAURANT_SECTIONS_UPDATE),
    SECTION_SCHEMA("SectionSchema", TransportRequestType.SEND_SECTION_SCHEMAS_UPDATE),
    STREET("Street", TransportRequestType.SEND_STREETS_UPDATE),
    TABLE("Table", TransportRequestType.SEND_TABLES_UPDATE),
    TERMINAL_GROUP("TerminalGroup", TransportRequestType.SEND_TERMINAL_GROUPS_UPDATE),
    TIPS_TYPE("TipsType", TransportRequestType.SEND_TIPS_TYPES_UPDATE);

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate key, so two constants sharing a
     * request type would make the enum fail to initialize; the map is read-only.
     */
    public static final Map<TransportRequestType, SubscriptionItemType> BY_REQUEST_TYPE = Collections.unmodifiableMap(
            Arrays.stream(values()).collect(Collectors.toMap(t -> t.requestType, Function.identity())));

    /**
     * Use this field, not Enum.name(): CAFE_SETUP.getName() is "CafeSetup", while
     * CAFE_SETUP.name() is "CAFE_SETUP".
     */
    private final String name;
    /**
     * The paired transport request type; it is the key of this constant in BY_REQUEST_TYPE.
     */
    private final TransportRequestType requestType;

    SubscriptionItemType(String name, TransportRequestType requestType) {
        this.name = name;
        this.requestType = requestType;
    }

    public String getName() {
        return name;
    }
}
