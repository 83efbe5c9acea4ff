/*
 * Collects billing and card details in a form, validates them and sends them to the payment
 * service as an XML update-credit-card request. onCreateView must run first, because it builds the
 * view model, the field mapping, the analyser and the form view that submitPayment reads.
 * submitPayment detects the card brand, copies form values into fieldsMapping, wraps every
 * non-empty field in XML tags and passes the request to the view model's repository client on an
 * I/O thread. Results come back through the view model's LiveData, and ResultObserver instances
 * turn them into a progress dialog, an error alert or finishing with the saved billing info.
 */
package app.registration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import analytics.Analytics;

import api.PaymentApi;

import app.payment.BaseController;
import app.payment.PointListener;

import billing.BillingUpdate;
import billing.OrderedFields;

import billinginfo.BillingInfoViewModel;
import billinginfo.ContextAction;
import billinginfo.ServiceMapper;

import callbacks.BillingInfoCallback;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingFields;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.pressreader.lethbridgeherald.R;



import fields.FormField;

import forms.FormHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import mappers.UpdateResponseMapper;

import servicemodel.ServiceDescriptor;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import onerror.BillingUpdateError;

import onsuccess.BillingUpdateSuccess;

import payments.PaymentRepository;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.Disposable;


import io.reactivex.schedulers.Schedulers;

import services.AppServices;



import validation.FieldAnalyser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Implements PointListener by reporting, through onPointChanged, a width and height computed from
 * its own views.
 */
public class BillingInfoFragment extends BaseController implements PointListener {

    /**
     * Obtained in onCreateView from this fragment's ViewModelStore; submitPayment uses its
     * repository and disposables, so it must not be called before the view exists.
     */
    public BillingInfoViewModel viewModel;
    public ViewModelProvider.Factory viewModelFactory;
    public Toolbar toolbar;

    public BillingInfoUiData billingInfo;
    public Service service;
    /**
     * Keyed by view id and rebuilt on every onCreateView from the base registration config;
     * submitPayment writes the detected card type and the read form values into it before building
     * the request.
     */
    public SparseArray<FormField> fieldsMapping;
    public FieldAnalyser analyser;
    public Subscription promoSubscription;
    /**
     * Taken from the navigate_to_trial_dialog argument, default false; when true the request
     * carries an is-for-trial element.
     */
    public boolean isForTrial;
    public BillingInfoView billingInfoView;
    public Analytics tracker = AppServices.get().tracker;

    public BillingInfoFragment(Bundle args) {
        super(args);
    }

