package sync;

/** Where a saved record stands against the server: REMOTE = the server has it as saved. */
public enum SyncMode {
    /**
     * The only constant, so every SyncMode value is REMOTE.
     */
    REMOTE
}
