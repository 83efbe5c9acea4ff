/*
 * Keeps the auto-translation switch and the language pairs in a private SharedPreferences file,
 * the pairs as one string set of "from:to" entries that Storage reads and removes from.
 */
package translation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Automatic article translation: the language pairs to translate and whether translating is allowed. */
public class AutoTranslationManager {
    public final Storage storage;

    public AutoTranslationManager(Context context) {
        storage = new Storage(context.getSharedPreferences("auto_translation", Context.MODE_PRIVATE));
    }

    public boolean isTranslationAllowed() {
        // False until setTranslationAllowed first stores a value.
        return storage.preferences.getBoolean("translation_allowed", false);
    }

    public void setTranslationAllowed(boolean allowed) {
        storage.preferences.edit().putBoolean("translation_allowed", allowed).apply();
    }

    /** The stored pairs, each kept as "from:to" in one string set. */
    public static class Storage {
        static final String PAIRS = "pairs";
        public final SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public List<LanguagePair> pairs() {
            List<LanguagePair> pairs = new ArrayList<>();
            // Copying into a TreeSet returns the pairs sorted by their stored text, so the order
            // is stable between calls.
            for (String pair : new TreeSet<>(preferences.getStringSet(PAIRS, new HashSet<>()))) {
                // Example: "en:fr" gives from en and to fr; an entry with no colon throws at
                // codes[1].
                String[] codes = pair.split(":");
                pairs.add(new LanguagePair(codes[0], codes[1]));
            }
            return pairs;
        }

        public void remove(LanguagePair pair) {
            // Edits a copy because a set returned by getStringSet must not be changed in place;
            // removing a pair that is not stored writes the set back unchanged.
            Set<String> pairs = new HashSet<>(preferences.getStringSet(PAIRS, new HashSet<>()));
            pairs.remove(pair.fromLanguage + ":" + pair.toLanguage);
            preferences.edit().putStringSet(PAIRS, pairs).apply();
        }
    }
}
