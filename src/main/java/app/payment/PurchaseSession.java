package app.payment;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import java.util.Date;

import app.core.BackgroundTask;
import app.core.PurchaseListener;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function2;
import payment.PurchaseResult;

/** Buys a bundle for the controller's service, with the controller's progress and error dialogs. */
public class PurchaseSession {
    public final Service service;
    public final BaseController controller;
    /**
     * Owned by the caller; disposing it cancels a purchase in progress.
     */
    private final CompositeDisposable disposables;
    /** The last purchase's result. */
    public PurchaseResult result;

    public PurchaseSession(Service service, BaseController controller, CompositeDisposable disposables) {
        this.service = service;
        this.controller = controller;
        this.disposables = disposables;
    }

    /**
     * specialName is the title's cid (sent with transferDate as its issue date); a title's purchase is tracked as free
     * or paid, a plain bundle's as completed. The completion gets (result, null) or, when the call fails, (null, error).
     */
    public void purchaseBundle(Activity activity, int catalogId, double fee, String currency, String specialName, Date transferDate,
                               boolean keepDaysIfSameSize, Function2 completion) {
        // Not cancelable, so the dialog stays until something hides it.
        controller.showProgressDialog(null, false);
        // The task runs on the io scheduler, and its result arrives on the main thread.
        disposables.add(Single.fromCallable(new BackgroundTask(this, catalogId, specialName, transferDate))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PurchaseListener(this, fee, currency, specialName != null, completion), error -> {
                    controller.hideProgressDialog();
                    controller.showErrorAlertDialog(((Throwable) error).getMessage());
                    // The completion is called after the dialog is hidden and the error is shown.
                    completion.invoke(null, error);
                }));
    }

    public void onResult(PurchaseResult result) {
        // Overwritten by each purchase; it keeps no history.
        this.result = result;
    }
}
