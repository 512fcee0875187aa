/*
 * A checked exception that carries a BillingResult; every constructor ends in the one that uses
 * the result's message as the exception message.
 */
package progression.bodytracker.utils.billing;

public class AuthException extends Exception {
    BillingResult error;
    public AuthException(BillingResult error) {
        this(error, null);
    }

    public AuthException(int code, String message) {
        this(new BillingResult(code, message));
    }

    public AuthException(BillingResult error, Exception cause) {
        super(error.getMessage(), cause);
        this.error = error;
    }

    public AuthException(int code, String message, Exception cause) {
        this(new BillingResult(code, message), cause);
    }

    public BillingResult getError() {
        return error;
    }
}
