package app.menu;

import functions.ActionHandler;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import common.VoidResult;

import runtime.ActionLambda;

/**
 * Registered as the action for the BLOG item. Its typed invoke has an empty body, so selecting the
 * item opens nothing and changes no state.
 */
public final class BlogAction extends ActionLambda implements ActionHandler {
    public static final BlogAction INSTANCE = new BlogAction();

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


    public BlogAction() {
        super(4);
    }
}
