package config;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import com.pressreader.lethbridgeherald.R;

/**
 * The app's config: feature flags and settings read by the screens. The values in
 * res/raw/app_config.json override the defaults below. A flag that callers reach under two paths
 * lives in one block reachable under both names (linked after loading), so change a block's
 * fields rather than replacing the block.
 */
public class ContentTypes {

    /**
     * Gson matches these constants by name to the JSON strings. An unknown string leaves the field
     * null.
     */
    public enum ContentType { PublicationsRSSFeed }
    public enum HeaderMode { Sticky, Fixed }
    /** The RSS display mode: feeds as tabs, or in the hamburger menu only. */
    public enum RssLayout { MULTIPLE_RSS_ONLY_TABS, MULTIPLE_RSS_ONLY_HAMBURGER }
    /** Where the online-view entry shows: in the More screen or in About. */
    public enum Placement { More, About }
    public enum OnlineViewType { More }

    /** Set by the About screen's three-tap gesture. */
    public static boolean debugModeEnabled;
    /** The RSS display mode of the loaded config ({@code settings.layoutMode}). */
    public static RssLayout rssDisplayMode = RssLayout.MULTIPLE_RSS_ONLY_TABS;

    /** Base URL of the server the app's services talk to. */
    public String serviceUrl = "http://localhost:8080/";
    /** The service the app starts with while no current service is stored. */
    public String serviceName = "";

    public Restrictions restrictions = new Restrictions();
    /**
     * Transient, so Gson neither reads nor writes it. link() sets it to the restrictions block.
     */
    public transient Restrictions general;
    public Options settings = new Options();
    /**
     * An alias of settings, set by link(). The JSON cannot set it.
     */
    public transient Options navigation;
    public Layout layout = new Layout();
    public AccountSettings accountSettings = new AccountSettings();
    public Credits credits = new Credits();
    public TrialSettings trial = new TrialSettings();
    public Subscription subscription = new Subscription();
    public Features features = new Features();
    public CustomerService customerService = new CustomerService();
    public Links links = new Links();
    public Information information = new Information();
    public Translation translation = new Translation();
    public Reading reading = new Reading();
    public ArticleSettings articleSettings = new ArticleSettings();
    public SplashSettings splashSettings = new SplashSettings();
    public Onboarding onboarding = new Onboarding();
    /**
     * An alias of onboarding, set by link() and not read from the JSON.
     */
    public transient Onboarding onboardingSettings;
    public ToolbarSettings toolbarSettings = new ToolbarSettings();
    public Sdk sdk = new Sdk();
    public Authorization authorization = new Authorization();
    public BooksConfig booksConfig = new BooksConfig();

    /** Restricted mode, also read as {@code general} and {@code accessFlags}. */
    public static class Restrictions {
        public boolean restrictedMode;
        public boolean enterpriseMode;
        /**
         * These read restrictedMode and enterpriseMode under other names.
         */
        public boolean isRestricted() { return restrictedMode; }
        public boolean isLimited() { return enterpriseMode; }
    }

    /**
     * A third name for the restrictions block, returning the same object.
     */
    public Restrictions getAccessFlags() { return restrictions; }

    /** General and home settings, also read as {@code navigation}. */
    public static class Options {
        public boolean passwordChangeEnabled = true;
        public boolean autoDeliveryDisabled;
        public boolean defaultsEnabled = true;
        public ContentType contentType;
        public HeaderMode stickyMode = HeaderMode.Sticky;
        public RssLayout layoutMode = RssLayout.MULTIPLE_RSS_ONLY_TABS;
        public boolean useCards = true;
        public boolean isAccountHidden;
        /** The home feed is the user's favourite collection. */
        public boolean collectionFeed;
        /** The home is the tabbed multi-feed home. */
        public boolean multipleFeeds;
        /**
         * Not read from the JSON. link() points it at features.onlineView, so both names share one
         * object.
         */
        public transient OnlineView onlineView;
        /** The configured nav bar, or null for the fixed one. */
        public com.evsanor.pressreader.android.publications.model.NavBarConfiguration navBar;
        public ContentType getType() { return contentType; }
        public HeaderMode getHeaderMode() { return stickyMode; }
    }

    public static class Layout {
        public boolean showAppBar;
    }

    public static class AccountSettings {
        public boolean paymentEnabled = true;
        public boolean externalSystemsEnabled = true;
        public boolean subscriptionsEnabled = true;
        public boolean deleteAccountEnabled = true;
        public boolean lockedAccount;
        public boolean readOnlyProfile;
        public boolean externalAccount;
        /** The app's client number, sent with payment calls. */
        public int clientNumber = 1;
    }

    public static class Credits {
        public int lowCreditsThreshold;
    }

    public static class TrialSettings {
        public boolean isEnabled;
    }

