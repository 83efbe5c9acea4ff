/*
 * Shared transformer that moves the subscription of a Single onto the RxJava io scheduler, so work
 * started on subscribe, such as a network send, runs off the calling thread.
 */
package app.radio;

import io.reactivex.Scheduler;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import io.reactivex.schedulers.Schedulers;

public final class RadioObservableTransformer implements SingleTransformer {
    public static final RadioObservableTransformer INSTANCE = new RadioObservableTransformer();

    @Override
    public final SingleSource apply(Single single) {
        Scheduler scheduler = Schedulers.io();
        return single.subscribeOn(scheduler);
    }
}
