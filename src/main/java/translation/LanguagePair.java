package translation;

/** Articles in {@code fromLanguage} are translated into {@code toLanguage} (ISO 639 codes). */
public class LanguagePair {
    public final String fromLanguage;
    public final String toLanguage;

    /**
     * Neither code may contain ":", the separator used when pairs are stored.
     */
    public LanguagePair(String fromLanguage, String toLanguage) {
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }
}
