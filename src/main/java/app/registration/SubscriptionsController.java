package app.registration;

import android.os.Bundle;

import app.payment.BaseController;

/**
 * The subscriptions screen. Only what the trial area's ActionConsumer uses is here (the activity,
 * dialog router and progress dialog of BaseController); its list belongs to MORE-AND-MENU.
 */
public abstract class SubscriptionsController extends BaseController {
    protected SubscriptionsController(Bundle args) {
        super(args);
    }
}
