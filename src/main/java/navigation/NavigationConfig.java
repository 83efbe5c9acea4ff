package navigation;

import com.bluelinelabs.conductor.Controller;

/** The screen classes of the tabs beyond home; a tab whose class is null has no screen in this app. */
public class NavigationConfig {
    /**
     * Taken from ControllerConfig, so the edition's store choice reaches this tab.
     */
    public Class<? extends Controller> localStoreScreen = new ControllerConfig().localStoreControllerClass();
    /**
     * libraryScreen has no getter; it is read through the field.
     */
    public Class<? extends Controller> libraryScreen = com.evsanor.pressreader.android.mylibrary.MyLibraryController.class;
    public Class<? extends Controller> moreScreen = app.trial.MoreFragment.class;

    public Class<? extends Controller> getLocalStoreScreen() {
        return localStoreScreen;
    }

    public Class<? extends Controller> getMoreScreen() {
        return moreScreen;
    }
}
