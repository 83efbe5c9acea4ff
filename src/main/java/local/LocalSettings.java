package local;

/** The reader's settings kept on the device, as the radio fetcher is handed them. */
public class LocalSettings {
}
