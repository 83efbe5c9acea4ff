/*
 * Shows a payment confirmation dialog for one purchase (a subscription, a bundle product, a
 * newspaper bundle, a bundle or a single issue) and then swaps it for a receipt in the same
 * container. onCreateView reads the purchase sources and billing info from the args, binds the
 * summary rows and refreshes the billing row; its lateinit views must exist before
 * updateBillingInfo, showReceipt or onPointChanged run. A billing-info result in onActivityResult
 * refreshes the row, then checks existing access or ownership and either shows the receipt or
 * calls startPurchase. All Rx work goes into one shared CompositeDisposable, which onDestroy
 * disposes together with any pending issue purchase request.
 */
package app.payment

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import billing.SubscriptionService
import callbacks.SubscriptionSuccessCallback
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import com.pressreader.lethbridgeherald.R
import services.AppServices
import datasource.IssuesDataSource
import formatting.Formatter
import androidx.core.graphics.drawable.DrawableCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import mapping.IssueInfoMapper
import mapping.IssueMapper
import purchase.PurchaseRequest
import repository.BundleRepository
import repository.IssuesRepository
import analytics.Analytics as ScreenTracker
import ui.BaseActivity
import app.payment.PurchaseCallback as ResponseCallback
import app.payment.ErrorResultHandler as PurchaseCallbacks

/**
 * Acts as a PointListener so the host can ask for the dialog size, which follows the currently
 * shown content.
 */
