/*
 * Holds one process-wide set of the app's shared services, built by init from the application
 * context and then read through the static getters. Field initializers with values run before the
 * constructor body, which loads the configuration first because the catalog call and
 * personalization read it. Many members are aliases, as fields or getters, that return the same
 * object, so callers share one configuration, service manager, feed service or analytics whichever
 * name they use. Some getters build a new object on every call, while the session provider is
 * built once on first use.
 */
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
import config.UserSettings;
import social.SocialAuth;
import account.AccountManager;

/**
 * The process-wide locator of the app's shared services. The Application calls {@link #init} at
 * start; every other part reaches the services through {@link #getInstance()} (also spelt
 * {@code instance()} and {@code get()}).
 */
public class AppServices {
    /**
     * Null until init runs, and the three static getters return it as is, so any read before init
     * gets null.
     */
    private static AppServices instance;

    /**
     * Always the application context, since init passes getApplicationContext(), so it lives as
     * long as the process.
     */
    public final Context context;
    public final Settings deviceInfo;
    /**
     * Also exposed as tracker below, so both names reach this same Analytics object.
     */
    public final Analytics analytics = new Analytics();
    public final DialogFactory dialogFactory = new DialogFactory();
    /**
     * Taken from NavigationTracker's own singleton, not built here.
     */
    public final NavigationTracker navigationTracker = NavigationTracker.getInstance();
    private final ContentTypes config;
    private final UserPreferences userPreferences;
    private final ServiceManager serviceManager;

    protected AppServices(Context context) {
        this.context = context;
        // Loaded before the catalog call, whose config supplier reads this field.
        config = ContentTypes.load(context);
        deviceInfo = new Settings(context);
        // The service factory gets suppliers for the context, config, navigator and device
        // settings, and the catalog's get() must yield an AppPreferences or the cast throws
        // ClassCastException.
        appPreferences = (settings.AppPreferences) app.core.ServiceFactory.createCatalog(() -> context, () -> config, Navigator::getInstance, () -> deviceInfo).get();
        userPreferences = new UserPreferences(context);
        serviceManager = new ServiceManager(context);
        // Assigned here though declared further down, because it needs the constructor's context.
        languageServices = new translation.LanguageServices(context);
    }

    /**
     * Each call replaces the shared instance with a newly built one, so objects taken from an
     * earlier instance are no longer what getInstance returns.
     */
    public static AppServices init(Context context) {
        instance = new AppServices(context.getApplicationContext());
        return instance;
    }

    public static AppServices getInstance() { return instance; }
    public static AppServices instance() { return instance; }
    public static AppServices get() { return instance; }

    /** The app's stored values, built by the app's service factory. */
    public final settings.AppPreferences appPreferences;

    /**
     * These nine getters all return the same config object loaded in the constructor.
     */
    public ContentTypes getConfig() { return config; }
    public ContentTypes appConfig() { return config; }
    public ContentTypes contentTypes() { return config; }
    public ContentTypes config() { return config; }
    public ContentTypes getAppConfiguration() { return config; }
    public ContentTypes getConfiguration() { return config; }
    public ContentTypes getSettings() { return config; }
    public ContentTypes getAppSettings() { return config; }
    public ContentTypes settings() { return config; }

    /**
     * Read from Navigator's own singleton on each call; no field here holds it.
     */
    public Navigator getNavigator() { return Navigator.getInstance(); }
    public Navigator navigator() { return Navigator.getInstance(); }

    public DialogFactory dialogFactory() { return dialogFactory; }

    public UserPreferences userPreferences() { return userPreferences; }

    public ServiceManager getServiceManager() { return serviceManager; }
    public ServiceManager serviceManager() { return serviceManager; }
    public ServiceManager session() { return serviceManager; }

    public final TrialManager trialManager = new TrialManager();
    public final ActivityTracker activityTracker = new ActivityTracker();
    /** The home feed's settings and changes; its check() is the RSS update check. */
    public final feed.FeedService feed = new feed.FeedService();
    /**
     * The same object as feed, so the update check and the feed settings share state.
     */
    public final feed.FeedService rssUpdateCheck = feed;
    /** Stand-in ad manager (stubs/lb), also read as ads. */
    public final lb.AdManager adManager = new lb.AdManager();
    public final lb.AdManager ads = adManager;
    /** Stand-in banner host of the onboarding screen (stubs/banners). */
    public final banners.BannerHost bannerHost = new banners.BannerHost();
    /** The home screens' registrar (also named registration): gives a home screen its view model. */
    public final AppServices registrar = this;
    public final AppServices registration = this;
    /**
     * Both methods only call the home's getViewModel and drop its result; whatever work is done
     * lies in that call.
     */
    public void register(app.home.BaseHomeController home) { home.getViewModel(); }
    public void inject(app.home.BaseHomeController home) { home.getViewModel(); }
    /**
     * Reads the personalization field of the config loaded in the constructor.
     */
    public config.ContentTypes.Personalization personalization() { return config.personalization; }
    public final AccountManager accountManager = new AccountManager();
    private final SocialAuth socialAuth = new SocialAuth();
    public SocialAuth socialAuth() { return socialAuth; }
    private final UserSettings userSettings = new UserSettings();
    public UserSettings getUserSettings() { return userSettings; }
    /**
     * The same object as analytics.
     */
    public final Analytics tracker = analytics;
    public final java.util.function.Supplier<nd.UserProfileRepository> userProfileRepositoryProvider = nd.UserProfileRepository.provider();
    /**
     * Each call builds a new ServiceSources, as the offline manager, feature manager and user
     * manager getters below also do, so callers needing shared state must keep the object they
     * got.
     */
    public ej.ServiceSources getServiceSources() { return new ej.ServiceSources(); }
    public offline.OfflineManager getOfflineManager() { return new offline.OfflineManager(context); }
    public final translation.LanguageServices languageServices;

    private hotspot.SessionProvider sessionProvider;
    /**
     * Built on the first call and kept afterward, unlike the neighbouring getters that build anew
     * each time.
     */
    public hotspot.SessionProvider getSessionProvider() { return sessionProvider != null ? sessionProvider : (sessionProvider = new hotspot.SessionProvider(context)); }

    public config.FeatureManager getFeatureManager() { return new config.FeatureManager(); }

    /** Makes the screens' view models: any view model with a no-argument constructor. */
    public final java.util.function.Supplier<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider = androidx.lifecycle.ViewModelProvider.NewInstanceFactory::new;

    /** The payment dialog's services. */
    public final java.util.function.Supplier<network.ApiClient> apiClientProvider = network.ApiClient::new;
    /**
     * Bound to this instance, so each get() returns the same UserPreferences.
     */
    public final java.util.function.Supplier<config.UserPreferences> userSettingsProvider = this::userPreferences;
    /**
     * Reads getInstance() at each get() rather than this, so it uses whichever instance init last
     * set and needs init to have run.
     */
    public final java.util.function.Supplier<db.DbHelper> databaseProvider = () -> new db.DbHelper(getInstance().context);
    /**
     * Each get() builds a repository over a new ApiClient.
     */
    public final java.util.function.Supplier<repository.BundleRepository> bundleRepositoryProvider = () -> new repository.BundleRepository(new network.ApiClient());
    public purchase.PurchaseRequest createPurchaseRequest(ui.BaseActivity activity) { return new purchase.PurchaseRequest(activity); }

    public login.UserManager getUserManager() { return new login.UserManager(); }
}
