package ads;

/** The screen an ad banner is shown on. */
public enum AdPlacement {
    /**
     * These are the keys of the banner map in GoogleAdsRepository.
     */
    HOME, ARTICLE
}
