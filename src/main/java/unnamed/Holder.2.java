package unnamed;

/**
 * Holds only a static instance, which is never assigned in this class.
 */
public final class Holder {
   static Holder instance;
}