open class PaymentConfirmationFragment(args: android.os.Bundle) : BaseController(args),
    PointListener {

    // Dialog height is the first content child plus the toolbar
    override fun onPointChanged(
        pointIndex: Int,
        pointSize: Point
    ) {
        // Before a view exists, or after it is gone, pointSize is left unchanged.
        val view = view ?: return

        val child: ViewGroup = view
            .findViewById(R.id.payment_confirmation_info)

        // Example: a first child 400 px high with 16 px bottom padding, plus a 56 px toolbar,
        // gives a height of 472.
        pointSize.y = child
            .getChildAt(0)
            .let { it.height + it.paddingBottom } +
                findToolbar(rootContainer).height

        // The width is a fixed dimension and does not depend on the content.
        pointSize.x = view.resources
            .getDimensionPixelOffset(R.dimen.dialog_width)
    }

    /**
     * The FrameLayout returned from onCreateView; it holds either the confirmation layout or the
     * receipt, and showReceipt swaps its only child.
     */
    lateinit var rootContainer: ViewGroup

    /**
     * The purchase sources are read from the args; startPurchase and bindPaymentInfo both use the
     * first non-null one in the same order.
     */
    var subscription: Subscription? = null

    /**
     * Reads and writes issuesResponse, so both names share one value.
     */
    var getIssuesResponse: GetIssuesResponse? get() = issuesResponse; set(value) { issuesResponse = value }

    /**
     * Used only together with bundle: every branch that reads this also dereferences bundle with
     * !!, so bundle must be set whenever this is.
     */
    var newspaperBundleInfo: NewspaperBundleInfo? = null

    var bundle: Bundle? = null

    var bundleProduct: BundleProduct? = null

    var service: Service? = null

    var issuesRepository: IssuesRepository? = null

    var bundleRepository: BundleRepository? = null

    lateinit var billingInfoText: TextView

    lateinit var processButton: View

    /**
     * The billing text's default color, captured before any error color is applied; it is restored
     * once billing info is present.
     */
    var textColor: Int = 0

    /**
     * Holds form values keyed by view id, taken from the args or from the billing activity's
     * result.
     */
    var billingInfo: BillingInfoUiData? = null

    /**
     * Shared with every PurchaseSession and disposed in onDestroy; under RxJava, anything added
     * after that is disposed at once.
     */
    var disposables = CompositeDisposable()

    /**
     * Kept only for an issue purchase, so onDestroy can cancel it.
     */
    var purchaseRequest: PurchaseRequest? = null

    /** The issue on sale; Java callers read it as a field. */
    @JvmField
    var issuesResponse: GetIssuesResponse? = null

    /** The summary view now shown (confirmation or receipt). */
    @JvmField
    var issue: View? = null

    fun bindIssue(view: View?, confirm: Boolean) {
        if (view != null) bindPaymentInfo(view, confirm)
    }

    /**
     * Switches the dialog to the receipt once a purchase succeeds.
     */
    fun onPurchaseCompleted() = showReceipt()

    /**
     * The title is looked up from root, while the close button is looked up inside the toolbar and
     * may be absent.
     */
    fun setupDialogToolbar(root: View, title: String) {
        val toolbar = findToolbar(root)

        val titleView: TextView = root.findViewById(R.id.dialog_title)
        titleView.text = title

        val closeButton: ImageView? = toolbar.findViewById(R.id.dialog_close)
        closeButton?.apply {
            setImageResource(R.drawable.ic_close)
            setOnClickListener(ActionClickListener(this@PaymentConfirmationFragment, CLOSE_BUTTON_CLICK_ACTION))
        }
    }

    /**
     * Requires billingInfo and a card number of at least four characters. Example: type "Visa",
     * number "4111111111111111" and country "CA;Canada" give "Visa ***1111" on the first line and
     * "state CA" on the fourth. A missing field is concatenated as the text null.
     */
    open fun getCreditCardSummary(): String {
        val cardNumber = billingInfo!!.fields[R.id.payment_credit_card_number]!!
        val country = billingInfo!!.fields[R.id.user_credit_card_country]

        // The country value may carry extra parts separated by ';'
        val countryValue = if (!TextUtils.isEmpty(country) && country!!.contains(";")) country.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0] else country

        return (billingInfo!!.fields[R.id.payment_credit_card_type] + " ***" + cardNumber.substring(cardNumber.length - 4) + "\n" +
                billingInfo!!.fields[R.id.payment_credit_card_holder] + "\n" +
                billingInfo!!.fields[R.id.payment_credit_card_street] + "\n" +
                billingInfo!!.fields[R.id.payment_credit_card_state] + " " +
                countryValue + "\n" +
                billingInfo!!.fields[R.id.payment_credit_card_zip])
    }

    /**
     * Yearly, half-yearly and quarterly get their own labels; any other period type falls through
     * to the monthly label.
     */
    fun getPeriodFee(context: Context, bundle: Bundle): String? {
        val resources = context.resources
        return when (bundle.periodType()) {
            Bundle.PeriodType.Yearly -> resources.getString(R.string.payment_yearly_fee)
            Bundle.PeriodType.HalfYearly -> resources.getString(R.string.payment_half_yearly_fee)
            Bundle.PeriodType.Quarterly -> resources.getString(R.string.payment_quarterly_fee)
            else -> resources.getString(R.string.payment_monthly_fee)
        }
    }

    fun findToolbar(rootView: View): View {
        return rootView.findViewById(R.id.toolbar)
    }

    /**
     * Fills the summary rows from the first non-null source, checked in this order: subscription,
     * bundleProduct, newspaperBundleInfo, bundle, getIssuesResponse. If confirm is true, the
     * matching purchase event is also sent to analytics. Only the receipt, once the purchase is
     * made, passes true; the confirmation passes false.
     */
    fun bindPaymentInfo(view: View, confirm: Boolean) {
        // Both the confirmation and the receipt layouts are bound here, so each must contain all
        // five of these views.
        val issueTitle: TextView = view.findViewById(R.id.payment_issue_label)
        val issue: TextView = view.findViewById(R.id.payment_issue)
        val title: TextView = view.findViewById(R.id.payment_price_label)
        val fee: TextView = view.findViewById(R.id.payment_price)
        val totalFee: TextView = view.findViewById(R.id.payment_total_price)

        if (subscription != null) {
            issueTitle.setText(R.string.subscription_plan)
            // A subscription always shows the monthly fee label, whatever its period.
            title.setText(R.string.payment_monthly_fee)
            issue.text = subscription!!.name
            fee.text = subscription!!.fee
            totalFee.text = subscription!!.fee

            if (confirm) AppServices.getInstance().analytics
                .trackSubscription(
                    Analytics.PurchaseEvent.PremiumSubscription)
        } else if (bundleProduct != null) {
            issueTitle.setText(R.string.subscription_plan)

            // The Days unit selects the days plurals and any other unit the monthly plurals. The
            // count is passed twice: once to pick the plural form and once as the format argument,
            // so 7 days yields the "7 days" form.
            val periodFeeId = if (bundleProduct!!.duration.unit === BundleProduct.Duration.Unit.Days) R.plurals.payment_days_fee else R.plurals.payment_monthly_fee
            val duration = bundleProduct!!.duration.count
            title.text = view.resources.getQuantityString(periodFeeId, duration, duration)
            issue.text = bundleProduct!!.name
            fee.text = bundleProduct!!.formattedPrice
            totalFee.text = bundleProduct!!.formattedPrice

            if (confirm) AppServices.getInstance().analytics
                .trackSubscription(
                    Analytics.PurchaseEvent.BundleSubscription)
        } else if (newspaperBundleInfo != null) {
            // bundle decides the layout: a plan fills the plan label, period and name, while a
            // single issue shows only the newspaper title and leaves the labels as they are in the
            // layout.
            if (!bundle!!.isSingleIssue()) {
                issueTitle.setText(R.string.subscription_plan)

                title.text = getPeriodFee(view.context, bundle!!)
                issue.text = bundle!!.name
                if (confirm) AppServices.getInstance().analytics
                    .trackSubscription(
                        Analytics.PurchaseEvent.BundleSubscription)
            } else {
                issue.text = newspaperBundleInfo!!.title
                if (confirm) AppServices.getInstance().analytics
                    .trackSubscription(
                        Analytics.PurchaseEvent.SingleCopy)
            }
            // The price comes from newspaperBundleInfo but is formatted in the bundle's currency.
            fee.text = newspaperBundleInfo!!.formatPrice(bundle!!.currency())
            totalFee.text = newspaperBundleInfo!!.formatPrice(bundle!!.currency())
        } else if (bundle != null) {
            issueTitle.setText(R.string.subscription_plan)

            title.text = getPeriodFee(view.context, bundle!!)
            issue.text = bundle!!.name
            fee.text = bundle!!.formattedPrice()
            totalFee.text = bundle!!.formattedPrice()

            if (confirm) AppServices.getInstance().analytics
                .trackSubscription(
                    Analytics.PurchaseEvent.BundleSubscription)
        } else if (getIssuesResponse != null) {
            // Example: title "Daily" yields "Daily (<formatted issue date>)".
            issue.text = getIssuesResponse!!.title() + " (" + Formatter.format(getIssuesResponse!!.issueDate()) + ")"
            fee.text = getIssuesResponse!!.price()
            totalFee.text = getIssuesResponse!!.price()

            if (confirm) AppServices.getInstance().analytics
                .trackSubscription(
                    Analytics.PurchaseEvent.SingleCopy)
        }

        // ScreenTracker is the Analytics alias; screen tracking runs after every bind, whether or
        // not a purchase event was sent.
        ScreenTracker.track(this)
    }

    fun startPurchase() {

        // A local copy gives a stable, smart-cast value for the async call and its success
        // callback.
        val currentSubscription = subscription

        if (currentSubscription != null) {
            // Only the subscription path shows a progress dialog here.
            showProgressDialog(null, true)

            // The result is delivered on the main thread: success goes to
            // SubscriptionSuccessCallback with the chosen subscription, and an error goes to
            // ResponseCallback with code 2.
            val disp = SubscriptionService.subscribe(activity, service, currentSubscription.id, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SubscriptionSuccessCallback(this, currentSubscription),
                    ResponseCallback(this, 2)
                )

            disposables.add(disp)
        }
        else {
            // subscribeToBundle returns Unit, which is non-null, so the fallback after ?: runs
            // only when bundleProduct is null.
            bundleProduct?.let {
                subscribeToBundle(it.catalogId, it.price(), it.currency(), null, null, it.keepDaysIfSameSize)
            } ?: let {
                if (newspaperBundleInfo != null) {
                    // Only a single-issue bundle sends the transfer date; a plan bundle sends
                    // null.
                    val transferDate = if (bundle!!.isSingleIssue()) newspaperBundleInfo!!.transferDate else null
                    subscribeToBundle(bundle!!.catalogId(), newspaperBundleInfo!!.price,
                        bundle!!.currency(), newspaperBundleInfo!!.specialName, transferDate, bundle!!.keepDaysIfSameSize)
                } else if (bundle != null) {
                    subscribeToBundle(bundle!!.catalogId(), bundle!!.price(),
                        bundle!!.currency(), null, null, bundle!!.keepDaysIfSameSize)
                } else {
                    // This last branch assumes getIssuesResponse is set; if every source is null,
                    // the !! throws.
                    val request = AppServices.getInstance().createPurchaseRequest(activity as BaseActivity?).apply {
                        cid = getIssuesResponse!!.cid()
                        issueDate = getIssuesResponse!!.issueDate()
                        service = this@PaymentConfirmationFragment.service
                        version = getIssuesResponse!!.version
                        layout = getIssuesResponse!!.layout
                        autoDownload = true
                        options = getIssuesResponse!!.options
                        listener = ResponseCallback(this@PaymentConfirmationFragment, 1)
                    }
                    // Stored so that onDestroy can cancel the request while it is still running.
                    purchaseRequest = request
                    request.start()
                }
            }
        }
    }

    /**
     * Each call builds a new PurchaseSession that shares this fragment's disposables, so its work
     * ends in onDestroy. It needs an attached activity.
     */
    fun subscribeToBundle(catalogId: Int,
                          fee: Double,
                          currency: String,
                          specialName: String?,
                          transferDate: Date?,
                          keepDaysIfSameSize: Boolean) {
        PurchaseSession(service, this@PaymentConfirmationFragment, disposables)
            .purchaseBundle(activity!!, catalogId, fee, currency, specialName, transferDate,
                keepDaysIfSameSize, PurchaseCallbacks(this@PaymentConfirmationFragment))
    }

    /**
     * Needs service and billing info with a card number, because the user line and
     * getCreditCardSummary dereference both.
     */
    fun showReceipt() {

        // Passing rootContainer as the parent without attaching still gives the view layout
        // params, which the lines below change.
        val receiptRoot = LayoutInflater.from(rootContainer.context)
            .inflate(R.layout.payment_receipt, rootContainer, false)

        rootContainer.removeAllViews()
        rootContainer.addView(receiptRoot)
        // issue now points to the receipt, replacing the confirmation view.
        issue = receiptRoot
        receiptRoot.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        receiptRoot.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        setupDialogToolbar(receiptRoot, getString(R.string.payment_receipt))

        val userInfo: TextView = receiptRoot.findViewById(R.id.receipt_user_info)
        val billingInfo: TextView = receiptRoot.findViewById(R.id.receipt_billing_info)

        // Example: "<today's date>\nJane (jane01)"; a null user name leaves the parentheses empty.
        userInfo.text =
            Formatter.format(Calendar.getInstance().time) + "\n" +
                    service!!.accountName + " (" + (service!!.userName ?: "") + ")"
        billingInfo.text = getCreditCardSummary()

        // This bind passes true, so the purchase event is sent here.
        bindPaymentInfo(receiptRoot, true)

        val closeButton: View = receiptRoot.findViewById(R.id.dialog_close)
        // The close button is hidden, so the receipt can only be left through the two done
        // buttons.
        closeButton.visibility = View.GONE

        val doneButton: View? = receiptRoot.findViewById(R.id.dialog_toolbar_done)

        doneButton?.apply {
            visibility = View.VISIBLE
            setOnClickListener(ActionClickListener(this@PaymentConfirmationFragment, RECEIPT_DONE_BUTTON_CLICK_ACTION))
        }

        val receiptButton: View = receiptRoot.findViewById(R.id.receipt_done_button)
        receiptButton.setOnClickListener(ActionClickListener(this, RECEIPT_PAYMENT_DONE_BUTTON_CLICK_ACTION))

        ScreenTracker.track(this)
    }

    /**
     * Billing info counts as present only when the card number is non-empty; a map without that
     * entry counts as absent.
     */
    fun updateBillingInfo() {
        var text = getString(R.string.enter_billing_info)
        var hasBillingInfo = false

        if (billingInfo != null) {
            val cardNumber: String? = billingInfo!!.fields[R.id.payment_credit_card_number]

            hasBillingInfo = !TextUtils.isEmpty(cardNumber)
        }

        if (hasBillingInfo) {
            text = getCreditCardSummary()
        }

        // The confirm button is wired only when billing info is present; otherwise it keeps
        // whatever state it had.
        if (hasBillingInfo) {
            val toolbar = findToolbar(rootContainer)
            val confirmButton: TextView? = toolbar.findViewById(R.id.dialog_confirm)

            confirmButton?.apply {
                setText(getString(R.string.btn_confirm).uppercase(Locale.getDefault()))
                setOnClickListener(ActionClickListener(this@PaymentConfirmationFragment, CONFIRM_BUTTON_CLICK_ACTION))
            }
        }

        // Clearing the drawables first, then setting the tinted chevron, keeps at most one
        // right-hand arrow on the row.
        billingInfoText.let {
            it.text = text
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            // Tinting the wrapped drawable keeps the tint on this view's copy.
            val arrowDrawable = DrawableCompat.wrap(it.resources.getDrawable(R.drawable.ic_chevron_right_black_24dp))

            // Without billing info, the text and arrow take the error color; with it, both return
            // to the captured default color.
            if (!hasBillingInfo) {
                val textColorOnFail = it.resources.getColor(R.color.design_textinput_error_color)

                it.setTextColor(textColorOnFail)
                arrowDrawable.tintList = ColorStateList.valueOf(textColorOnFail)
            }
            else {
                it.setTextColor(textColor)
                arrowDrawable.setTint(textColor)
                arrowDrawable.tintList = ColorStateList.valueOf(textColor)
            }

            it.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)
        }

        processButton.apply {
            setOnClickListener(ActionClickListener(this@PaymentConfirmationFragment, PROCESS_BUTTON_CLICK_ACTION))
            // Processing is possible only once billing info is present.
            isEnabled = hasBillingInfo
        }

        ScreenTracker.track(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful billing-info result is handled, and it must carry an Intent.
        if (requestCode == REQUEST_BILLING_INFO && resultCode == Activity.RESULT_OK) {
            billingInfo = data!!.getParcelableExtra("billing_info")

            view
            updateBillingInfo()

            // A subscription already in the reloaded list goes straight to the receipt; otherwise
            // it is bought. Errors are only printed. contains relies on Subscription equality.
            if (subscription != null) {
                disposables.add(
                    bundleRepository!!.loadSubscriptions(service, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ subscriptions: MutableList<Subscription?> ->
                            if (subscriptions.contains(subscription)) {
                                showReceipt()
                            } else {
                                startPurchase()
                            }
                        }
                        ) { obj: Throwable -> obj.printStackTrace() }
                )
            } else if (getIssuesResponse == null) {
                startPurchase()
            } else if (bundleProduct != null) {
                // Reached only with an issue: a bundle product bought for that issue is checked
                // against it.
                disposables.add(
                    issuesRepository!!.checkAccess(getIssuesResponse!!.cid(), getIssuesResponse!!.issueDate(),
                        getIssuesResponse!!.version, getIssuesResponse!!.service, null,
                        true
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it) {
                                showReceipt()
                            } else {
                                startPurchase()
                            }
                        }, ResponseCallback(this, 2))
                )
            } else {
                // For a plain issue, both the access result and any error go to ResponseCallback,
                // with codes 0 and 2.
                disposables.add(
                    issuesRepository!!.checkAccess(getIssuesResponse!!.cid(), getIssuesResponse!!.issueDate(),
                        getIssuesResponse!!.version, getIssuesResponse!!.service, null,
                        true
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResponseCallback(this, 0), ResponseCallback(this, 2))
                )
            }

            ScreenTracker.track(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: android.os.Bundle?
    ): View {
        // Repositories are built here, so they are null until the view is created.
        val component = AppServices.getInstance()
        val apiClient = component.apiClientProvider.get()
        val context = component.context
        val userSettings = component.userSettingsProvider.get()
        val database = component.databaseProvider.get()

        issuesRepository = IssuesRepository(
            IssuesDataSource(apiClient, database, true, userSettings, context),
            IssueMapper(), IssueInfoMapper()
        )
        bundleRepository = component.bundleRepositoryProvider.get()

        // The container, not the inflated layout, is returned, which lets showReceipt replace the
        // content later.
        rootContainer = FrameLayout(container!!.context)

        val root = inflater.inflate(R.layout.payment_confirmation, container, false)
        rootContainer.addView(root)
        issue = root

        root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        root.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        AppServices.getInstance().analytics.trackScreen(TRACKING_SCREEN_NAME)

        setupDialogToolbar(root, getString(R.string.confirmation))

        val args = getArgs()

        service = args.getParcelable(EXTRA_SERVICE)
        subscription = args.getParcelable("selected_subscription")
        bundleProduct = args.getParcelable("selected_bundle_product")
        getIssuesResponse = args.getParcelable("get_issues_response")
        bundle = args.getParcelable("selected_bundle")
        newspaperBundleInfo = args.getParcelable("selected_newspaper_bundle")

        // With no service in the args, the issue's own service is used.
        if (service == null && getIssuesResponse != null) {
            service = getIssuesResponse!!.service
        }

        // Binding runs with confirm set to false: the purchase event is sent by the receipt,
        // once something is bought.
        bindPaymentInfo(root, false)

        billingInfo = args.getParcelable("billing_info")

        // These lateinit views must be assigned before updateBillingInfo runs.
        processButton = root.findViewById(R.id.billing_info_process_button)
        billingInfoText = root.findViewById(R.id.payment_billing_info)

        // Captured before updateBillingInfo, which may switch the text to the error color.
        textColor = billingInfoText.textColors.defaultColor

        updateBillingInfo()

        billingInfoText.setOnClickListener(ActionClickListener(this, BILLING_INFO_CLICK_ACTION))

        ScreenTracker.track(this)

        return rootContainer
    }

    override fun onDestroy() {
        // Cancels a pending issue purchase and disposes all Rx work, so later results never reach
        // this fragment.
        purchaseRequest?.cancel()
        disposables.dispose()
        super.onDestroy()
    }

    companion object {

        private const val TRACKING_SCREEN_NAME = "/pressreader/payment/confirmation"

        /**
         * The request code matched in onActivityResult for the billing-info screen.
         */
        private const val REQUEST_BILLING_INFO = 1000

        /**
         * Action codes given to ActionClickListener; each button has its own distinct value.
         */
        private const val BILLING_INFO_CLICK_ACTION = 0

        private const val PROCESS_BUTTON_CLICK_ACTION = 1

        private const val CONFIRM_BUTTON_CLICK_ACTION = 2

        private const val CLOSE_BUTTON_CLICK_ACTION = 3

        private const val RECEIPT_DONE_BUTTON_CLICK_ACTION = 4

        private const val RECEIPT_PAYMENT_DONE_BUTTON_CLICK_ACTION = 5

        /**
         * Public so callers can build the args with the same key that onCreateView reads.
         */
        const val EXTRA_SERVICE = "extra_service"
    }
}

/** Drawable has setTintList but no getter, so Kotlin makes no property of it; this one is only ever set. */
private var android.graphics.drawable.Drawable.tintList: ColorStateList?
    get() = null
    set(value) = setTintList(value)
