// Stand-in for a bundled lifecycle library's failure report: the message and cause go up to the
// caller.
package failures;

public final class FailureReporter {
    public static void report(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
