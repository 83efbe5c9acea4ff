/*
 * Keeps the card form's repository and live data beyond view rebuilds; the view observes progress,
 * errorMessage and billingInfoSaved, and subscriptions added to disposables end when the view
 * model is cleared.
 */
package billinginfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import api.PaymentApi;
import io.reactivex.disposables.CompositeDisposable;
import network.ApiClient;
import payments.PaymentRepository;
import services.AppServices;

/** The card form's state across view rebuilds: the update in progress, its error, the saved details. */
public class BillingInfoViewModel extends ViewModel {
    public final PaymentRepository repository = new PaymentRepository(new PaymentApi(new PaymentApi.GeneralInfo(AppServices.getInstance().context), new ApiClient()));
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<Boolean> progress = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<BillingInfoUiData> billingInfoSaved = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        // Disposing here keeps added subscriptions from delivering results after the owning screen
        // is gone.
        disposables.dispose();
    }
}
