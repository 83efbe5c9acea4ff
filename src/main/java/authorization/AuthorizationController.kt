/*
 * Builds a sign-in screen from a ViewFlipper of pages: an optional page of social provider
 * buttons, a form for user name, password and client name, and a password recovery page.
 * onCreateView reads its options from args, decides whether the first page stays, loads provider
 * buttons asynchronously and wires buttons to validateAndAuthorize, requestPasswordRecovery and
 * onProviderSelected. Each sign-in, skip, close or cancel path ends in finishWithResult. That
 * method either opens a post-authorization dialog, which reports back through onDialogConfirmed,
 * or finishes with a result and may then navigate elsewhere. View references are set in
 * onCreateView and cleared in onDestroyView, and most Rx work is added to the inherited
 * subscription.
 */
package authorization

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.RestRequest
import com.pressreader.lethbridgeherald.R
import services.AppServices
import events.EventBus
import app.payment.BaseController
import app.payment.PointListener
import dialogs.ConnectivityCheck
import extensions.inputText
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import links.LinkTouchMovementMethod
import login.SocialLogin
import navigation.Navigator
import providers.Provider
import app.core.ServiceManager as ServiceHolder
import social.AuthProvider
import transformers.ActivityTransformer
import trial.NavigateToTrialEvent
import ma.DeviceUtils

/**
 * Reports its dialog size through PointListener.onPointChanged and is called back through
 * PostAuthorizationController.ResultListener.onDialogConfirmed after a social sign-in that needs
 * account association.
 */
class AuthorizationController(bundle: Bundle?) : BaseController(bundle), PointListener, PostAuthorizationController.ResultListener {
    companion object {

        /**
         * Bundle key under which onSaveViewState stores the id of the flipper's current page;
         * onRestoreViewState flips forward until a page with that id shows.
         */
        const val viewStateKey = "Restore_View_State_Key"
    }

    /**
     * Read from the SERVER_URL arg in onCreateView, so hasServerUrl is false before that. A
     * non-empty value turns off social login and sign-up, hides the recovery link and is passed to
     * accountManager.signIn.
     */
    var serverUrl: String? = null

    var returnToPayment = false

    /**
     * When true, finishWithResult publishes NavigateToTrialEvent instead of building a result
     * intent or opening the local store or bookmarks.
     */
    var navigateToTrialDialog = false

    var rootView: ViewGroup? = null

    var toolbar: ViewGroup? = null
    var viewFlipper: ViewFlipper? = null
    var progressBar: ProgressBar? = null
    var skipButton: View? = null
    var confirmButton: TextView? = null
    var backButton: ImageView? = null
    var closeButton: ImageView? = null
    var userNameLayout: TextInputLayout? = null
    var passwordLayout: TextInputLayout? = null
    var clientNameLayout: TextInputLayout? = null
    var recoveryUserNameLayout: TextInputLayout? = null
    /**
     * Both logo listeners are kept so onDestroyView can remove them from the observer.
     */
    var logoPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    var logoScrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Set only by removeFirstView. It stops onCreateView from removing index 0 twice, and
     * updateToolbarButtons shows the confirm button only once it is true.
     */
    var firstViewRemoved: Boolean = false

    val dialogFactory = AppServices.instance().dialogFactory()
    val accountManager = AppServices.instance().accountManager
    val socialAuth = AppServices.instance().socialAuth()
    val appSettings = AppServices.instance().userSettings

    /**
     * Passed to openSignUp; onActivityResult compares against it to finish with RESULT_OK once
     * sign-up succeeds.
     */
    val requestCode = 2099
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the controller.
     */
    val handler = Handler()

    val appConfig = AppServices.instance().appConfig()

