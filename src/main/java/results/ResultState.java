package results;

/**
 * The outcome of a request: its data, whether the server still has it pending, and what went
 * wrong when it failed.
 */
public class ResultState<T> {
    public final T data;
    public final boolean pending;
    public final String message;
    public final Integer code;
    public final Throwable error;
    /** True for the state a job starts from, before any answer. */
    public final boolean initial;

    public ResultState(T data, boolean pending, String message, Integer code, Throwable error, boolean initial) {
        this.data = data;
        this.pending = pending;
        this.message = message;
        this.code = code;
        this.error = error;
        this.initial = initial;
    }

    /** Done, without error, and with data (TRUE for a yes/no answer). */
    public boolean isSuccessful() {
        // A Boolean payload counts only when TRUE; any other payload counts when it is non-null.
        // Example: data FALSE, not pending, no error gives false.
        return !pending && error == null && (data instanceof Boolean ? (Boolean) data : data != null);
    }
}
