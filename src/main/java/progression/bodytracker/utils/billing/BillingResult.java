/*
 * Immutable pair of a store response code and a message for the user, handed to the billing
 * listeners and callbacks.
 */
package progression.bodytracker.utils.billing;

/**
 * Outcome of a billing operation: the store's response code (0 = OK) and a message for the user.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Any non-zero code counts as a failure, including the 1 and 6 that the helper assigns itself.
     */
    public boolean isFailure() {
        return response != 0;
    }
}
