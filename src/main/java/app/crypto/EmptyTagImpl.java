/*
 * Implements Marker with no members; only an instance's type distinguishes it.
 */
package app.crypto;

import marker.Marker;

public final class EmptyTagImpl implements Marker {
}
