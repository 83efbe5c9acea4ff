// Stand-in for the store's subscription purchase screen (an outside billing service that can't be
// had here). It asks the stand-in server's billing/Subscribe for the plan, which refuses unless a
// test has set it paid: a refusal is shown and the screen closes cancelled; a purchase closes it OK.
package purchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import app.payment.BaseController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

public class SubscriptionPurchaseController extends BaseController {
    public SubscriptionPurchaseController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Subscription plan = getArgs().getParcelable("subscription");
        Service service = getArgs().getParcelable("service");
        TextView view = new TextView(container.getContext());
        view.setText(plan.name + ", " + plan.fee);
        subscription.add(AppServices.getInstance().userProfileRepositoryProvider.get()
                .post(service, "billing/Subscribe", "subscriptionId", plan.id, "providerId", getArgs().getInt("provider"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> finish(Activity.RESULT_OK, null), e -> {
                    showErrorAlertDialog(e.getMessage());
                    finish(Activity.RESULT_CANCELED, null);
                }));
        return view;
    }
}
