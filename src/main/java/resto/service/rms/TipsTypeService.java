/*
 * Answers a tips types update with the tips types changed after the given revision, as found by
 * the shared changed helper, plus the revision they reach, the current time and the crmId.
 */
package resto.service.rms;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.RevisionedItems;
import resto.service.SubscriptionItemType;
import resto.transport.exchange.TipsTypesUpdateRequest;
import resto.transport.model.TipsType;

public class TipsTypeService extends RmsEntityService {

    public TipsTypeService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    public TipsTypesUpdateRequest getTipsTypes(int revision) {
        RevisionedItems<TipsType> changed = changed(SubscriptionItemType.TIPS_TYPE, revision, TipsType.class);
        return new TipsTypesUpdateRequest(changed.getItems(), changed.getRevision(), System.currentTimeMillis(), crmId());
    }
}