    /**
     * Runs at construction, before any view exists; when the SDK config forbids adding accounts
     * the controller finishes as soon as it has been pushed (the toast uses the app's context).
     */
    init {
        accountManager.onAuthorizationOpened()
        if (!appConfig.sdk.canAddAccount) {
            Toast.makeText(AppServices.instance().context, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
            handler.post { finish() }
        }
    }

    /**
     * Steps back one page with a right-slide animation. It returns false on the first page so
     * onBackClick finishes with RESULT_CANCELED instead.
     */
    override fun handleBack() : Boolean {
        if (viewFlipper?.displayedChild!! > 0) {
            viewFlipper?.setInAnimation(activity, R.anim.slide_right_in)
            viewFlipper?.setOutAnimation(activity, R.anim.slide_right_out)
            viewFlipper?.showPrevious()
            return true
        }

        return false
    }

    /**
     * Height is the toolbar plus the tallest content page plus vertical paddings plus 32dp; width
     * is the dialog_width_auth dimension. For example, toolbar 56, main_frame 400, onboarding 300
     * and paddings 16 and 24 give 56 + 400 + 40 + dpToPx(32).
     */
    override fun onPointChanged(i: Int, outSize: Point) {
        var width: Int
        var height: Int
        var desirableHeight = toolbar?.measuredHeight ?: 0
        var desirableWidth =resources?.getDimensionPixelOffset(R.dimen.dialog_width_auth) ?: 0

        if (isRecoveryPasswordMode()) {
            // Recovery mode measures only the recovery page, since the other pages are not shown
            // in that mode.
            desirableHeight += getViewHeightSafe(R.id.recovery_view_frame) + getHeightPaddingsSafe(R.id.main_scrool_frame)
            desirableHeight += getHeightPaddingsSafe(R.id.authorization_container)
        } else {
            // Taking the larger of the two pages keeps the dialog from resizing when the flipper
            // moves between the provider page and the form.
            desirableHeight += maxOf(getViewHeightSafe(R.id.main_frame), getViewHeightSafe(R.id.authorization_onboarding_root_view)) + (getHeightPaddingsSafe(R.id.main_scrool_frame) + getHeightPaddingsSafe(R.id.authorization_container))
        }

        width = desirableWidth

        height = desirableHeight
        height += DeviceUtils.dpToPx(32)
        outSize.y = height
        outSize.x = width
    }

    fun hasServerUrl() : Boolean {
        return !TextUtils.isEmpty(serverUrl);
    }

    fun isRecoveryPasswordMode() : Boolean {
        return args.getBoolean("recovery_password", false)
    }

    /**
     * Gates the account manager attach in onAttach and the forwarding of activity and permission
     * results to socialAuth.
     */
    fun isSocialAuthEnabled(): Boolean {
        return isSocialLoginAvailable()
                && AppServices.instance().appConfig().authorization.socialLoginEnabled
    }

    /**
     * Needs no server URL, the config flag, and a current service from ServiceHolder; a null
     * service disables social login.
     */
    fun isSocialLoginAvailable() : Boolean {
        return !hasServerUrl()
                && appConfig.authorization.socialLoginEnabled
                && ServiceHolder.current() != null
    }

    /**
     * The post-authorization dialog calls back here; isAuthorized is false so finishWithResult
     * finishes instead of opening the dialog again.
     */
    override fun onDialogConfirmed() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val binding = inflater.inflate(R.layout.authorization_social, container, false)

        // Must come before the checks below, because hasServerUrl feeds isSocialLoginAvailable,
        // hasPrefilledCredentials and the sign-up decision.
        serverUrl = args.getString("SERVER_URL")
        rootView = binding.findViewById(R.id.root_view)
        viewFlipper = binding.findViewById(R.id.view_flipper)
        progressBar = binding.findViewById(R.id.onboarding_authorization_progress)
        skipButton = binding.findViewById(R.id.skip_button)
        userNameLayout = binding.findViewById(R.id.authorization_user_name)
        passwordLayout = binding.findViewById(R.id.authorization_password)
        clientNameLayout = binding.findViewById(R.id.authorization_client_name)
        recoveryUserNameLayout = binding.findViewById(R.id.recovery_user_name)

        // The keyboard action on the password field submits the form.
        passwordLayout?.editText?.setOnEditorActionListener { _, _, _ -> onEditorAction() }

        toolbar = binding.findViewById(R.id.toolbar)
        toolbar?.let {
            backButton = it.findViewById(R.id.dialog_back)
            closeButton = toolbar?.findViewById(R.id.dialog_close)
            confirmButton = toolbar?.findViewById(R.id.dialog_confirm)
            val title = toolbar?.findViewById<View>(R.id.dialog_title) as View

            title.visibility = View.GONE
        }

        // The provider page stays only when social login is available and no credentials are
        // prefilled. The toolbar and spinner then follow every flipper layout change through
        // onFlipperLayout.
        if (isSocialLoginAvailable() && !hasPrefilledCredentials()) {
            updateToolbarButtons()

            viewFlipper?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onFlipperLayout() }
        } else {
            // Otherwise the form is the only entry page: a close icon replaces the back arrow, the
            // provider page is removed and focus goes to the first empty field.
            closeButton?.let {
                it.setImageResource(R.drawable.ic_close)
                it.setOnClickListener { onBackClick() }
                it.visibility = View.VISIBLE
            }

            backButton?.visibility = View.GONE

            if (!firstViewRemoved) {
                removeFirstView()
            }

            progressBar?.visibility = View.GONE

            updateImeOptions()
        }

