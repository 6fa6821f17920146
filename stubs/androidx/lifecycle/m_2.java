// Stand-in for a bundled lifecycle library's event enum: the events the files send.
package androidx.lifecycle;

public enum m_2 {
    ON_PAUSE,
    ON_STOP
}
