package network;

/** The back end a cache refreshes from; {@link ApiClient} is the app's. */
public interface Network {
}
