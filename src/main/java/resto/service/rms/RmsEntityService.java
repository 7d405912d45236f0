package resto.service.rms;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.server.EntityManager;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;

/**
 * Base of the services that answer the transport from RMS entities.
 */
abstract class RmsEntityService {

    @NotNull
    protected final EntityManager entityManager;

    RmsEntityService(@NotNull EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    protected <T> RevisionedItems<T> changed(@NotNull SubscriptionItemType type, int fromRevision, @NotNull Class<T> itemClass) {
        return entityManager.getEntities(type.getName(), fromRevision, itemClass);
    }

    /**
     * The current object of a single-object dictionary: the last of all its items, whatever revision
     * the transport has; null when the RMS has none.
     */
    @Nullable
    protected <T> T current(@NotNull RevisionedItems<T> all) {
        List<T> items = all.getItems();
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    protected String crmId() {
        return entityManager.getServerProperties().getCrmId();
    }
}
