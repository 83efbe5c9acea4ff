package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** A sign-in screen's state: its activity, its dialogs, where accounts are kept and the user being signed in. */
public class AuthFlow {
    public final Activity activity;
    public final DialogFactory dialogs;
    public final AccountStore accountStore;
    public final Session session = new Session();

    public AuthFlow(Activity activity, DialogFactory dialogs) {
        this.activity = activity;
        this.dialogs = dialogs;
        // Every flow opens the same "accounts" preferences, so saved accounts outlive the screen.
        this.accountStore = new AccountStore(activity);
    }

    public void finish() {
        activity.finish();
    }

    public static class Session {
        /** The user being signed in, until the sign-in ends. */
        public String user;
    }

    /** The account signed in with each provider (by key). */
    public static class AccountStore {
        public final SharedPreferences prefs;

        AccountStore(Context context) {
            prefs = context.getSharedPreferences("accounts", Context.MODE_PRIVATE);
        }

        public void save(String key, String userId) {
            // apply writes to disk asynchronously, but reads in this process see the new value at
            // once.
            prefs.edit().putString(key, userId).apply();
        }
    }
}
