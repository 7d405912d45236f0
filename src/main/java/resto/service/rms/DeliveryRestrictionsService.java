/*
 * Builds the transport's view of the delivery restrictions from the RMS. Reading asks for the
 * type's items from revision 0 and takes the last one as the current object. It then copies that
 * object field by field into an out object stamped with the RMS revision, the current time and the
 * crmId.
 */
package resto.service.rms;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;
import resto.transport.exchange.DeliveryRestrictionsIn;
import resto.transport.exchange.DeliveryRestrictionsOut;

/**
 * The delivery restrictions are one object in the RMS: always sent whole, as the RMS holds it now.
 */
public class DeliveryRestrictionsService extends RmsEntityService {

    public DeliveryRestrictionsService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    public DeliveryRestrictionsOut getDeliveryRestrictions() {
        // Revision 0 makes the answer hold every item, whatever the transport has seen; the
        // revision in it is the RMS's current one.
        RevisionedItems<DeliveryRestrictionsIn> all =
                changed(SubscriptionItemType.DELIVERY_RESTRICTIONS, 0, DeliveryRestrictionsIn.class);
        DeliveryRestrictionsIn in = current(all);
        // The timestamp is taken after the RMS read, and crmId() makes one more RMS call.
        DeliveryRestrictionsOut out = new DeliveryRestrictionsOut(all.getRevision(), System.currentTimeMillis(), crmId());
        // Each field is copied by hand, so a field added to DeliveryRestrictionsIn and
        // DeliveryRestrictionsOut reaches the transport only once a setter line is added here.
        out.setDeliveryGeocodeServiceType(in.getDeliveryGeocodeServiceType());
        out.setDeliveryRegionsMapUrl(in.getDeliveryRegionsMapUrl());
        out.setDefaultDeliveryDurationInMinutes(in.getDefaultDeliveryDurationInMinutes());
        out.setUseSameDeliveryDuration(in.isUseSameDeliveryDuration());
        out.setUseSameMinSum(in.isUseSameMinSum());
        out.setDefaultMinSum(in.getDefaultMinSum());
        out.setUseSameWorkTimeInterval(in.isUseSameWorkTimeInterval());
        out.setDefaultFrom(in.getDefaultFrom());
        out.setDefaultTo(in.getDefaultTo());
        out.setUseSameRestrictionsOnAllWeek(in.isUseSameRestrictionsOnAllWeek());
        out.setRestrictions(in.getRestrictions());
        out.setDeliveryZones(in.getDeliveryZones());
        out.setRejectOnGeocodingError(in.isRejectOnGeocodingError());
        out.setAddDeliveryServiceCost(in.isAddDeliveryServiceCost());
        out.setUseSameDeliveryServiceProduct(in.isUseSameDeliveryServiceProduct());
        out.setDefaultDeliveryServiceProductId(in.getDefaultDeliveryServiceProductId());
        out.setUseExternalAssignationService(in.isUseExternalAssignationService());
        out.setFrontTrustsCallCenterCheck(in.isFrontTrustsCallCenterCheck());
        out.setExternalAssignationServiceUrl(in.getExternalAssignationServiceUrl());
        out.setRequireExactAddressForGeocoding(in.isRequireExactAddressForGeocoding());
        out.setZonesMode(in.getZonesMode());
        out.setAutoAssignExternalDeliveries(in.isAutoAssignExternalDeliveries());
        out.setActionOnValidationRejection(in.getActionOnValidationRejection());
        out.setAddressFormat(in.getAddressFormat());
        out.setGoogleGeocodeUriFormat(in.getGoogleGeocodeUriFormat());
        out.setYandexGeocodeUriFormat(in.getYandexGeocodeUriFormat());
        out.setOpenStreetMapGeocodeUriFormat(in.getOpenStreetMapGeocodeUriFormat());
        out.setTwoGisGeocodeUriFormat(in.getTwoGisGeocodeUriFormat());
        return out;
    }

    /**
     * Saves the restrictions in the RMS, then answers with them as the RMS holds them after saving.
     */
    public DeliveryRestrictionsOut saveDeliveryRestrictions(@NotNull DeliveryRestrictionsIn restrictions) {
        // The save comes before the read, so the answer and its revision include this change.
        entityManager.saveDeliveryRestrictions(restrictions);
        return getDeliveryRestrictions();
    }
}
