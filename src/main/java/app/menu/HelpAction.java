package app.menu;

import kotlin.jvm.functions.Function4;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Registered as the action for the HELP item: opens the help center.
 */
public final class HelpAction extends Lambda implements Function4 {
    public static final HelpAction INSTANCE = new HelpAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return Unit.INSTANCE;
    }

    /**
     * Only the router and link are used.
     */
    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        // The item's own link, else the page the config names for it.
        navigation.Navigator.getInstance().openUrl(router == null ? null : router.getActivity(),
                link == null || link.isEmpty() ? services.AppServices.getInstance().getConfig().links.helpCenter : link);
    }


    public HelpAction() {
        super(4);
    }
}
