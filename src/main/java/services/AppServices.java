package services;

import android.content.Context;

import config.ContentTypes;

/** The process-wide locator of the app's shared services; the Application calls {@link #init}. */
public class AppServices {
    private static AppServices instance;

    public final Context context;
    private final ContentTypes config;

    protected AppServices(Context context) {
        this.context = context;
        config = ContentTypes.load(context);
    }

    public static AppServices init(Context context) {
        instance = new AppServices(context.getApplicationContext());
        return instance;
    }

    public static AppServices getInstance() { return instance; }
    public static AppServices instance() { return instance; }
    public static AppServices get() { return instance; }

    public ContentTypes getConfig() { return config; }
    public ContentTypes settings() { return config; }
}
