/*
 * Mutable request bean holding delivery restriction settings, sent as UPDATE_DELIVERY_RESTRICTIONS
 * with revision, timestamp and crmId. Unlike the other update requests shown, its constructor
 * takes no payload. Every setting starts at its Java default (0, false or null) and must be filled
 * through the setters before the object is passed to TransportClient.updateDeliveryRestrictions.
 * The settings sit flat on the request object, beside the inherited request fields. The getters
 * and setters are plain field access, with no validation, no copying and no derived values.
 */
package resto.transport.exchange;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import resto.transport.model.DeliveryRestrictionItem;
import resto.transport.model.DeliveryZone;

public class DeliveryRestrictionsOut extends CrmIdRmsRequest {

    /**
     * A numeric code chosen by the caller. This class does not interpret it and leaves it at 0
     * when unset.
     */
    private int deliveryGeocodeServiceType;
    private String deliveryRegionsMapUrl;
    /**
     * A long count of minutes, 0 if never set. Setting 45 stores 45 unchanged.
     */
    private long defaultDeliveryDurationInMinutes;
    /**
     * Each useSame flag is stored independently of its matching default. Nothing here ties a flag
     * to its default value, so the two can disagree unless the caller sets both.
     */
    private boolean useSameDeliveryDuration;
    private boolean useSameMinSum;
    /**
     * BigDecimal keeps the minimum sum exact. It is null until set.
     */
    private BigDecimal defaultMinSum;
    private boolean useSameWorkTimeInterval;
    /**
     * defaultFrom and defaultTo are boxed Integers, unlike the primitive fields, so they stay null
     * rather than 0 when unset. Unboxing either into an int without a null check would throw.
     */
    private Integer defaultFrom;
    private Integer defaultTo;
    private boolean useSameRestrictionsOnAllWeek;
    /**
     * The lists are stored by reference, so later changes the caller makes to them show up here.
     * Null means the list was never set.
     */
    private List<DeliveryRestrictionItem> restrictions;
    private List<DeliveryZone> deliveryZones;
    /**
     * These booleans default to false, so an unset flag looks the same as an explicit false.
     */
    private boolean rejectOnGeocodingError;
    private boolean addDeliveryServiceCost;
    private boolean useSameDeliveryServiceProduct;
    /**
     * Stays null until set, even when useSameDeliveryServiceProduct is true.
     */
    private UUID defaultDeliveryServiceProductId;
    private boolean useExternalAssignationService;
    private boolean frontTrustsCallCenterCheck;
    /**
     * Stored regardless of useExternalAssignationService, and null when unset.
     */
    private String externalAssignationServiceUrl;
    private boolean requireExactAddressForGeocoding;
    /**
     * zonesMode and actionOnValidationRejection are raw int codes with 0 as the unset value. No
     * range check is made on either.
     */
    private int zonesMode;
    private boolean autoAssignExternalDeliveries;
    private int actionOnValidationRejection;
    private String addressFormat;
    /**
     * Four per-provider URI format strings, each null unless set. None of them is checked or
     * expanded in this class.
     */
    private String googleGeocodeUriFormat;
    private String yandexGeocodeUriFormat;
    private String openStreetMapGeocodeUriFormat;
    private String twoGisGeocodeUriFormat;

