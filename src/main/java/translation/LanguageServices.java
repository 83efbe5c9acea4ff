/*
 * Builds the automatic translation manager from the given context and exposes it.
 */
package translation;

import android.content.Context;

/** The app's language services. */
public class LanguageServices {
    public final AutoTranslationManager autoTranslation;

    public LanguageServices(Context context) {
        autoTranslation = new AutoTranslationManager(context);
    }
}
