/*
 * Builds a NOTIFY_ENTITY_CHANGED request that carries the name of a changed entity and an rmsId.
 */
package resto.transport.exchange;

import org.jetbrains.annotations.NotNull;

public class EntityChangedRequest extends RmsRequest {
    @NotNull
    private String changedEntity;
    private String rmsId;

    /**
     * Only changedEntity is annotated non-null; rmsId is stored without any check, so it may be
     * null.
     */
    public EntityChangedRequest(String rmsId, @NotNull String changedEntity) {
        super(RmsRequestType.NOTIFY_ENTITY_CHANGED);
        this.rmsId = rmsId;
        this.changedEntity = changedEntity;
    }

    /**
     * Prints only the changed entity and leaves rmsId out of log output.
     */
    @Override
    public String toString() {
        return String.format("{changedEntity=%s}", changedEntity);
    }

    public String getRmsId() {
        return rmsId;
    }

    @NotNull
    public String getChangedEntity() {
        return changedEntity;
    }
}
