package unnamed;

public final class Holder {

    public Holder() {
    }

    /**
     * The byte argument is ignored; this behaves like the no-argument constructor.
     */
    Holder(final byte b) {
        this();
    }
}
