package ke;

import app.trial.MoreFragment;
import io.reactivex.functions.Consumer;

/** Rebinds the More screen's account views when the service changes. */
public final class ServiceChangeConsumer implements Consumer<Object> {
    private final MoreFragment fragment;

    public ServiceChangeConsumer(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object change) {
        // The fragment may have no view yet, or no longer; then nothing is rebound.
        if (fragment.getView() != null) fragment.refreshAccountViews(fragment.getView());
    }
}
