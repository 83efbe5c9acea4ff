package app.menu;

import kotlin.jvm.functions.Function4;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Registered as the action for the ORDER item: opens the order page.
 */
public final class OrderAction extends Lambda implements Function4 {
    public static final OrderAction INSTANCE = new OrderAction();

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
                link == null || link.isEmpty() ? services.AppServices.getInstance().getConfig().links.order : link);
    }


    public OrderAction() {
        super(4);
    }
}
