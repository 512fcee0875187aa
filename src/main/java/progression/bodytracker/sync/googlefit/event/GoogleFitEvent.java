/*
 * Event-bus message carrying one of the EVENT_ constants of GoogleFitInstance. toString goes
 * through describeEvent, which throws for any other value.
 */
package progression.bodytracker.sync.googlefit.event;

import progression.bodytracker.sync.googlefit.GoogleFitInstance;

public final class GoogleFitEvent {
    private final int constant;

    public GoogleFitEvent(int constant) {
        this.constant = constant;
    }

    public int getConstant() {
        return constant;
    }

    @Override
    public String toString() {
        return "GoogleFitEvent{" +
                "constant=" + GoogleFitInstance.describeEvent(constant) +
                '}';
    }
}
