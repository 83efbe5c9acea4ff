package config;

import services.AppServices;

/** Which optional parts of the app are on. */
public class FeatureManager {
    /** The debug section, unlocked by three taps on the About screen's version or by dev mode. */
    public boolean isAboutEnabled() {
        // Either switch alone unlocks it; dev mode is read afresh from the preferences on every
        // call.
        return ContentTypes.debugModeEnabled || AppServices.instance().userPreferences().isDevMode();
    }
}
