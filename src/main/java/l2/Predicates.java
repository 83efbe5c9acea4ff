package l2;

import android.util.Pair;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import logging.Logger;

/** Zips two loads into a pair; logs a failed load. */
public final class Predicates {
    private Predicates() {
    }

    public static final BiFunction<Object, Object, Pair<Object, Object>> COMBINER = Pair::new;

    /**
     * Same as Combiners except for the log tag: Subscription instead of Products.
     */
    public static final Consumer<Throwable> ERROR_CONSUMER = e -> Logger.error("Subscription", e);
}