    /**
     * Depends on fields that are only set in onCreateView. Validation decides whether anything is
     * sent: on failure the analyser shows the errors and the method returns without a request.
     */
    public final void submitPayment() {
        BillingInfoView billingInfoView1 = this.billingInfoView;
        Activity activity = getActivity();
        SparseArray<FormField> registrationFieldsMapping = this.fieldsMapping;
        FieldAnalyser analyser2 = this.analyser;
        boolean isValid = true;
        String creditCardNumber = FormHelper.getText(billingInfoView1.form, R.id.payment_credit_card_number);
        if (!TextUtils.isEmpty(creditCardNumber)) {
            // Dashes are removed before matching. For example, '4111-1111-1111-1111' becomes 16
            // characters, and '4' plus 12 plus the optional 3 matches the Visa pattern.
            String creditCardNumber1 = creditCardNumber.replace("-", "");
            Objects.requireNonNull(analyser2);
            // detect the card brand from the number
            String cardType = null;
            // The patterns are tried in order and the first match wins; after the leading prefix
            // most of them accept '#' and '*' as well as digits.
            if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", creditCardNumber1)) {
                cardType = "Visa";
            } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", creditCardNumber1)) {
                cardType = "MasterCard";
            } else if (Pattern.matches("^3[47][0-9#*]{13}$", creditCardNumber1)) {
                cardType = "Amex";
            } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", creditCardNumber1)) {
                cardType = "Diners Club";
            } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", creditCardNumber1)) {
                cardType = "Discover";
            } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", creditCardNumber1)) {
                cardType = "JCB";
            }
            // An unmatched non-empty number fails at once with a message on the card number field,
            // and the other required fields are not validated in this pass.
            if (cardType == null) {
                analyser2.showError(((LabeledEditTextLayout) billingInfoView1.findViewById(R.id.payment_credit_card_number)).getTextView(), activity.getString(R.string.error_credit_card_number_not_match));
                isValid = false;
            } else {
                // The detected brand is stored in the card type field before validation, so it
                // also goes into the request as a field value.
                registrationFieldsMapping.get(R.id.payment_credit_card_type).value = cardType;
                isValid = analyser2.validate(activity, billingInfoView1.form, BillingFields.requiredFields, registrationFieldsMapping);
            }
        } else {
            // An empty number skips brand detection and leaves the card type field as it was.
            isValid = analyser2.validate(activity, billingInfoView1.form, BillingFields.requiredFields, registrationFieldsMapping);
        }
        if (isValid) {
            // The progress dialog is shown before the request is built; nothing in this method
            // hides it.
            showProgressDialog((String) null, true);
            BillingInfoView billingInfoView3 = this.billingInfoView;
            SparseArray<FormField> registrationFieldsMapping2 = this.fieldsMapping;
            // Copies the current text of these form views into their FormField values; country and
            // expiry are read one by one below.
            FormHelper.readFields(registrationFieldsMapping2, billingInfoView3.form, R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv, R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip);
            registrationFieldsMapping2.get(R.id.user_credit_card_country).readFrom(billingInfoView3.form);
            registrationFieldsMapping2.get(R.id.payment_credit_card_expire_year).readFrom(billingInfoView3.form);
            registrationFieldsMapping2.get(R.id.payment_credit_card_expire_month).readFrom(billingInfoView3.form);
            BillingInfoViewModel model = this.viewModel;
            Service service2 = this.service;
            boolean isForTrial1 = this.isForTrial;
            FieldAnalyser analyser3 = this.analyser;
            SparseArray<FormField> registrationFieldsMapping3 = this.fieldsMapping;
            BillingInfoUiData billingInfoUiData = this.billingInfo;
            Context applicationContext = getActivity();
            Objects.requireNonNull(model);
            Intrinsics.checkNotNullParameter(service2, "service");
            Intrinsics.checkNotNullParameter(analyser3, "analyser");
            Intrinsics.checkNotNullParameter(registrationFieldsMapping3, "registrationFieldsMapping");
            Intrinsics.checkNotNullParameter(applicationContext, "activity");
            // Resolved here from the activity's resources and passed to both result handlers as
            // the fallback message.
            String errorMessage = applicationContext.getResources().getString(R.string.error_unexpected_error);
            Intrinsics.checkNotNullExpressionValue(errorMessage, "activity.resources.getString(R.string.error_unexpected_error)");
            PaymentRepository repository = model.repository;
            BillingUpdate updateData = new BillingUpdate();
            // Only fields with a non-empty value go into the update, keyed by field id with their
            // tag name and value, so a blank field is left out rather than sent empty.
            for (int i = 0; i < registrationFieldsMapping3.size(); i++) {
                FormField registrationField = registrationFieldsMapping3.valueAt(i);
                String value = registrationField.value;
                if (!TextUtils.isEmpty(value)) {
                    int fieldId = registrationField.id;
                    String name = registrationField.name;
                    String fieldValue = registrationField.value;
                    updateData.fields.put(fieldId, new Pair<>(name, fieldValue));
                }
            }
            Objects.requireNonNull(repository);
            Intrinsics.checkNotNullParameter(service2, "service");
            Intrinsics.checkNotNullParameter(updateData, "updateData");
            PaymentApi paymentApi = repository.api;
            Objects.requireNonNull(paymentApi);
            Intrinsics.checkNotNullParameter(service2, "service");
            Intrinsics.checkNotNullParameter(updateData, "updateData");
            StringBuilder body = new StringBuilder();
            PaymentApi.Companion companion = PaymentApi.Companion;
            // User name and carrier are HTML-encoded so their characters can't break the XML;
            // client and activation numbers are numbers and go in as they are.
            String htmlEncode = TextUtils.htmlEncode(paymentApi.generalInfo.deviceUserName);
            Intrinsics.checkNotNullExpressionValue(htmlEncode, "htmlEncode(generalInfo.deviceUserName)");
            body.append(PaymentApi.Companion.xmlTag(companion, "device-username", htmlEncode));
            String htmlEncode2 = TextUtils.htmlEncode(paymentApi.generalInfo.networkOperatorName);
            Intrinsics.checkNotNullExpressionValue(htmlEncode2, "htmlEncode(generalInfo.networkOperatorName)");
            body.append(PaymentApi.Companion.xmlTag(companion, "carrier-id", htmlEncode2));
            body.append(PaymentApi.Companion.xmlTag(companion, "client-number", String.valueOf(paymentApi.generalInfo.clientNumber)));
            body.append(PaymentApi.Companion.xmlTag(companion, "activation-number", String.valueOf(service2.activationNumber)));
            // Sets hasCardField when any key of the update is in BillingFields.cardFieldIds,
            // stopping at the first such key.
            Iterator<Integer> it = updateData.fields.keySet().iterator();
            boolean hasCardField;
            while (true) {
                if (!it.hasNext()) {
                    hasCardField = false;
                    break;
                }
                int next = it.next();
                List<Integer> list = BillingFields.cardFieldIds;
                if (((ArrayList) list).contains(Integer.valueOf(next))) {
                    hasCardField = true;
                    break;
                }
            }
            // A full card update needs a card field plus both the CVV and the number; anything
            // less goes out as a partial update.
            boolean fullCardUpdate = hasCardField && (updateData.has(R.id.payment_credit_cvv) && updateData.has(R.id.payment_credit_card_number));
            List list2;
            if (fullCardUpdate) {
                // a full card update sends the fields in a fixed order
                list2 = new OrderedFields(updateData);
                // Only ids listed in newCardFieldOrder are appended here, in that order; ids
                // absent from the update are skipped.
                for (int fieldId : BillingFields.newCardFieldOrder) {
                    Pair<String, String> pair = updateData.fields.get(fieldId);
                    if (pair != null) {
                        list2.add(pair);
                    }
                }
            } else {
                // In a partial update, a run of eight asterisks in the number is replaced by
                // '-####-####-' before sending; a number without that run is sent unchanged.
                if (updateData.has(R.id.payment_credit_card_number)) {
                    Pair<String, String> field = updateData.fields.get(R.id.payment_credit_card_number);
                    Map map = updateData.fields;
                    int i = R.id.payment_credit_card_number;
                    String str = (String) field.first;
                    String replace = ((String) field.second).replace("********", "-####-####-");
                    map.put(Integer.valueOf(i), new Pair<>(str, replace));
                }
                list2 = new ArrayList(updateData.fields.values());
            }
            Iterator it3 = list2.iterator();
            while (it3.hasNext()) {
                Pair pair2 = (Pair) it3.next();
                Object obj = pair2.first;
                Intrinsics.checkNotNullExpressionValue(obj, "field.first");
                String str = (String) obj;
                Object obj2 = pair2.second;
                Intrinsics.checkNotNullExpressionValue(obj2, "field.second");
                // Tag names come from the field config and are not encoded; only the value is
                // HTML-encoded.
                body.append("<" + str + ">" + TextUtils.htmlEncode((String) obj2) + "</" + str + ">");
            }
            if (isForTrial1) {
                body.append("<is-for-trial>1</is-for-trial>");
            }
            // The challenge-support element is always sent, while the trial element above is sent
            // only for trials.
            body.append("<checkout-challenge-support>1</checkout-challenge-support>");
            ServiceDescriptor endpoint = service2.getEndpoint();
            String sb = body.toString();
            Intrinsics.checkNotNullExpressionValue(sb, "body.toString()");
            // Everything is wrapped in one authentication element, for example
            // '<authentication><device-username>…</device-username>…</authentication>'.
            String authenticationXml = new StringBuilder().append('<').append("authentication").append('>').append(sb).append("</").append("authentication").append('>').toString();
            ServiceRequest requestData = new ServiceRequest(endpoint, "update-credit-card", authenticationXml, false);
            // The request runs on the I/O scheduler and results are delivered on the main thread.
            // Success goes to BillingUpdateSuccess with the field mapping and UI data, failure
            // goes to BillingUpdateError, and both receive the fallback message.
            Disposable handle = paymentApi.client.send(requestData).map(new UpdateResponseMapper(repository)).subscribeOn(Schedulers.io()).map(new ServiceMapper(service2, 0)).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new ContextAction(applicationContext, 0)).subscribe(new BillingUpdateSuccess(registrationFieldsMapping3, errorMessage, model, billingInfoUiData), new BillingUpdateError(model, errorMessage));
            // The subscription is kept in the view model's disposables rather than in the
            // fragment.
            model.disposables.add(handle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Throws when the app component is missing; the factory comes from it, so the view model
        // is built with its dependencies.
        AppServices component = AppServices.getInstance();
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        this.viewModelFactory = component.viewModelFactoryProvider.get();

        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = viewModelFactory;
        String canonicalName = BillingInfoViewModel.class.getCanonicalName();
        // A null canonical name, as for a local or anonymous class, ends in the
        // IllegalArgumentException at the end of the method.
        if (canonicalName != null) {
            // look the view model up in the store, creating it through the factory when absent
            // Reusing a stored instance keeps the view model, and any request it holds, across
            // view recreation.
            ViewModel model = new ViewModelProvider(viewModelStore, factory).get(BillingInfoViewModel.class);
            viewModel = (BillingInfoViewModel) model;
            // The observers are bound to the view lifecycle, so they are removed with the view and
            // added again on the next onCreateView; kinds 0, 1 and 2 handle progress, error text
            // and saved billing info.
            viewModel.progress.observe(getViewLifecycleOwner(), new ResultObserver(this, 0));

            viewModel.errorMessage.observe(getViewLifecycleOwner(), new ResultObserver(this, 0x1));

            viewModel.billingInfoSaved.observe(getViewLifecycleOwner(), new ResultObserver(this, 2));
            View view = layoutInflater.inflate(R.layout.billing_info, viewGroup, false);
            // Rebuilt with every view, so values from a previous view are dropped and reloaded
            // from the config below.
            this.fieldsMapping = new SparseArray<>();
            this.analyser = new FieldAnalyser();

            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            TextView textView = toolbar.findViewById(R.id.dialog_confirm);
            // The confirm and close buttons are looked up inside the toolbar and wired only when
            // the layout has them.
            if (textView != null) {
                textView.setText(androidx.appcompat.R.string.abc_action_mode_done);
                textView.setOnClickListener(new ToolbarClickListener(this, 0));
            }

            TextView titleText = view.findViewById(R.id.dialog_title);
            titleText.setText(R.string.billing_information);

            ImageView cancelButton = toolbar.findViewById(R.id.dialog_close);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new ToolbarClickListener(this, 1));
            }

            // Arguments are read again with each view, and an absent key leaves its field null; a
            // null service makes the not-null checks in submitPayment throw.
            billingInfo = getArgs().getParcelable("billing_info");
            service = getArgs().getParcelable("extra_service");
            promoSubscription = getArgs().getParcelable("promo_subscription");
            FormHelper.loadConfig(fieldsMapping, R.raw.registration_config_base);
            isForTrial = getArgs().getBoolean("navigate_to_trial_dialog", false);

            billingInfoView = view.findViewById(R.id.billing_info_view);
            // The form view receives the analyser and data set just above, so this call must come
            // after them; the callback holds this fragment.
            billingInfoView.setup(getActivity(), analyser, billingInfo, promoSubscription, isForTrial, new BillingInfoCallback(this));

            tracker.trackBillingInfo();

            return view;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public void onPointChanged(int depth, Point point) {
        // Writes into the caller's point: y is the toolbar height plus the height of
        // billing_data's first child, and x is the dialog_width dimension in pixels. With no view
        // the point is left untouched, and before layout the heights read as 0.
        final View view = getView();
        if (null != view) {
            final ViewGroup container = ((ViewGroup) view.findViewById(R.id.billing_data));

            point.y = toolbar.getHeight() + container.getChildAt(0).getHeight();
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }
}
