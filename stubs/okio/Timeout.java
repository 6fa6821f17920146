// Stand-in for okio's Timeout: no deadline.
package okio;

public final class Timeout {
}
