package app.menu;

import kotlin.jvm.functions.Function4;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Registered as the action for the HOTSPOT item: opens the hotspots settings.
 */
public final class HotspotsAction extends Lambda implements Function4 {
    public static final HotspotsAction INSTANCE = new HotspotsAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return Unit.INSTANCE;
    }

    /**
     * Only the router is used.
     */
    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        // The hotspots section of the settings.
        if (router != null) navigation.Navigator.getInstance().openSettings(router, 3);
    }


    public HotspotsAction() {
        super(4);
    }
}
