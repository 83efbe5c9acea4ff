package app.radio;

import operators.ScheduledSingle;

import reactive.SingleTask;
import reactive.SingleTaskSource;
import reactive.SingleTaskTransformer;

import util.ThreadSchedulers;

/**
 * Wraps a single so it runs on the WORK scheduler; one shared instance serves every caller.
 */
public final class RadioObservableTransformer implements SingleTaskTransformer {
    public static final RadioObservableTransformer INSTANCE = new RadioObservableTransformer();

    @Override
    public final SingleTaskSource apply(SingleTask single) {
        ThreadSchedulers scheduler = ThreadSchedulers.WORK;
        return new ScheduledSingle<>(single, scheduler);
    }
}
