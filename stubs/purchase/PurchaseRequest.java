// Stand-in for the store's single-issue purchase flow (the app store's billing can't be had here).
// It pays through the stand-in server's billing/PurchaseIssue call, which refuses until a test sets it paid.
package purchase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.PaymentService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import ui.BaseActivity;

public class PurchaseRequest {
    public final BaseActivity activity;
    public String cid, layout;
    public Date issueDate;
    public Service service;
    public int version, options;
    public boolean autoDownload;
    /** Told whether the issue was bought; a listener that is also a Consumer gets the refusal. */
    public PaymentService.PaymentListener listener;
    private Disposable running;

    public PurchaseRequest(BaseActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        JsonObject body = new JsonObject();
        body.addProperty("cid", cid);
        body.addProperty("issueDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate));
        RestRequest request = new RestRequest(service, "billing/PurchaseIssue");
        request.setJsonBody(body);
        running = request.execute().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                reply -> listener.onPaymentDone(reply.getAsJsonObject().get("data").getAsBoolean()), error -> {
                    listener.onPaymentDone(false);
                    if (listener instanceof Consumer) ((Consumer<Object>) listener).accept(error);
                });
    }

    public void cancel() {
        if (running != null) running.dispose();
    }
}
