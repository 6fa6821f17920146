// Stand-in for Tink's AesCmacParameters (named only by its class).
package keys;

public final class AesCmacParameters {
}
