package app.menu;

import functions.ActionHandler;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import common.VoidResult;

import runtime.ActionLambda;

/**
 * Registered as the action for the HOTSPOT item. Its typed invoke has an empty body, so selecting
 * the item opens nothing and changes no state.
 */
public final class HotspotsAction extends ActionLambda implements ActionHandler {
    public static final HotspotsAction INSTANCE = new HotspotsAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return VoidResult.INSTANCE;
    }

    /**
     * All four arguments are ignored here, null ones included.
     */
    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
    }


    public HotspotsAction() {
        super(4);
    }
}
