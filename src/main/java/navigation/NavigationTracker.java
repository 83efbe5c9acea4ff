package navigation;

import com.bluelinelabs.conductor.Controller;

import io.reactivex.subjects.BehaviorSubject;
import navigation.NavigationScreens.ScreenType;

/** Tracks which navigation-bar screen is shown, so the bar can highlight its tab. */
public final class NavigationTracker {
    private static final NavigationTracker INSTANCE = new NavigationTracker();

    /** The screen type last shown; the navigation bar subscribes to it. */
    public final BehaviorSubject<ScreenType> currentScreen = BehaviorSubject.create();

    private NavigationTracker() {
    }

    public static NavigationTracker getInstance() {
        return INSTANCE;
    }

    /** Called by a screen when it is shown. */
    public void setCurrentScreen(Controller controller, ScreenType type) {
        currentScreen.onNext(type);
    }

    public void navigate(Controller controller, ScreenType type) {
        setCurrentScreen(controller, type);
    }

    public void setActiveScreen(Controller controller, ScreenType type) {
        setCurrentScreen(controller, type);
    }

    public void select(Controller controller, ScreenType type) {
        setCurrentScreen(controller, type);
    }
}
