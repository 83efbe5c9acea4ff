package config;

import android.content.Context;

/** Where the app's downloaded configuration is written: a private file of the app. */
public class ConfigFileWriter {
    public final Context context;
    public final String fileName;

    /**
     * Stores both as given, with no check of the file name.
     */
    public ConfigFileWriter(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
