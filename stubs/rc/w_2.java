// Stand-in for okio's Timeout: no deadline.
package rc;

public final class w_2 {
}
