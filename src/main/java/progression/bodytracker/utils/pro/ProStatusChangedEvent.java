/*
 * Immutable event holding a newly saved status; only code in this package can construct it.
 */
package progression.bodytracker.utils.pro;

public final class ProStatusChangedEvent {

    private final int status;

    ProStatusChangedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