        // Sign-up is hidden when a server URL is set, when the current service is external and
        // does not allow sign-up, or when account management is disabled. A null service does not
        // block it, because the elvis yields false.
        val isSignUpAvailable = !hasServerUrl()
                && !(ServiceHolder.current()?.let { it.isExternalAccount() && !it.signUpAllowed } ?: false)
                && !appConfig.authorization.accountManagementDisabled

        if (DeviceUtils.isTablet()) {
            binding.findViewById<View>(R.id.sign_in_label)?.visibility = View.GONE
            binding.findViewById<View>(R.id.sign_in_divider)?.visibility = View.GONE
        }

        val toSignUpButton: MaterialButton = binding.findViewById(R.id.authorization_btn_signup)
        if (isSignUpAvailable) {
            toSignUpButton.visibility = View.VISIBLE
            toSignUpButton.setOnClickListener { onSignUpClick() }
        } else {
            toSignUpButton.visibility = View.GONE
        }

        val isTablet = DeviceUtils.isTablet()
        val logoImageView = binding.findViewById<View>(R.id.logo1)
        val logoBackground = binding.findViewById<View>(R.id.gradient_background)

        // The logo effect is installed only when both logo views exist and the gradient background
        // is visible.
        if (logoBackground != null && logoImageView != null && logoBackground.visibility == View.VISIBLE) {
            val authLogoScrollListener = AuthLogoScrollListener(logoImageView, isTablet, logoBackground)
            // The logo listener runs on every pre-draw and scroll, so the logo tracks the scroll
            // position from the first frame on. Returning true lets drawing go ahead. Both join
            // the window's observer once attached, so onDestroyView removes them there.
            logoPreDrawListener = ViewTreeObserver.OnPreDrawListener {
                authLogoScrollListener.run()
                true
            }.also { binding.viewTreeObserver.addOnPreDrawListener(it) }
            logoScrollListener = ViewTreeObserver.OnScrollChangedListener { authLogoScrollListener.run() }
                .also { binding.viewTreeObserver.addOnScrollChangedListener(it) }
        }
        if (DeviceUtils.isTablet()) {
            binding.findViewById<View>(R.id.dialog_background)?.setOnClickListener { onBackClick() }
            binding.findViewById<View>(R.id.btn_close)?.setOnClickListener { onCloseClick() }
        }

        val textView: TextView? = binding.findViewById(R.id.user_agree_text)
        if (textView != null) {
            textView.movementMethod = LinkTouchMovementMethod.getInstance(activity)
            val agreeText = textView.context.getString(R.string.onboarding_authorization_agree_text)
            // API 24 and later take the flags overload of Html.fromHtml; older versions use the
            // single-argument one. The result is cast to Spannable so the spans can be edited in
            // place.
            val spannable: Spannable = (if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(agreeText, 0) else Html.fromHtml(agreeText)) as Spannable
            val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            // Each link span is replaced by a URLSpan with the same URL, keeping the original
            // span bounds.
            for (span: URLSpan in spans) {
                spannable.setSpan(URLSpan(span.url), spannable.getSpanStart(span), spannable.getSpanEnd(span), 0)
            }
            textView.setText(spannable)
        }

        // Provider buttons are loaded only when social login is enabled and no credentials are
        // prefilled. The spinner is hidden once every returned provider has a button.
        if (!hasPrefilledCredentials() && appConfig.authorization.socialLoginEnabled) {
            val context: Context = binding.context
            val buttonsContainer = binding.findViewById<ViewGroup>(R.id.authorization_onboarding_container)

            if (isSocialLoginAvailable() && buttonsContainer != null) {
                subscription.add(socialAuth.loadProviders().subscribe { providers ->
                    for (provider in providers) {
                        addSocialButton(provider, context, buttonsContainer)
                    }
                    progressBar?.visibility = View.GONE
                })
            } else {
                // The guard is needed because the else branch above may already have removed the
                // first page.
                if (!firstViewRemoved) {
                    removeFirstView()
                }
                progressBar?.visibility = View.GONE
            }
        }

