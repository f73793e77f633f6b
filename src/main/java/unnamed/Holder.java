/*
 * Empty class with a static instance slot; the byte constructor only delegates.
 */
package unnamed;

public final class Holder {
    static Holder instance;

    public Holder() {
    }

    Holder(final byte b) {
        this();
    }
}