    public static class Subscription {
        public boolean eligibleForTrial;
        public boolean expired;
    }

    public static class Features {
        public boolean isSubscriptionsVisible = true;
        public boolean isAccountVisible = true;
        public boolean isAccountWithoutRegistrationVisible = true;
        public OnlineView onlineView = new OnlineView();
        /**
         * Set by link(), which the constructor and fromJson both run, so the support getters read
         * customerService.
         */
        transient CustomerService contact;
        public String getSupportEmail() { return contact.email; }
        public String getSupportPhone() { return contact.phone; }
    }

    /** The online-view entry, also read as {@code navigation.onlineView}. */
    public static class OnlineView {
        public Placement placement;
        public String title = "";
        public String url = "";
        /**
         * Null for the About placement and for a placement missing from the config.
         */
        public OnlineViewType getType() { return placement == Placement.More ? OnlineViewType.More : null; }
    }

    /** The support contact, also read as {@code support} and {@code features.supportEmail/Phone}. */
    public static class CustomerService {
        public boolean hasCustomerService = true;
        public String email;
        public String phone;
    }

    /**
     * The same object as customerService, under another name.
     */
    public CustomerService getSupport() { return customerService; }

    public static class Links {
        public String privacyPolicy = "";
        public String legal = "";
        public String facebook = "";
        public String twitter = "";
        public String instagram = "";
        public String youtube = "";
        /** The page for publishers, opened from the settings. */
        public String publishers = "";
        /** The pages the configured menu items Blog, Help and Order open when they carry no link. */
        public String blog = "";
        public String helpCenter = "";
        public String order = "";
    }

    public static class Information {
        public boolean enabled = true;
        public String feedbackEmail = "";
    }

    public static class Translation {
        public boolean enabled = true;
    }

    public static class Reading {
        public boolean articleCards;
    }

    public static class ArticleSettings {
        public boolean shareDisabled;
    }

    public static class SplashSettings {
        public boolean lottieLogo;
        /** The splash the start shows: null for the standard one, "classic", or a layout's name for the launch splash. */
        public String variant;
    }

    /** Onboarding settings, also read as {@code onboardingSettings}. */
    public static class Onboarding {
        public boolean hideTrial;
        public boolean backButtonHidden;
    }

    public static class ToolbarSettings {
        public boolean collapsedTitle;
    }

    public static class Sdk {
        public boolean canAddAccount = true;
    }

    public static class Authorization {
        public boolean socialLoginEnabled = true;
        public boolean accountManagementDisabled;
    }

    public static class BooksConfig {
        /** Milliseconds the cached book tables are kept. */
        public long cacheLifetime = 24 * 60 * 60 * 1000L;
    }

    /** The header and RSS layout modes under the names the multi-feed home reads. */
    public static final class StickyMode {
        /**
         * The enum constants, only under the class names that code reads.
         */
        public static final HeaderMode Sticky = HeaderMode.Sticky;
    }

    public static final class HamburgerMode {
        public static final RssLayout MULTIPLE_RSS_ONLY_HAMBURGER = RssLayout.MULTIPLE_RSS_ONLY_HAMBURGER;
    }

    public Personalization personalization = new Personalization();

    /** Whether the user can edit the home feed. */
    public static class Personalization {
        public boolean enabled = true;
        public boolean isEnabled() { return enabled; }
    }

    public static ContentTypes load(Context context) {
        // The raw resource is read as UTF-8 and closed by the try block. A read failure becomes an
        // unchecked IllegalStateException.
        try (Reader in = new InputStreamReader(context.getResources().openRawResource(R.raw.app_config), "UTF-8")) {
            return fromJson(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ContentTypes fromJson(String json) {
        return fromJson(new StringReader(json));
    }

    static ContentTypes fromJson(Reader in) {
        // Gson starts from the no-argument constructor, so fields and blocks missing from the JSON
        // keep the defaults above. Each block present in the JSON is a new object, so link() must
        // run again or the aliases would still point at the constructor's blocks. Empty input
        // makes Gson return null.
        ContentTypes contentTypes = new Gson().fromJson(in, ContentTypes.class);
        contentTypes.link();
        return contentTypes;
    }

    /**
     * Linked here too, so a config built in code, and Gson's starting object, have every alias.
     */
    public ContentTypes() {
        link();
    }

    /** Points the second names of the shared blocks at them. */
    private void link() {
        // Aliases share the block objects. A field changed under either name shows under both.
        // Assigning a new block to one name breaks the link until this runs again.
        general = restrictions;
        navigation = settings;
        navigation.onlineView = features.onlineView;
        features.contact = customerService;
        onboardingSettings = onboarding;
        // rssDisplayMode is static and Gson skips static fields. It therefore holds the layout
        // mode of whichever config was created or loaded last, across the whole app.
        rssDisplayMode = settings.layoutMode;
    }
}