        // A provider arg starts that provider at once. A progress dialog covers the lookup, and a
        // failed lookup only hides the dialog.
        val providerId: String? = args.getString("provider")
        if (!TextUtils.isEmpty(providerId)) {
            showProgressDialog(null)
            subscription.add(socialAuth.findProvider(providerId!!).subscribe(
                { provider ->
                    hideProgressDialog()
                    onProviderSelected(provider)
                },
                { hideProgressDialog() })
            )
        }

        // The stored client name is selected so that typing replaces it.
        clientNameLayout?.editText?.let {
            it.setText(appSettings.clientName)
            it.selectAll()
        }

        // A username arg also makes hasPrefilledCredentials true, which skips the provider page
        // above; a password arg alone does not.
        if (args.containsKey("username")) {
            userNameLayout?.editText?.setText(args.getString("username"))
        }

        if (args.containsKey("password")) {
            passwordLayout?.editText?.setText(args.getString("password"))
        }

        val btnAuthorize = binding.findViewById<View>(R.id.authorization_btn_authorize) as MaterialButton?
        btnAuthorize?.setOnClickListener(View.OnClickListener { validateAndAuthorize() })

        val btnRecovery = binding.findViewById<View>(R.id.recovery_btn_recovery)
        // Recovery sends the text of the recovery field, which showRecoveryPage filled from the
        // user name field.
        btnRecovery?.setOnClickListener(View.OnClickListener { requestPasswordRecovery(binding, recoveryUserNameLayout?.editText?.text.toString()) })

        val btnCancelRecovery = binding.findViewById<TextView>(R.id.authorization_btn_recovery)
        // This link resets the recovery loading state and then flips to the recovery page. Its
        // paint flags are ORed with an integer resource.
        btnCancelRecovery?.setOnClickListener(View.OnClickListener { setRecoveryLoading(false); showRecoveryPage() })
        btnCancelRecovery?.paintFlags = btnCancelRecovery?.paintFlags!! or binding.resources.getInteger(R.integer.authorization_recovery_paing_flag)

        // Server URL mode: the user name takes plain text with the login_id hint, the password
        // field loses its compound drawables and the recovery link is hidden.
        if (hasServerUrl()){
            val userNameEdit = binding.findViewById<EditText>(R.id.authorization_user_name_edit)
            userNameEdit.inputType = InputType.TYPE_CLASS_TEXT
            userNameLayout?.hint = binding.resources.getString(R.string.login_id)

            val passwordEditText = binding.findViewById<EditText>(R.id.authorization_password_edit);
            passwordEditText.setCompoundDrawables(null, null, null, null);

            val btnCancelRecovery = binding.findViewById<View>(R.id.authorization_btn_recovery)
            btnCancelRecovery?.visibility = View.GONE
        }
        if (AppServices.instance().appConfig().authorization.accountManagementDisabled){
            val btnCancelRecovery = binding.findViewById<View>(R.id.authorization_btn_recovery)
            btnCancelRecovery?.visibility = View.GONE
        }
        navigateToTrialDialog = args.getBoolean("navigate_to_trial_dialog", false)
        returnToPayment = args.getBoolean("return_to_payment", false)
        // Recovery mode drops the first page and shows the last remaining child.
        if (isRecoveryPasswordMode()) {
            removeFirstView()
            viewFlipper?.displayedChild = (viewFlipper?.childCount ?: 1) - 1
        }

        binding.findViewById<EditText>(R.id.authorization_user_name_edit).setOnFocusChangeListener { v, hasFocus ->
            onUserNameFocusChanged()
        }

