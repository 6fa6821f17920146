/*
 * Keeps no state: its constructor accepts a Marker and an int and stores neither.
 */
package app.crypto;

import marker.Marker;

public final class ParamsHolder {
    public ParamsHolder(Marker marker, int value) {
    }
}
