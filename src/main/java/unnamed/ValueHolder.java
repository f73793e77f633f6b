/*
 * Mutable box holding one int, read and written through value.
 */
package unnamed;

public final class ValueHolder {
    public int value;
}
