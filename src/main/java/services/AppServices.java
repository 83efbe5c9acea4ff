package services;

import android.content.Context;

import analytics.Analytics;
import app.core.DialogFactory;
import app.core.ServiceManager;
import config.ContentTypes;
import config.Settings;
import config.UserPreferences;
import navigation.NavigationTracker;
import navigation.Navigator;
import app.trial.TrialManager;
import app.trial.ActivityTracker;

/**
 * The process-wide locator of the app's shared services. The Application calls {@link #init} at
 * start; every other part reaches the services through {@link #getInstance()} (also spelt
 * {@code instance()} and {@code get()}).
 */
public class AppServices {
    private static AppServices instance;

    public final Context context;
    public final Settings deviceInfo;
    public final Analytics analytics = new Analytics();
    public final DialogFactory dialogFactory = new DialogFactory();
    public final NavigationTracker navigationTracker = NavigationTracker.getInstance();
    private final ContentTypes config;
    private final UserPreferences userPreferences;
    private final ServiceManager serviceManager;

    protected AppServices(Context context) {
        this.context = context;
        config = ContentTypes.load(context);
        deviceInfo = new Settings(context);
        userPreferences = new UserPreferences(context);
        serviceManager = new ServiceManager(context);
    }

    public static AppServices init(Context context) {
        instance = new AppServices(context.getApplicationContext());
        return instance;
    }

    public static AppServices getInstance() { return instance; }
    public static AppServices instance() { return instance; }
    public static AppServices get() { return instance; }

    public ContentTypes getConfig() { return config; }
    public ContentTypes appConfig() { return config; }
    public ContentTypes contentTypes() { return config; }
    public ContentTypes config() { return config; }
    public ContentTypes getAppConfiguration() { return config; }
    public ContentTypes getConfiguration() { return config; }
    public ContentTypes getSettings() { return config; }
    public ContentTypes getAppSettings() { return config; }
    public ContentTypes settings() { return config; }

    public Navigator getNavigator() { return Navigator.getInstance(); }
    public Navigator navigator() { return Navigator.getInstance(); }

    public DialogFactory dialogFactory() { return dialogFactory; }

    public UserPreferences userPreferences() { return userPreferences; }

    public ServiceManager getServiceManager() { return serviceManager; }
    public ServiceManager serviceManager() { return serviceManager; }
    public ServiceManager session() { return serviceManager; }

    public final TrialManager trialManager = new TrialManager();
    public final ActivityTracker activityTracker = new ActivityTracker();
    /** The user's settings are kept in the user's preferences. */
    public UserPreferences getUserSettings() { return userPreferences; }
}
