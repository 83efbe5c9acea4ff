/*
 * A four-argument menu action that sends the given router to the shared navigator's bookmarks
 * screen. The generic invoke unboxes its arguments and forwards them to the typed overload, then
 * returns Unit.
 */
package app.menu;

import kotlin.jvm.functions.Function4;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Registered as the action for the BOOKMARKS item: opens the bookmarks screen.
 */
public final class BookmarksAction extends Lambda implements Function4 {
    public static final BookmarksAction INSTANCE = new BookmarksAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        // The casts and the unboxing of hideToolbar throw if an argument has the wrong type or
        // hideToolbar is null, even though that flag is not used.
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return Unit.INSTANCE;
    }

    /**
     * Only the router is used.
     */
    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        navigation.Navigator.getInstance().openBookmarks(router);
    }


    public BookmarksAction() {
        super(4);
    }
}
