/*
 * Factory for Throwables with fixed messages covering unsuccessful, null-body, empty-message,
 * false-status and invalid responses. Each call builds a new instance, so its stack trace records
 * where the factory was called.
 */
package zaltetra.health.Util;

public class ExceptionUtils {


    public static Throwable getResponseNotSuccessfulThrowable() {
        return new Throwable("Response Not Successful");
    }

    public static Throwable getResponseBodyNullThrowable() {
        return new Throwable("Response Body is Null");
    }

    public static Throwable getMessageIsEmpty() {
        return new Throwable("Message is empty");
    }

    public static Throwable getStatusFalseException() {
        return new Throwable("Status is False");
    }

    public static Throwable getInvalidResponse() {
        return new Throwable("Invalid Response");
    }
}
