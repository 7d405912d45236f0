/*
 * A plain data holder for delivery restrictions, with Lombok generating the accessors, equals and
 * toString. Primitive fields default to 0 or false when not set, while object and boxed fields
 * stay null.
 */
package resto.transport.exchange;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import lombok.Data;

import resto.transport.model.DeliveryRestrictionItem;
import resto.transport.model.DeliveryZone;

/**
 * Delivery restrictions as the transport sends them to be saved and as the RMS holds them: the
 * settings fields of DeliveryRestrictionsOut.
 */
@Data
public class DeliveryRestrictionsIn {
    private int deliveryGeocodeServiceType;
    private String deliveryRegionsMapUrl;
    private long defaultDeliveryDurationInMinutes;
    private boolean useSameDeliveryDuration;
    private boolean useSameMinSum;
    private BigDecimal defaultMinSum;
    private boolean useSameWorkTimeInterval;
    /**
     * defaultFrom and defaultTo are boxed, so unlike the int fields they can be null.
     */
    private Integer defaultFrom;
    private Integer defaultTo;
    private boolean useSameRestrictionsOnAllWeek;
    /**
     * restrictions and deliveryZones have no empty default and stay null until set.
     */
    private List<DeliveryRestrictionItem> restrictions;
    private List<DeliveryZone> deliveryZones;
    private boolean rejectOnGeocodingError;
    private boolean addDeliveryServiceCost;
    private boolean useSameDeliveryServiceProduct;
    private UUID defaultDeliveryServiceProductId;
    private boolean useExternalAssignationService;
    private boolean frontTrustsCallCenterCheck;
    private String externalAssignationServiceUrl;
    private boolean requireExactAddressForGeocoding;
    private int zonesMode;
    private boolean autoAssignExternalDeliveries;
    private int actionOnValidationRejection;
    private String addressFormat;
    private String googleGeocodeUriFormat;
    private String yandexGeocodeUriFormat;
    private String openStreetMapGeocodeUriFormat;
    private String twoGisGeocodeUriFormat;
}
