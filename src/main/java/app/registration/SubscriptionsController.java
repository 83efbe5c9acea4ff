/*
 * Lists the current service's subscribed products as plain text rows. If the "hideToolbar" arg is
 * set, the toolbar is hidden. The products are loaded on the io scheduler and shown on the main
 * thread. Progress goes to ActionConsumer kind 1 (true when loading starts, false when it ends),
 * and a failure sends its message to ActionConsumer kind 2. With no current service, nothing is
 * loaded and the list stays empty.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import java.util.List;

import app.core.ServiceManager;
import app.payment.BaseController;
import app.trial.ActionConsumer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import qd.ProductItem;
import services.AppServices;

/** The current account's subscriptions, one row each (title and description); its progress and errors go through ActionConsumer. */
public class SubscriptionsController extends BaseController {
    public SubscriptionsController(Bundle args) {
        super(args);
    }

    /** Hides the screen's own toolbar (when a host shows the header); kept in the args. */
    public void setToolbarHidden(boolean hidden) {
        // The flag is kept in the args so a view created later (see onCreateView) picks it up; an
        // existing view is updated right away.
        getArgs().putBoolean("hideToolbar", hidden);
        if (getView() != null) getView().findViewById(R.id.toolbar).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.subscriptions, container, false);
        view.findViewById(R.id.toolbar).setVisibility(getArgs().getBoolean("hideToolbar") ? View.GONE : View.VISIBLE);
        LinearLayout list = view.findViewById(R.id.subscriptions_list);
        // If there is no current service, no load is started, so no progress or error is ever
        // shown.
        Service service = ServiceManager.current();
        if (service != null) {
            ActionConsumer progress = new ActionConsumer(this, 1);
            // doOnSubscribe shows progress and doFinally hides it on success and on error alike,
            // so the indicator never stays on.
            subscription.add(Single.fromCallable(() -> AppServices.getInstance().userProfileRepositoryProvider.get().loadProducts(service))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(d -> progress.accept(true)).doFinally(() -> progress.accept(false))
                    .subscribe(products -> show(list, products), e -> new ActionConsumer(this, 2).accept(e.getMessage())));
        }
        return view;
    }

    private void show(LinearLayout list, List<ProductItem> products) {
        for (ProductItem item : products) {
            // Each row is inflated with the list as parent so it gets the right layout params, but
            // attachToRoot is false, so it is attached by the addView below.
            TextView row = (TextView) LayoutInflater.from(list.getContext()).inflate(android.R.layout.simple_list_item_1, list, false);
            row.setText(item.product.title + "\n" + item.product.description);
            list.addView(row);
        }
    }
}
