/*
 * Holds a single start revision; Lombok's @Data generates the accessors, and getFromRevision
 * returns the same value under another name.
 */
package resto.transport.exchange;

import lombok.Data;

@Data
public class EntitiesUpdateRequest {

    private long startRevision;

    public long getFromRevision() {
        return startRevision;
    }
}