    /**
     * Passes only the base request data up the chain. The int revision widens to long in
     * CrmIdRmsRequest.
     */
    public DeliveryRestrictionsOut(int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_DELIVERY_RESTRICTIONS, revision, timestamp, crmId);
    }

    /**
     * Getters return stored references directly, so changing a returned list changes this request.
     */
    public int getDeliveryGeocodeServiceType() {
        return deliveryGeocodeServiceType;
    }

    public String getDeliveryRegionsMapUrl() {
        return deliveryRegionsMapUrl;
    }

    public long getDefaultDeliveryDurationInMinutes() {
        return defaultDeliveryDurationInMinutes;
    }

    public boolean isUseSameDeliveryDuration() {
        return useSameDeliveryDuration;
    }

    public boolean isUseSameMinSum() {
        return useSameMinSum;
    }

    public BigDecimal getDefaultMinSum() {
        return defaultMinSum;
    }

    public boolean isUseSameWorkTimeInterval() {
        return useSameWorkTimeInterval;
    }

    public Integer getDefaultFrom() {
        return defaultFrom;
    }

    public Integer getDefaultTo() {
        return defaultTo;
    }

    public boolean isUseSameRestrictionsOnAllWeek() {
        return useSameRestrictionsOnAllWeek;
    }

    public List<DeliveryRestrictionItem> getRestrictions() {
        return restrictions;
    }

    public List<DeliveryZone> getDeliveryZones() {
        return deliveryZones;
    }

    public boolean isRejectOnGeocodingError() {
        return rejectOnGeocodingError;
    }

    public boolean isAddDeliveryServiceCost() {
        return addDeliveryServiceCost;
    }

    public boolean isUseSameDeliveryServiceProduct() {
        return useSameDeliveryServiceProduct;
    }

    public UUID getDefaultDeliveryServiceProductId() {
        return defaultDeliveryServiceProductId;
    }

    public boolean isUseExternalAssignationService() {
        return useExternalAssignationService;
    }

    public boolean isFrontTrustsCallCenterCheck() {
        return frontTrustsCallCenterCheck;
    }

    public String getExternalAssignationServiceUrl() {
        return externalAssignationServiceUrl;
    }

    public boolean isRequireExactAddressForGeocoding() {
        return requireExactAddressForGeocoding;
    }

    public int getZonesMode() {
        return zonesMode;
    }

    public boolean isAutoAssignExternalDeliveries() {
        return autoAssignExternalDeliveries;
    }

    public int getActionOnValidationRejection() {
        return actionOnValidationRejection;
    }

    public String getAddressFormat() {
        return addressFormat;
    }

    public String getGoogleGeocodeUriFormat() {
        return googleGeocodeUriFormat;
    }

    public String getYandexGeocodeUriFormat() {
        return yandexGeocodeUriFormat;
    }

    public String getOpenStreetMapGeocodeUriFormat() {
        return openStreetMapGeocodeUriFormat;
    }

    public String getTwoGisGeocodeUriFormat() {
        return twoGisGeocodeUriFormat;
    }

    /**
     * Setters overwrite without validation, so if one is called twice the last value wins.
     */
    public void setDeliveryGeocodeServiceType(int deliveryGeocodeServiceType) {
        this.deliveryGeocodeServiceType = deliveryGeocodeServiceType;
    }

    public void setDeliveryRegionsMapUrl(String deliveryRegionsMapUrl) {
        this.deliveryRegionsMapUrl = deliveryRegionsMapUrl;
    }

    public void setDefaultDeliveryDurationInMinutes(long defaultDeliveryDurationInMinutes) {
        this.defaultDeliveryDurationInMinutes = defaultDeliveryDurationInMinutes;
    }

    public void setUseSameDeliveryDuration(boolean useSameDeliveryDuration) {
        this.useSameDeliveryDuration = useSameDeliveryDuration;
    }

    public void setUseSameMinSum(boolean useSameMinSum) {
        this.useSameMinSum = useSameMinSum;
    }

    public void setDefaultMinSum(BigDecimal defaultMinSum) {
        this.defaultMinSum = defaultMinSum;
    }

    public void setUseSameWorkTimeInterval(boolean useSameWorkTimeInterval) {
        this.useSameWorkTimeInterval = useSameWorkTimeInterval;
    }

    public void setDefaultFrom(Integer defaultFrom) {
        this.defaultFrom = defaultFrom;
    }

    public void setDefaultTo(Integer defaultTo) {
        this.defaultTo = defaultTo;
    }

    public void setUseSameRestrictionsOnAllWeek(boolean useSameRestrictionsOnAllWeek) {
        this.useSameRestrictionsOnAllWeek = useSameRestrictionsOnAllWeek;
    }

    public void setRestrictions(List<DeliveryRestrictionItem> restrictions) {
        this.restrictions = restrictions;
    }

    public void setDeliveryZones(List<DeliveryZone> deliveryZones) {
        this.deliveryZones = deliveryZones;
    }

    public void setRejectOnGeocodingError(boolean rejectOnGeocodingError) {
        this.rejectOnGeocodingError = rejectOnGeocodingError;
    }

    public void setAddDeliveryServiceCost(boolean addDeliveryServiceCost) {
        this.addDeliveryServiceCost = addDeliveryServiceCost;
    }

    public void setUseSameDeliveryServiceProduct(boolean useSameDeliveryServiceProduct) {
        this.useSameDeliveryServiceProduct = useSameDeliveryServiceProduct;
    }

    public void setDefaultDeliveryServiceProductId(UUID defaultDeliveryServiceProductId) {
        this.defaultDeliveryServiceProductId = defaultDeliveryServiceProductId;
    }

    public void setUseExternalAssignationService(boolean useExternalAssignationService) {
        this.useExternalAssignationService = useExternalAssignationService;
    }

    public void setFrontTrustsCallCenterCheck(boolean frontTrustsCallCenterCheck) {
        this.frontTrustsCallCenterCheck = frontTrustsCallCenterCheck;
    }

    public void setExternalAssignationServiceUrl(String externalAssignationServiceUrl) {
        this.externalAssignationServiceUrl = externalAssignationServiceUrl;
    }

    public void setRequireExactAddressForGeocoding(boolean requireExactAddressForGeocoding) {
        this.requireExactAddressForGeocoding = requireExactAddressForGeocoding;
    }

    public void setZonesMode(int zonesMode) {
        this.zonesMode = zonesMode;
    }

    public void setAutoAssignExternalDeliveries(boolean autoAssignExternalDeliveries) {
        this.autoAssignExternalDeliveries = autoAssignExternalDeliveries;
    }

    public void setActionOnValidationRejection(int actionOnValidationRejection) {
        this.actionOnValidationRejection = actionOnValidationRejection;
    }

    public void setAddressFormat(String addressFormat) {
        this.addressFormat = addressFormat;
    }

    public void setGoogleGeocodeUriFormat(String googleGeocodeUriFormat) {
        this.googleGeocodeUriFormat = googleGeocodeUriFormat;
    }

    public void setYandexGeocodeUriFormat(String yandexGeocodeUriFormat) {
        this.yandexGeocodeUriFormat = yandexGeocodeUriFormat;
    }

    public void setOpenStreetMapGeocodeUriFormat(String openStreetMapGeocodeUriFormat) {
        this.openStreetMapGeocodeUriFormat = openStreetMapGeocodeUriFormat;
    }

    public void setTwoGisGeocodeUriFormat(String twoGisGeocodeUriFormat) {
        this.twoGisGeocodeUriFormat = twoGisGeocodeUriFormat;
    }
}
