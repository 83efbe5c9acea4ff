package config;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

import com.pressreader.lethbridgeherald.R;

/** The app's config: feature flags and settings, loaded from res/raw/app_config.json over the defaults below. */
public class ContentTypes {

    public static ContentTypes load(Context context) {
        try (Reader in = new InputStreamReader(context.getResources().openRawResource(R.raw.app_config), "UTF-8")) {
            return new Gson().fromJson(in, ContentTypes.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
