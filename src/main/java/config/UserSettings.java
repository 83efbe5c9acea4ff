package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import services.AppServices;

/** The user's settings kept on the device: the name of this device (client) that sign-ins are made with. */
public class UserSettings {
    private static SharedPreferences prefs() {
        return AppServices.getInstance().context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /** The device's model until the user names it. */
    public String getClientName() {
        return prefs().getString("client_name", Build.MODEL);
    }

    public void setClientName(String name) {
        prefs().edit().putString("client_name", name).apply();
    }
}
