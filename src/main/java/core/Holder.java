package core;

/** Carries a value that may be null through a stream, which can't carry null itself. */
public final class Holder<T> {
    /**
     * May be null; the Holder itself never is, so a stream accepts it.
     */
    public final T value;

    public Holder(T value) {
        this.value = value;
    }
}
