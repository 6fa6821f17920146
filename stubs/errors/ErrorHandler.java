// Stand-in for a bundled library's error handler: an unexpected checked failure is rethrown
// unchecked.
package errors;

public final class ErrorHandler {
    public static void handle(Throwable error) {
        throw new IllegalStateException(error);
    }
}
