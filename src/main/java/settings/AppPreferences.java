package settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own stored values (not the user's settings). */
public class AppPreferences {
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // Both constructors open this one private file, so they see the same values.
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** The form the app's {@link app.core.ServiceFactory} builds; the same stored values. */
    public AppPreferences(Context context, config.ContentTypes config, dagger.Lazy<navigation.Navigator> navigator, config.Settings settings) {
        this(context);
    }
}
