package navigation;

import com.bluelinelabs.conductor.Controller;

import store.LocalStoreController;

/** The screens this edition of the app uses where editions differ. */
public class ControllerConfig {
    /** The local store (the titles on sale); null for an edition without one. */
    public Class<? extends Controller> localStoreControllerClass() {
        // This edition has a local store, so the class is never null here.
        return LocalStoreController.class;
    }
}
