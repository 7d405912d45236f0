/*
 * Makes three independent reads, one per entity type, each for the transport's revision. Each read
 * is answered with the RMS revision of that read, the current time and the crmId.
 */
package resto.service.rms;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;
import resto.transport.exchange.RestaurantSectionUpdateRequest;
import resto.transport.exchange.SectionSchemasUpdateRequest;
import resto.transport.exchange.TablesUpdateRequest;
import resto.transport.model.RestaurantSection;
import resto.transport.model.SectionSchema;
import resto.transport.model.Table;

/**
 * Restaurant sections, their tables and their schemas changed after the transport's revision.
 */
public class RestaurantSectionService extends RmsEntityService {

    public RestaurantSectionService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * Each method makes its own two RMS calls, the entity read and then crmId; the methods share
     * nothing, so the three answers may carry different revisions.
     */
    public RestaurantSectionUpdateRequest getRestaurantSections(int revision) {
        RevisionedItems<RestaurantSection> changed =
                changed(SubscriptionItemType.RESTAURANT_SECTION, revision, RestaurantSection.class);
        return new RestaurantSectionUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    public TablesUpdateRequest getTables(int revision) {
        RevisionedItems<Table> changed = changed(SubscriptionItemType.TABLE, revision, Table.class);
        return new TablesUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }

    public SectionSchemasUpdateRequest getSectionSchemas(int revision) {
        // A type with no changes still gets an answer, with an empty list and the current
        // revision.
        RevisionedItems<SectionSchema> changed = changed(SubscriptionItemType.SECTION_SCHEMA, revision, SectionSchema.class);
        return new SectionSchemasUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }
}
