// Stand-in for the billing paywall (a store's subscription purchase sheet), an outside billing
// service that can't be had here. It offers nothing to buy: show() asks the stand-in server's
// billing/Paywall whether the current account has access and hands the answer to callback.
package eb;

import android.app.Activity;

import app.core.ServiceManager;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

public class Paywall {
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Told whether the account has access once the paywall closes. */
    public Consumer<Boolean> callback;
    private final Activity activity;

    public Paywall(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        disposables.add(new RestRequest(ServiceManager.current(), "billing/Paywall").get()
                .map(json -> json.getAsJsonObject().get("access").getAsBoolean())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(access -> {
                    if (callback != null && !activity.isFinishing()) callback.accept(access);
                }, e -> Logger.error("Paywall", e)));
    }
}
