package nb;

import java.util.Collections;
import java.util.Map;

import ej.SocialAccount;
import io.reactivex.functions.Function;
import logging.Logger;

/** When the linked accounts can't be loaded, none are shown as linked. */
public final class ResultMapper implements Function<Throwable, Map<String, SocialAccount>> {
    public static final ResultMapper INSTANCE = new ResultMapper();

    @Override
    public Map<String, SocialAccount> apply(Throwable error) {
        // The error is only logged. The subscriber then gets an empty map instead of the error.
        Logger.error("ExternalSystems", error);
        return Collections.emptyMap();
    }
}
