/*
 * Holds four collaborators for signing in. The class does no work itself; callers read the
 * preferences, settings, service manager and authenticator straight from its public final fields.
 */
package com.evsanor.pressreader.android.core.auth;

import app.core.ServiceManager;
import config.Settings;
import security.Authenticator;
import settings.AppPreferences;

/** Signs accounts in through its authenticator and keeps them with the service manager. */
public class AuthManager {
    public final AppPreferences preferences;
    public final Settings settings;
    public final ServiceManager serviceManager;
    public final Authenticator authenticator;

    /**
     * Each argument is stored as given, with no null check.
     */
    public AuthManager(AppPreferences preferences, Settings settings, ServiceManager serviceManager, Authenticator authenticator) {
        this.preferences = preferences;
        this.settings = settings;
        this.serviceManager = serviceManager;
        this.authenticator = authenticator;
    }
}
