/*
 * Base request that stores its RmsRequestType and a partial flag, which stays false unless a
 * subclass sets it.
 */
package resto.transport.exchange;

public abstract class RmsRequest {
    private RmsRequestType type;
    /**
     * This field is package-private so subclasses in this package can assign it directly.
     */
    boolean isPartial;

    public RmsRequest(RmsRequestType type) {
        this.type = type;
    }

    public RmsRequestType getType() {
        return type;
    }

    public boolean isPartial() {
        return isPartial;
    }
}
