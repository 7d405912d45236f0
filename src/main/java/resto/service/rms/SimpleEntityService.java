/*
 * Every method makes two RMS calls, the entity read and then crmId() for the server properties. It
 * wraps the result with the RMS's current revision and the time at which the request is built. The
 * single-object methods take no revision and read from 0, passing on current(all), which is null
 * when the RMS holds no object of that type. The list methods pass the transport's revision
 * through unchanged.
 */
package resto.service.rms;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;
import resto.transport.exchange.CafeSetupUpdateRequest;
import resto.transport.exchange.CitiesUpdateRequest;
import resto.transport.exchange.CorporationUpdateRequest;
import resto.transport.exchange.DeliveryCancelCauseUpdateRequest;
import resto.transport.exchange.DeliveryConfirmationSettingsUpdateRequest;
import resto.transport.exchange.DeliverySettingsUpdateRequest;
import resto.transport.exchange.IikoCard51SettingsUpdateRequest;
import resto.transport.exchange.MarketingSourceUpdateRequest;
import resto.transport.exchange.OrderTypesUpdateRequest;
import resto.transport.exchange.ProductCategoriesUpdateRequest;
import resto.transport.exchange.ProductItemCategoryUpdateRequest;
import resto.transport.exchange.RegionsUpdateRequest;
import resto.transport.exchange.RemovalTypeUpdateRequest;
import resto.transport.exchange.TerminalGroupsUpdateRequest;
import resto.transport.model.CafeSetup;
import resto.transport.model.CityInfo;
import resto.transport.model.Corporation;
import resto.transport.model.DeliveryCancelCause;
import resto.transport.model.DeliveryConfirmationSettings;
import resto.transport.model.DeliverySettings;
import resto.transport.model.IikoCard51Settings;
import resto.transport.model.MarketingSource;
import resto.transport.model.OrderType;
import resto.transport.model.ProductCategory;
import resto.transport.model.ProductItemCategory;
import resto.transport.model.RegionInfo;
import resto.transport.model.RemovalType;
import resto.transport.model.TerminalGroup;

/**
 * Dictionaries that go to the transport as the RMS holds them. The single-object ones (cafe setup,
 * corporation and the settings) always send the current object; the lists send what changed after
 * the transport's revision.
 */
public class SimpleEntityService extends RmsEntityService {

    public SimpleEntityService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * Reading from 0 returns every stored item, and current keeps only the last one, so earlier
     * items are discarded.
     */
    public CafeSetupUpdateRequest getCafeSetup() {
        RevisionedItems<CafeSetup> all = changed(SubscriptionItemType.CAFE_SETUP, 0, CafeSetup.class);
        return new CafeSetupUpdateRequest(current(all), all.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * With no corporation in the RMS, the request carries null together with the RMS revision.
     */
    public CorporationUpdateRequest getCorporation() {
        RevisionedItems<Corporation> all = changed(SubscriptionItemType.CORPORATION, 0, Corporation.class);
        return new CorporationUpdateRequest(current(all), all.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Same pattern as the cafe setup: a full read where the last item wins, and the revision is
     * the RMS's current one rather than one the transport sent.
     */
    public DeliveryConfirmationSettingsUpdateRequest getDeliveryConfirmationSettings() {
        RevisionedItems<DeliveryConfirmationSettings> all =
                changed(SubscriptionItemType.DELIVERY_CONFIRMATION_SETTINGS, 0, DeliveryConfirmationSettings.class);
        return new DeliveryConfirmationSettingsUpdateRequest(current(all), all.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Because no transport revision is used, this answer is the same whether anything changed or
     * not.
     */
    public DeliverySettingsUpdateRequest getDeliverySettings() {
        RevisionedItems<DeliverySettings> all = changed(SubscriptionItemType.DELIVERY_SETTINGS, 0, DeliverySettings.class);
        return new DeliverySettingsUpdateRequest(current(all), all.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Reads CARD_51_SETTINGS, whose type name is "Card51Settings".
     */
    public IikoCard51SettingsUpdateRequest getCard51Settings() {
        RevisionedItems<IikoCard51Settings> all = changed(SubscriptionItemType.CARD_51_SETTINGS, 0, IikoCard51Settings.class);
        return new IikoCard51SettingsUpdateRequest(current(all), all.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * The list answers hold only the items changed after the given revision; with 0 they hold
     * every city.
     */
    public CitiesUpdateRequest getCities(int revision) {
        RevisionedItems<CityInfo> changed = changed(SubscriptionItemType.CITY, revision, CityInfo.class);
        return new CitiesUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Regions are read independently of cities, so the two answers can carry different revisions.
     */
    public RegionsUpdateRequest getRegions(int revision) {
        RevisionedItems<RegionInfo> changed = changed(SubscriptionItemType.REGION, revision, RegionInfo.class);
        return new RegionsUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Reads DELIVERY_CANCEL_CAUSE; an empty change list still gives a request with the current
     * revision.
     */
    public DeliveryCancelCauseUpdateRequest getCancelCauses(int revision) {
        RevisionedItems<DeliveryCancelCause> changed =
                changed(SubscriptionItemType.DELIVERY_CANCEL_CAUSE, revision, DeliveryCancelCause.class);
        return new DeliveryCancelCauseUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * The returned revision is the RMS's revision at the time of reading, not the one passed in.
     */
    public MarketingSourceUpdateRequest getMarketingSources(int revision) {
        RevisionedItems<MarketingSource> changed = changed(SubscriptionItemType.MARKETING_SOURCE, revision, MarketingSource.class);
        return new MarketingSourceUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Order types are passed on as the RMS read gives them, with no field mapping in this class.
     */
    public OrderTypesUpdateRequest getOrderTypes(int revision) {
        RevisionedItems<OrderType> changed = changed(SubscriptionItemType.ORDER_TYPE, revision, OrderType.class);
        return new OrderTypesUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Product categories use the PRODUCT_CATEGORY name; the product item categories below use a
     * separate type.
     */
    public ProductCategoriesUpdateRequest getProductCategories(int revision) {
        RevisionedItems<ProductCategory> changed = changed(SubscriptionItemType.PRODUCT_CATEGORY, revision, ProductCategory.class);
        return new ProductCategoriesUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Same list pattern: the items changed after the revision, the RMS revision, the time and the
     * crmId.
     */
    public ProductItemCategoryUpdateRequest getProductItemCategories(int revision) {
        RevisionedItems<ProductItemCategory> changed =
                changed(SubscriptionItemType.PRODUCT_ITEM_CATEGORY, revision, ProductItemCategory.class);
        return new ProductItemCategoryUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Returns the removal types changed after the given revision, in the order the RMS read
     * returns them.
     */
    public RemovalTypeUpdateRequest getRemovalTypes(int revision) {
        RevisionedItems<RemovalType> changed = changed(SubscriptionItemType.REMOVAL_TYPE, revision, RemovalType.class);
        return new RemovalTypeUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    /**
     * Returns the terminal groups changed after the given revision; passing the revision from an
     * earlier answer asks only for later changes.
     */
    public TerminalGroupsUpdateRequest getTerminalGroups(int revision) {
        RevisionedItems<TerminalGroup> changed = changed(SubscriptionItemType.TERMINAL_GROUP, revision, TerminalGroup.class);
        return new TerminalGroupsUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }
}
