package com.evsanor.pressreader.android.core;

import android.content.Context;

import config.ContentTypes;
import config.Settings;
import settings.AppPreferences;

/** The app's core: its context, preferences, device info and configuration in one place. */
public class CoreService {
    public final Context context;
    public final AppPreferences preferences;
    public final Settings settings;
    public final ContentTypes config;

    /**
     * Every field is final and set only here. The same instances are handed to every caller.
     */
    public CoreService(Context context, AppPreferences preferences, Settings settings, ContentTypes config) {
        this.context = context;
        this.preferences = preferences;
        this.settings = settings;
        this.config = config;
    }
}