        return binding
    }

    /**
     * The account manager gets the activity before the base class handles the attach.
     */
    override fun onAttach(view: View) {
        if (isSocialAuthEnabled()) {
            var activity: Activity? = activity

            activity?.let { AppServices.instance().accountManager.onAuthorizationAttached(it) }
        }

        super.onAttach(view)
    }

    /**
     * Checks the client name, then the password, then the user name. Each empty field gets an
     * error and requests focus, so with all three empty the focus ends on the user name. A null
     * layout returns at once. Sign-in starts only when all three are non-empty.
     */
    fun validateAndAuthorize() {
        val clientName = clientNameLayout?.inputText() ?: ""
        if (TextUtils.isEmpty(clientName)) {
            setFieldError(clientNameLayout ?: return, clientNameLayout?.context?.getString(R.string.error_empty_clientname))
            clientNameLayout?.requestFocus()
        } else {
            setFieldError(clientNameLayout  ?: return ,null)
        }

        val password = passwordLayout?.inputText() ?: ""
        if (TextUtils.isEmpty(password)) {
            setFieldError(passwordLayout  ?: return ,passwordLayout?.context?.getString(R.string.error_empty_password))
            passwordLayout?.requestFocus()
        } else {
            setFieldError(passwordLayout  ?: return ,null)
        }

        val userName = userNameLayout?.inputText() ?: ""

        if (TextUtils.isEmpty(userName)) {
            setFieldError(userNameLayout ?: return ,userNameLayout?.context?.getString(R.string.error_empty_username))
            userNameLayout?.requestFocus()
        } else {
            setFieldError(userNameLayout ?: return ,null)
        }

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(clientName)) {
            val connectivityCheck = ConnectivityCheck(userNameLayout?.context)
            // The loading state is shown only after connectivity is confirmed; a failed check
            // resets it.
            connectivityCheck.onConnected = { setLoadingState(true); signIn(userName, password, clientName) }
            connectivityCheck.onFailed = { setLoadingState(false) }
            connectivityCheck.check()
        }
    }

    /** Signs in with the account manager; success finishes with RESULT_OK, failure shows why. */
    fun signIn(userName: String, password: String, clientName: String) {
        subscription.add(accountManager.signIn(serverUrl, userName, password, clientName).subscribe(
            {
                setLoadingState(false)
                finishWithResult(Activity.RESULT_OK, false)
            },
            { e ->
                setLoadingState(false)
                // Uses the exception's message, or the generic authorization error when it is
                // null. Nothing is shown without an activity.
                activity?.let { dialogFactory.createMessageDialog(it, DialogInterface.BUTTON_POSITIVE, it.getString(R.string.error_dialog_title), e.message ?: it.getString(R.string.error_user_authorization)).show() }
            }))
    }

    /** Flips to the password recovery page, with the user name typed so far. */
    fun showRecoveryPage() {
        // Returns when the view or the recovery page is missing, leaving the flipper unchanged.
        val page = view?.findViewById<View>(R.id.recovery_view_frame) ?: return
        recoveryUserNameLayout?.editText?.setText(userNameLayout?.inputText())
        viewFlipper?.setInAnimation(activity, R.anim.slide_left_in)
        viewFlipper?.setOutAnimation(activity, R.anim.slide_left_out)
        viewFlipper?.displayedChild = viewFlipper?.indexOfChild(page) ?: 0
    }

    /**
     * An authorized OK result opens the post-authorization dialog and returns without finishing;
     * its confirm comes back through onDialogConfirmed with isAuthorized false. Any other result
     * takes the trial event path or builds an optional back_command intent. With toLocalStore or
     * open_bookmarks it finishes and then opens that screen, using a router found before finish is
     * called.
     */
    fun finishWithResult(result: Int, isAuthorized: Boolean) {
        if (isAuthorized && result == Activity.RESULT_OK) {
            val controller = AppServices.instance().navigator().openAuthorizedDialog(dialogRouter, Bundle(), Activity.RESULT_OK)
            val resultController = controller as? PostAuthorizationController
            resultController?.listener = this
            return
        }

        var intent: Intent? = null

        if (navigateToTrialDialog) {
            EventBus.INSTANCE.publish(NavigateToTrialEvent(AppServices.instance().serviceManager().currentService()))
        } else {
            // getInt returns 0 for a missing key, so back_command is read only when
            // requestForResult is set to a non-zero value.
            if (args.getInt("requestForResult") != 0) {
                val backCommand = args.getInt("back_command", -1)

                if (backCommand != -1) {
                    intent = Intent()
                    intent.putExtra("back_command", backCommand)
                }
            }
            if (args.getBoolean("toLocalStore", false)) {
                val router = Navigator.findRouter(activity)
                finish(result, intent)
                if (router != null) {
                    val nav = AppServices.instance().navigator()
                    val folder = nav.controllerConfig.localStoreControllerClass()
                    if (folder != null) {
                        nav.openController(router, folder)
                    }
                }
                return
            } else if (args.getBoolean("open_bookmarks", false)) {
                val router = Navigator.findRouter(activity)
                finish(result, intent)
                if (router != null) {
                    AppServices.instance().navigator().openBookmarks(router)
                }
                return
            }
        }

        // The created service is added only when an intent exists, that is when back_command was
        // given. The trial path always leaves the intent null.
        if (result == Activity.RESULT_OK && intent != null) {
            val extra = AppServices.instance().serviceManager().currentService()
            intent.putExtra("extra_created_service", extra)
        }

        finish(result, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (isSocialAuthEnabled()) {
            // Social auth gets every activity result so the provider that started an external flow
            // can finish it.
            subscription.add(socialAuth.handleActivityResult(requestCode, resultCode, data))
        }
        // A finished sign-up has signed the new account in.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finishWithResult(Activity.RESULT_OK, false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (isSocialAuthEnabled()) {
            // Permission results go to the provider awaiting them; a failed lookup is ignored.
            socialAuth.pendingProvider().subscribe(
                { provider -> provider.onRequestPermissionsResult(permissions, grantResults) },
                { })
        }
    }

    /**
     * A Provider is handled inside this screen: it opens sign-up when the is_user_signing_up arg
     * is set, otherwise it flips to the next page, the form. Other providers authorize against the
     * current service. With no current service, it loads one on the io scheduler and calls itself
     * again.
     */
    fun onProviderSelected(provider: AuthProvider) {
        if (provider is Provider) {
            val isSigningUp = args.getBoolean("is_user_signing_up", false)

            if (isSigningUp) {
                AppServices.instance().navigator().openSignUp(router, null, requestCode)
            } else {
                viewFlipper?.setInAnimation(activity, R.anim.slide_left_in)
                viewFlipper?.setOutAnimation(activity, R.anim.slide_left_out)
                viewFlipper?.showNext()

                updateImeOptions()
            }

            return
        }

        val service = (ServiceHolder.current())
        val providerId = provider.id

        if (service != null) {

            // The third argument is true when the current service is not registered.
            provider.authorize(activity, service, !service.isRegistered(), null, object : AuthProvider.AuthErrorCallback, AuthProvider.AuthSuccessCallback {
                override fun onError(message: String?) {
                    val lifecycleActivity = activity
                    if (lifecycleActivity != null && !lifecycleActivity.isFinishing()) {
                        dialogFactory.createMessageDialog(lifecycleActivity, DialogInterface.BUTTON_POSITIVE, lifecycleActivity.getString(R.string.error_dialog_title), if (TextUtils.isEmpty(message)) lifecycleActivity.getString(R.string.error_user_authorization) else message).show()
                    }
                }

                // isAssociationRequired is passed as isAuthorized, so a login that needs
                // association goes through the post-authorization dialog before finishing.
                override fun onSuccess(authKey: String, isAssociationRequired: Boolean) {
                    val auth = AppServices.instance().navigator().socialLogin(activity!!)
                    auth.progressListener = object : SocialLogin.ProgressListener {
                        override fun showProgress() {
                            showProgressDialog(null)
                        }

                        override fun hideProgress() {
                            hideProgressDialog()
                        }
                    }
                    auth.successHandler = { finishWithResult(Activity.RESULT_OK, isAssociationRequired) }
                    auth.errorHandler = { hideProgressDialog() }
                    auth.login(authKey, appSettings!!.clientName, providerId)
                }

                // The account manager is told of the cancel before the controller finishes with
                // RESULT_CANCELED.
                override fun onCancel() {
                    accountManager.onSocialAuthCancelled(providerId, service)
                    hideProgressDialog()
                    finishWithResult(Activity.RESULT_CANCELED, false)
                }
            })
        } else {
            subscription.add(Single.fromCallable { AppServices.instance().serviceManager().currentService() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ActivityTransformer(activity))
                .subscribe(
                    { onProviderSelected(provider) },
                    { hideProgressDialog() })
            )
        }
    }

    fun shouldShowSkipButton() : Boolean {
        return args.getBoolean("show_skip_button", false)
    }

    /**
     * The close button is hidden. Skip shows only with the show_skip_button arg. Back shows only
     * when skip is hidden and onboarding config does not hide it. The confirm button, labelled as
     * skip, needs both the skip arg and a removed first page.
     */
    fun updateToolbarButtons() {
        closeButton?.visibility = View.GONE

        skipButton?.let {
            it.visibility = if (shouldShowSkipButton()) View.VISIBLE else View.GONE
            it.setOnClickListener { onSkipClick() }
        }

        backButton?.let {
            it.setOnClickListener { onBackClick() }
            it.visibility = if (!shouldShowSkipButton() && !appConfig.onboarding.backButtonHidden) View.VISIBLE else View.GONE
        }

        confirmButton?.let {
            it.setText(getString(R.string.onboarding_authorization_skip))
            it.visibility = if (shouldShowSkipButton() && firstViewRemoved) View.VISIBLE else View.GONE
            it.setOnClickListener { onConfirmClick() }
        }
    }

    /**
     * On the provider page the spinner stays visible until the container has at least one provider
     * button. On the form page the keyboard options are refreshed and the spinner is hidden.
     */
    fun onFlipperLayout() {
        val flipper = viewFlipper?.currentView

        updateToolbarButtons()

        if (flipper?.id == R.id.authorization_onboarding_root_view) {
            progressBar?.visibility = if ((view?.findViewById<ViewGroup>(R.id.authorization_onboarding_container)?.childCount ?: 0) > 0) View.GONE else View.VISIBLE
        } else {
            if (flipper?.id == R.id.main_frame) {
                updateImeOptions()
                progressBar?.visibility = View.GONE
            }
        }
    }

    /**
     * Focus goes to the password field with Done when the user name has text and the password is
     * blank. For example " bob " and "" trims to "bob" and "", so the password gets Done.
     * Otherwise the user name field gets Next and focus.
     */
    fun updateImeOptions() {
        val userName = userNameLayout?.editText?.text.toString()

        if (userName.trim { it <= ' ' }.isNotEmpty()) {
            val password = passwordLayout?.editText?.text.toString()
            if (password.trim { it <= ' ' }.isEmpty()) {
                passwordLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                passwordLayout?.requestFocus()
                return
            }
        }

        userNameLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
        userNameLayout?.requestFocus()
    }

    /**
     * A null error clears the message, but error display stays enabled on the layout.
     */
    fun setFieldError(layout: TextInputLayout, error: String?) {
        layout.setErrorEnabled(true)
        layout.setError(error)
    }

    fun hasPrefilledCredentials() : Boolean {
        return hasServerUrl()
                || args.getBoolean("is_skipping_to_email_login", false)
                || args.containsKey("username")
    }

    /**
     * Flips forward until the current page's id matches the saved id, which is 0 when the key is
     * missing. With 3 pages and no match, i runs 0 to 3, so showNext runs four times before the
     * break at i == count.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        var i = 0
        if (viewFlipper != null) {
            val count = viewFlipper!!.childCount
            while (true) {
                val next = i + 1
                var currentView = viewFlipper!!.currentView
                if (currentView == null || currentView.id != savedViewState.getInt(viewStateKey)) {
                    viewFlipper!!.showNext()
                    if (i == count) break
                    i = next
                } else {
                    break
                }
            }
        }
        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * Nothing is stored when there is no flipper or current page, so the restore then looks for id
     * 0.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (viewFlipper != null) {
            val currentView = viewFlipper!!.currentView
            if (currentView != null) {
                outState.putInt(viewStateKey, currentView.id)
            }
        }
        super.onSaveViewState(view, outState)
    }

    override fun onDestroyView(view: View) {
        activity?.window?.decorView?.viewTreeObserver?.let { observer ->
            logoPreDrawListener?.let { observer.removeOnPreDrawListener(it) }
            logoScrollListener?.let { observer.removeOnScrollChangedListener(it) }
        }
        logoPreDrawListener = null
        logoScrollListener = null
        // Dropping every view reference means the controller keeps nothing from the destroyed
        // hierarchy; onCreateView sets them again.
        rootView = null
        toolbar = null
        viewFlipper = null
        progressBar = null
        skipButton = null
        confirmButton = null
        backButton = null
        closeButton = null
        userNameLayout = null
        passwordLayout = null
        clientNameLayout = null
        recoveryUserNameLayout = null
        super.onDestroyView(view)
    }

    /**
     * The lint suppression covers the recovery_sent string, which is formatted with the logon name
     * below.
     */
    @SuppressLint("StringFormatInvalid")
    fun requestPasswordRecovery(binding: View, logonName: String){
        showProgressDialog(null)
        setRecoveryLoading(true)

        // The recovery request runs on the io scheduler and its result is observed on the main
        // thread: success says where the instructions went, failure shows the error.
        val body = JsonObject()
        // The JSON body carries only logonName, and the path is resolved against the current
        // service.
        body.addProperty("logonName", logonName)
        val request = RestRequest(ServiceHolder.current(), "auth/RecoverPassword")
        request.setJsonBody(body)
        val response = request.execute()

        subscription.add(
            Completable.fromSingle(response)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        hideProgressDialog()
                        setRecoveryLoading(false)
                        // A null title is passed, so the dialog shows only the formatted
                        // confirmation text.
                        activity?.let { dialogFactory.createMessageDialog(it, DialogInterface.BUTTON_POSITIVE, null, getString(R.string.recovery_sent).format(logonName)).show() }
                    },
                    {
                        hideProgressDialog()
                        setRecoveryLoading(false)
                        activity?.let { a -> dialogFactory.createErrorDialog(a, a.getString(R.string.error_dialog_title), it.message).show() }
                    }))
    }

    /**
     * Returning true tells the editor the action was handled.
     */
    fun onEditorAction() : Boolean {
        validateAndAuthorize()
        return true
    }

    /**
     * The flag is set before updateToolbarButtons runs, so the confirm button can already show.
     */
    fun removeFirstView() {
        firstViewRemoved = true
        viewFlipper?.removeViewAt(0)

        updateToolbarButtons()
    }

    fun onUserNameFocusChanged()           {

    }

    /**
     * disableElements is true when not loading and is used as the enabled value. While loading,
     * the send button is emptied and disabled and the spinner shows; otherwise the button text and
     * state come back.
     */
    fun setRecoveryLoading(showLoading: Boolean) {
        val disableElements: Boolean = !showLoading

        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = disableElements
        val authButton: MaterialButton? = (view?.findViewById<View>(R.id.recovery_btn_recovery)) as MaterialButton?

        if (showLoading) {
            authButton?.text = ""
            authButton?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.VISIBLE
        } else {
            authButton?.setText(R.string.btn_send)
            authButton?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Locks all three fields and both buttons while sign-in runs, and restores them afterwards;
     * same enabled logic as setRecoveryLoading.
     */
    private fun setLoadingState(showLoading: Boolean){
        val disableElements: Boolean = !showLoading

        userNameLayout?.isEnabled = disableElements
        passwordLayout?.isEnabled = disableElements
        view?.findViewById<TextInputLayout>(R.id.authorization_client_name)?.isEnabled = disableElements

        val authButton: MaterialButton? = view?.findViewById<View>(R.id.authorization_btn_authorize) as MaterialButton?

        if (showLoading) {
            authButton?.text = ""
            authButton?.isEnabled = false
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.VISIBLE
        } else {
            authButton?.setText(R.string.sing_in)
            authButton?.isEnabled = true
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * A MaterialButton gets the label "continue_with" + space + provider name, plus the provider's
     * colours, icon and content description. The click handler is set and the view is added even
     * when the inflated view is not a MaterialButton.
     */
    fun addSocialButton(provider: AuthProvider, context: Context, parent: ViewGroup) {
        val button = LayoutInflater.from(context).inflate(R.layout.authorization_social_rect_button, parent, false)
        if (button is MaterialButton) {
            val btn = button
            var resources = getResources()
            btn.text = resources!!.getString(R.string.continue_with) + " " + provider.displayName()

            resources = getResources()
            button.setBackgroundColor(resources!!.getColor(provider.backgroundColorRes()))

            resources = getResources()
            button.setTextColor(resources!!.getColor(provider.textColorRes()))
            button.setIcon(getResources()?.getDrawable(provider.iconRes()))
            button.setContentDescription(provider.contentDescription(context))
        }
        button.setOnClickListener { onProviderSelected(provider) }
        parent.addView(button)
    }

    /**
     * Skip, close and confirm all finish with RESULT_OK, not as a cancel.
     */
    fun onSkipClick() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    /**
     * Back first steps to the previous page; only on the first page does it finish with
     * RESULT_CANCELED.
     */
    fun onBackClick() {
        if (!handleBack()) {
            finishWithResult(Activity.RESULT_CANCELED, false)
        }
    }

    fun onCloseClick() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    fun onConfirmClick() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    fun onSignUpClick() {
        // Sign-up is opened on the dialog router with requestCode; its result comes back through
        // onActivityResult.
        AppServices.instance().navigator().openSignUp(dialogRouter, null, requestCode)
    }
}
