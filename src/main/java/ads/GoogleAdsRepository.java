package ads;

import java.util.List;
import java.util.Map;

import store.ValueStore;

/** The ad banners last loaded from the back end, grouped by placement. */
public class GoogleAdsRepository {
    /**
     * One store shared by every reader of this repository, keyed by placement.
     */
    public final ValueStore<Map<AdPlacement, List<AdBanner>>> bannersStore = new ValueStore<>();
}
