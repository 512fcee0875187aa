package progression.bodytracker.sync.firebase.value;

/**
 * Simple object that holds an int value.
 */
public final class IntValue {

    /**
     * Final and set only in the constructor, so an instance never changes.
     */
    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
