package navigation;

import com.bluelinelabs.conductor.Controller;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import navigation.NavigationScreens.ScreenType;

/** Tracks which navigation-bar screen is shown, so the bar can highlight its tab. */
public final class NavigationTracker {
    /**
     * A single tracker, made when the class loads; getInstance never returns null.
     */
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
        // A BehaviorSubject replays its latest value, so a bar that subscribes later still gets
        // the screen already shown.
        currentScreen.onNext(type);
    }

    /**
     * navigate, setActiveScreen and select do exactly what setCurrentScreen does: publish the
     * type.
     */
    public void navigate(Controller controller, ScreenType type) {
        setCurrentScreen(controller, type);
    }

    public void setActiveScreen(Controller controller, ScreenType type) {
        setCurrentScreen(controller, type);
    }

    public void select(Controller controller, ScreenType type) {
        setCurrentScreen(controller, type);
    }

    /** The entries of a configured navigation bar, or null when the bar is laid out without one. */
    public Config config;

    public static final class Config {
        /**
         * Items stay in the order they were added.
         */
        public final List<Item> items = new ArrayList<>();
    }

    public static final class Item {
        public final ScreenType type;

        public Item(ScreenType type) {
            this.type = type;
        }
    }
}
