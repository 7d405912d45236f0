/*
 * Adds a revision and a timestamp, both held as longs, to the request type that RmsRequest stores.
 */
package resto.transport.exchange;

public class RevisionedRmsRequest extends RmsRequest {
    private long timestamp;
    private long revision;

    public RevisionedRmsRequest(RmsRequestType type, long revision, long timestamp) {
        super(type);
        this.revision = revision;
        this.timestamp = timestamp;
    }

    /**
     * Prints only the revision, for example {revision=12}, and leaves the timestamp out.
     */
    @Override
    public String toString() {
        return String.format("{revision=%s}", revision);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getRevision() {
        return revision;
    }
}
