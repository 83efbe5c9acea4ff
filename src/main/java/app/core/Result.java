package app.core;

/** The outcome of an operation; ErrorResult is its failure case. */
public abstract class Result {
    /**
     * The argument is ignored.
     */
    protected Result(Object unused) {
    }
}
