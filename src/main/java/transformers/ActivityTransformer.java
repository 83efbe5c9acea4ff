package transformers;

import android.app.Activity;

import java.util.concurrent.CancellationException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/** Lets a value through only while the activity is alive; once it is gone or finishing the value fails as cancelled. */
public class ActivityTransformer<T> implements SingleTransformer<T, T> {
    private final Activity activity;

    public ActivityTransformer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // Checked when the value arrives, not at subscription; a null activity counts as gone. Use
        // as single.compose(new ActivityTransformer<>(activity)).
        return upstream.flatMap(value -> activity == null || activity.isFinishing()
                ? Single.<T>error(new CancellationException("The activity is gone")) : Single.just(value));
    }
}
