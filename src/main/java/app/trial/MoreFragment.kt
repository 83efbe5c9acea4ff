/*
 * Builds a menu screen: a column of buttons next to a child router that hosts the selected page.
 * onCreateView does all the wiring in one pass. It chooses the child root for a single-pane or
 * master-detail layout, passes toolbar hiding to the stacked children, and shows or hides each
 * button from the content configuration. It then binds the sign-in and account views and
 * subscribes to service, rights and connectivity streams, whose subscriptions live until
 * onDestroyView clears them. Menu rows come from a fixed layout group, or are inflated per folded
 * item when a nav bar configuration exists. The account host callbacks send service changes to the
 * page controller and confirm sign-out and deletion with dialogs.
 */
package app.trial

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.view.AvatarView
import com.pressreader.lethbridgeherald.R
import account.details.AccountDetailsController
import account.details.AccountServices
import app.core.Connectivity
import app.core.getColorCompat
import app.menu.MenuConfig
import app.payment.AboutFragment as AboutController
import app.payment.BaseController
import app.payment.EmptyFragment
import app.payment.SettingsFragment
import app.registration.CustomerServiceFragment
import app.registration.SubscriptionsController
import services.AppServices
import androidx.core.content.ContextCompat
import app.core.ServiceManager
import e2.ServiceSources
import config.ContentTypes
import ak.AvatarHost
import ib.NoOpClickListener
import k3.FeedbackClickListener
import ke.ServiceChangeConsumer
import navigation.NavigationScreens
import nd.UserProfileRepository
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import authorization.AuthorizationController as SignInController
import zj.AvatarUploadPresenter
import f3.ArgClickListener

class MoreFragment : BaseController(), AvatarHost, AccountServices.ServiceProvider,
    AccountDetailsController.AccountDetailsHost {

    /**
     * Supplies the current service and the event streams subscribed to in onCreateView; the
     * binding methods read current on each call, so they reflect the service at that moment.
     */
    val serviceSources = ServiceSources(7)
    /**
     * Read once at construction. shouldShowSettings does not use this field; it asks AppServices
     * again on every call.
     */
    val contentTypes = AppServices.instance().contentTypes()

    /**
     * Assigned in onCreateView; reading it earlier, for example through handleBack or
     * currentChildController, throws UninitializedPropertyAccessException.
     */
    lateinit var childRouter: Router
    lateinit var userProfileRepository: UserProfileRepository
    lateinit var avatarUploadPresenter: AvatarUploadPresenter

    val menuConfig = MenuConfig(pageController)
    /**
     * Cleared rather than disposed in onDestroyView, so the same container accepts new
     * subscriptions when the view is created again.
     */
    var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * True when the inflated layout contains a master_detail view. It decides the child root,
     * toolbar hiding, divider visibility and selection highlighting.
     */
    var isMasterDetail: Boolean = false
    /**
     * Kept so the listener from a previous view can be removed before a new one is added; without
     * this, each view re-creation would add another listener to the child router.
     */
    private var splashListener: SplashChangeListener? = null

    /**
     * Force-unwraps view, so it must only be called while the view exists; the image is looked up
     * inside the profile photo group.
     */
    override fun getAvatarView(): ImageView = view!!
            .findViewById<ViewGroup>(R.id.profile_photo)
            .findViewById(R.id.avatar_image)

    override fun isHeaderShown(): Boolean = !isMasterDetail

    override fun getContext(): Context? = activity

    override val service: Service?
        get() = serviceSources.current

    /**
     * True when trial mode is off or the subscription is still eligible for a trial. For example,
     * trial enabled and not eligible gives false, which hides the settings button and makes About
     * the default child.
     */
    val shouldShowSettings: Boolean
        get() {
            val config = AppServices.instance().contentTypes()
            return !config.trial.isEnabled || config.subscription.eligibleForTrial
        }

    val defaultChildClass: Class<out BaseController>
        get() = if (shouldShowSettings)
            SettingsFragment::class.java
        else
            AboutController::class.java

    /**
     * Top of the child backstack; null when there is no root or the top controller is not a
     * BaseController.
     */
    val currentChildController: BaseController?
        get() = if (childRouter.hasRootController()) {
            childRouter.backstack[childRouter.backstackSize - 1].controller as? BaseController
        } else {
            null
        }

    override fun onAttach(view: View) {
        // Registers this screen as the active MORE screen before the base attach runs.
        navController.setActiveScreen(this, NavigationScreens.ScreenType.MORE)
        super.onAttach(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // The repository is assigned only when the app component exists.
        val component: AppServices? = AppServices.getInstance()
        if (component != null) {
            userProfileRepository = component.userProfileRepositoryProvider.get()
        }
        avatarUploadPresenter = AvatarUploadPresenter(
            this,
            userProfileRepository,
            serviceSources.current,
            activity
        )

        val view = inflater.inflate(R.layout.oem_more, container, false)
        // A clickable root consumes taps on empty areas, so they do not reach views beneath this
        // screen.
        view.isClickable = true
        isMasterDetail = view.findViewById<View>(R.id.master_detail) != null

        childRouter =
            getChildRouter(view.findViewById<ViewGroup>(R.id.child_viewcontroller_container))

        // getChildRouter can hand back the same router for a re-created view, so the old listener
        // is detached first.
        splashListener?.let { childRouter.removeChangeListener(it) }
        childRouter.addChangeListener(SplashChangeListener(this, view).also { splashListener = it })

        //setup child
        if (isMasterDetail) {
            // In master-detail the child pane needs a real page. The root is replaced only when
            // there is none, or when it is the EmptyFragment placeholder set by the single-pane
            // branch.
            if (!childRouter.hasRootController() || childRouter.backstack[0].controller is EmptyFragment) {
                var child: Controller
                val currentChild = currentChildController
                // An existing top controller of the default class is reused instead of creating a
                // second one.
                if (currentChild != null && currentChild.javaClass == defaultChildClass) {
                    child = currentChild
                } else {
                    // newInstance needs a public no-argument constructor on the default class.
                    // RETAIN_DETACH keeps the child's view across detach.
                    child = defaultChildClass.newInstance()
                    child.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                    if (child is SettingsFragment) {
                        child.args.putBoolean("hideToolbar", isMasterDetail)
                        child.applyToolbarVisibility()
                    }
                }
                // When pages are stacked on top, only the bottom entry is swapped so they survive.
                // For example, [EmptyFragment, AccountDetailsController] with Settings as default
                // becomes [SettingsFragment, AccountDetailsController]. Otherwise setRoot replaces
                // the whole stack.
                if (childRouter.backstackSize > 1 && currentChild!!.javaClass != defaultChildClass) {
                    val list = childRouter.backstack.toMutableList()
                    list[0] = RouterTransaction.with(child)
                    childRouter.setBackstack(list, SimpleSwapChangeHandler())
                } else {
                    childRouter.setRoot(RouterTransaction.with(child))
                }
            }

        } else {
            // Single-pane keeps the root only when it already is the default class; any other root
            // is replaced by the EmptyFragment placeholder.
            val root = childRouter.backstack;
            if (!childRouter.hasRootController() ||
                root[0].controller.javaClass != defaultChildClass
            ) {
                childRouter.setRoot(RouterTransaction.with(EmptyFragment()))
            }
        }

        if (childRouter.hasRootController()) {
            // Every stacked controller of these three types gets its toolbar hidden exactly when
            // the layout is master-detail.
            for (i in 0 until childRouter.backstackSize) {
                when (val c = childRouter.backstack[i].controller) {
                    is SubscriptionsController -> c.setToolbarHidden(isMasterDetail)

                    is SettingsFragment -> {
                        c.args.putBoolean("hideToolbar", isMasterDetail)
                        c.applyToolbarVisibility()
                    }

                    is AccountDetailsController -> c.setToolbarHidden(isMasterDetail)
                }
            }
        }

        // The subscriptions button needs the feature enabled and the account not hidden; either
        // condition failing removes it from layout.
        if (!contentTypes.features.isSubscriptionsVisible || contentTypes.navigation.isAccountHidden) {
            view.findViewById<View>(R.id.button_subscriptions).visibility = View.GONE
        } else {
            val button = view.findViewById<View>(R.id.button_subscriptions)
            button.visibility = View.VISIBLE
            button.setOnClickListener(MoreClickListener(this, 0))
        }

        val onlineView = contentTypes.navigation.onlineView
        // The online view button needs the More type and a non-empty URL; its title comes from the
        // same configuration.
        if (onlineView.type !== ContentTypes.OnlineViewType.More || onlineView.url.isEmpty()) {
            view.findViewById<View>(R.id.button_online_view).visibility = View.GONE
        } else {
            val title = view.findViewById<TextView>(R.id.button_online_view_title)
            title.text = contentTypes.navigation.onlineView.title
            val button = view.findViewById<View>(R.id.button_online_view)
            button.setOnClickListener(MoreClickListener(this, 1))
        }

        if (!shouldShowSettings) {
            view.findViewById<View>(R.id.button_settings).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.button_settings)
                .setOnClickListener(MoreClickListener(this, 2))
        }

        // The feedback listener gets the root view rather than this controller.
        val feedbackClickListener = FeedbackClickListener(view)
        view.findViewById<View>(R.id.button_feedback).setOnClickListener(feedbackClickListener);

        view.findViewById<View>(R.id.button_about)
            .setOnClickListener(MoreClickListener(this, 3))

        val support = contentTypes.support;

        // && binds tighter than ||, so the button hides when customer service is off or when both
        // email and phone are null or empty. For example, customer service on, email empty and
        // phone set keeps it shown. The click listener is attached either way.
        if (!support.hasCustomerService ||
            contentTypes.features.supportEmail.isNullOrEmpty() &&
            contentTypes.features.supportPhone.isNullOrEmpty()
        ) {
            view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
        }
        view.findViewById<View>(R.id.button_customer_service)
            .setOnClickListener(MoreClickListener(this, 4))

        bindSignInButton(view)
        updateAccountButton(view)

        // Both service streams are observed on the main thread because their actions touch views;
        // each action gets this controller, the view and an index.
        disposables.add(serviceSources.onConnectionChanged
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MoreUpdateAction(this, view, 0)))

        disposables.add(serviceSources.onObtainRights
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MoreUpdateAction(this, view, 1)))

        disposables.add(Connectivity.observe(MoreUpdateAction(this, view, 2)))

        // Highlights the button matching the child shown after the setup above.
        updateSelectedButtons(view)

        val buttonsContainer = view.findViewById<LinearLayout>(R.id.selectable_buttons)
        val configBarContainer = view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)

        // Only one of the two containers is visible; the other is emptied so it holds no stale
        // rows.
        if (NavBarConfiguration.isConfigExists()) {
            buttonsContainer.visibility = View.GONE
            buttonsContainer.removeAllViews()
            configBarContainer.visibility = View.VISIBLE

            // A null item list adds nothing. Every item needs a type whose name is a key of
            // menuConfig.menuItems, or the !! operators throw.
            val foldedItems = NavBarConfiguration.getFoldedItems()
            foldedItems
                ?.forEachIndexed { index, item ->
                    val type = item.type!!

                    menuConfig.menuItems[type.name]!!
                        .let { navItem ->

                            val lastChild = foldedItems.size - 1 == index

                            // Inflated against the container for its layout params but not
                            // attached; addView below attaches it. The view id is taken from the
                            // menu item.
                            val menuView = LayoutInflater
                                .from(router.activity)
                                .inflate(R.layout.oem_more_menu_item, view.findViewById<ViewGroup>(R.id.selectable_buttons_configurable), false)
                                .apply {
                                    id = navItem.id
                                }

                            // A configured icon name is mapped through menuConfig.getIcons; a
                            // missing name or a null lookup falls back to the item's default icon.
                            menuView
                                .findViewById<ImageView>(R.id.icon)
                                .setImageResource(
                                    item.icon
                                        ?.let { menuConfig.getIcons(it) }
                                            ?.resId ?: navItem.defaultIcon.resId
                                )

                            // A configured title is looked up by name as a string resource. If the
                            // name is not found (0), the default title is used.
                            menuView
                                .findViewById<TextView>(R.id.text)
                                .setText(
                                    item.title
                                        ?.let { menuView.resources.getIdentifier(it, "string", requireActivity().packageName) }
                                        ?.takeIf { it != 0 }
                                            ?: navItem.titleRes
                                )

                            // Only the last row hides its divider; with three items, index 2 hides
                            // it and indices 0 and 1 show it.
                            menuView
                                .findViewById<View>(R.id.divider)
                                .visibility = if (lastChild) View.GONE else View.VISIBLE

                            menuView.setOnClickListener(
                                ArgClickListener(
                                    navItem,
                                    this,
                                    item
                                )
                            )

                            configBarContainer.addView(menuView)
                        }
                }
        } else {
            buttonsContainer.visibility = View.VISIBLE
            configBarContainer.visibility = View.GONE
            configBarContainer.removeAllViews()

            // In the fixed layout the dividers appear only in master-detail mode.
            listOf<View>(
                view.findViewById(R.id.divider),
                view.findViewById(R.id.divider1),
                view.findViewById(R.id.divider2),
                view.findViewById(R.id.divider3),
                view.findViewById(R.id.divider4),
                view.findViewById(R.id.divider5)
            ).forEach { it.visibility = if (isMasterDetail) View.VISIBLE else View.GONE }
        }

        // Service changes go to ServiceChangeConsumer on the main thread; this subscription is
        // also cleared in onDestroyView.
        disposables.add(serviceSources.onServiceChanged
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServiceChangeConsumer(this)))

        return view
    }

    override fun onDestroyView(view: View) {
        // Subscriptions are dropped before the base teardown, so no action touches a view that is
        // going away.
        disposables.clear()
        super.onDestroyView(view)
    }

    override fun handleBack(): Boolean {
        // Any child entry, even the root alone, lets the child router decide; an empty router
        // reports back as unhandled.
        return if (childRouter.backstackSize >= 1) {
            childRouter.handleBack()
        } else {
            false
        }
    }

    /**
     * The avatar presenter sees every result first; one it does not handle is forwarded to the
     * child controller, if there is one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (avatarUploadPresenter.handleActivityResult(requestCode, data)) return
        val childController = currentChildController
        if (childController != null) childController.onActivityResult(requestCode, resultCode, data)
    }

    // Rebinds the account views and hands the current service to the avatar presenter.
    fun refreshAccountViews(view: View) {
        bindSignInButton(view)
        updateAccountButton(view)
        // A null service leaves the presenter's previous service in place.
        if (service != null) {
            avatarUploadPresenter.service = service
        }
    }

    // Shows exactly one of the two views.
    fun swapVisibility(first: View, second: View, showSecond: Boolean) {
        if (showSecond) {
            first.visibility = View.GONE
            second.visibility = View.VISIBLE
        } else {
            second.visibility = View.GONE
            first.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the sign-in button and avatar to match the current service, and the visibility rules,
     * on every call.
     */
    fun bindSignInButton(view: View) {
        val service = serviceSources.current

        val signInButton = view.findViewById<TextView>(R.id.sign_in_button)
        val progressBar = view.findViewById<ProgressBar>(R.id.sign_in_progress)

        val profilePhoto = view.findViewById<AvatarView>(R.id.profile_photo)

        // Visibility is reset to visible first, so a later call can show the views again after an
        // earlier call hid them.
        signInButton.visibility = View.VISIBLE
        profilePhoto.visibility = View.VISIBLE
        // Hidden when the account is hidden, or when trial mode is on and the subscription has not
        // expired.
        if (contentTypes.navigation.isAccountHidden ||
            contentTypes.trial.isEnabled && !contentTypes.subscription.expired
        ) {
            signInButton.visibility = View.GONE
            profilePhoto.visibility = View.GONE
        }

        styleSignInButton(signInButton)

        bindProfileName(view)

        // Registered users get a sign-out button and a titled avatar. Everyone else gets sign-in,
        // a placeholder, and a no-op listener that replaces any earlier avatar listener.
        if (service != null && service.isRegisteredUser) {
            signInButton.setText(R.string.sign_out)
            signInButton.setOnClickListener(
                ArgClickListener(
                    this,
                    signInButton,
                    progressBar
                )
            )

            val notes = service.notes
            profilePhoto.setText(service.title, notes)
            profilePhoto.setOnClickListener(MoreClickListener(this, 6))
        } else {
            signInButton.setText(R.string.sing_in)
            signInButton.setOnClickListener(MoreClickListener(this, 7))

            profilePhoto.setPlaceholderVisible()
            profilePhoto.setOnClickListener(NoOpClickListener.INSTANCE)
        }
    }

    /**
     * Fills the profile name only for a registered user, or hides the field.
     */
    fun bindProfileName(view: View) {
        val service = serviceSources.current
        val nameTextView = view.findViewById<TextView>(R.id.profile_name)
        if (service == null || !service.isRegisteredUser) {
            nameTextView.text = ""
            nameTextView.visibility = View.GONE
        } else {
            var displayName: String? = null
            val ui = service.userInfo
            // A full name needs both parts: first "A" and last "B" gives "A B", while a null last
            // name falls back to the alias.
            if (ui != null && ui.firstName != null && ui.lastName != null) {
                displayName = ui.firstName + " " + ui.lastName
            }
            nameTextView.text = if (displayName != null) displayName else service.alias
            nameTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Connectivity is read at call time, so the button's enabled state and colour are only as
     * current as the last call.
     */
    fun styleSignInButton(signInButton: TextView) {
        signInButton.isEnabled = Connectivity.isOnline
        signInButton.setTextColor(
            ContextCompat.getColor(
                signInButton.context,
                if (Connectivity.isOnline)
                    R.color.pressreader_main_green
                else
                    R.color.grey_light_9)
        )
    }

    /**
     * Returns early when the layout has no account button.
     */
    fun updateAccountButton(view: View) {
        val service = serviceSources.current;
        val isAuthenticated = service != null
        val accountView = view.findViewById<FrameLayout>(R.id.button_account) ?: return
        // Visibility is narrowed step by step. For example, account visible, not hidden,
        // account-without-registration off and an unregistered service gives false. Trial mode on
        // with an unexpired subscription also forces false.
        var visible = contentTypes.features.isAccountVisible && !contentTypes.navigation.isAccountHidden
        if (visible && !contentTypes.features.isAccountWithoutRegistrationVisible) {
            visible = (service != null && service.isRegisteredUser)
        }
        if(visible && contentTypes.trial.isEnabled && !contentTypes.subscription.expired)
            visible = false

        accountView.visibility = if (visible) View.VISIBLE else View.GONE
        // Enablement depends only on a service existing, not on registration; without one the
        // button is disabled and drawn at half opacity.
        accountView.isClickable = isAuthenticated
        accountView.isEnabled = isAuthenticated
        accountView.alpha = if (isAuthenticated) 1f else 0.5f
        accountView.setOnClickListener(MoreClickListener(this, 5))
    }

    fun updateSelectedButtons(view: View) {
        // An empty backstack is treated as Settings; any class not matched below also selects the
        // settings button.
        val c = if (childRouter.backstackSize == 0)
            SettingsFragment::class.java
        else
            childRouter.backstack[childRouter.backstackSize - 1].controller.javaClass

        var selectedChild: View? = null;
        if (c == AccountDetailsController::class.java ||
            c == SignInController::class.java
        )
            selectedChild = view.findViewById(R.id.button_account)
        else if (c == SubscriptionsController::class.java)
            selectedChild = view.findViewById(R.id.button_subscriptions)
        else if (c == AboutController::class.java)
            selectedChild = view.findViewById(R.id.button_about)
        else if (c == CustomerServiceFragment::class.java)
            selectedChild = view.findViewById(R.id.button_customer_service)
        else
            selectedChild = view.findViewById(R.id.button_settings)

        // Rows are read from whichever container onCreateView made visible.
        val buttons = view.findViewById<LinearLayout>(
            if(NavBarConfiguration.isConfigExists())
                R.id.selectable_buttons_configurable
            else
                R.id.selectable_buttons
        )

        // Backgrounds change only in master-detail. Each row gets the block background, and the
        // row that is the selected view gets the selected colour; single-pane leaves rows
        // untouched.
        if (isMasterDetail) {
            buttons.children
                .forEach { v ->
                    var color: Int
                    if (isMasterDetail)
                        color = getColorCompat(v.context, R.color.settings_block_bg)
                    else
                        color = Color.TRANSPARENT
                    if (v === selectedChild)
                        color = v.resources.getColor(R.color.item_selected_background)

                    v.setBackgroundColor(color)
                }
        }
    }

    override fun onServiceUpdated(service: Service) {
        // Shows the account in the child router with no extra argument.
        pageController.showAccount(childRouter, null)
    }

    override fun onServiceUpdated2(service: Service) {

    }

    override fun onServiceRemoved(service: Service) {
        // Passes the removed service's id so the page controller can show that service's account.
        pageController.showServiceAccount(childRouter, service.serviceId)
    }

    override fun refresh() {

    }

    override fun onDeleteAccountClicked() {
        // Takes the service from ServiceManager rather than serviceSources; nothing is shown
        // without both a service and an activity.
        val activity = activity
        val service = ServiceManager.current()
        if (service != null && activity != null) {
            val builder = AlertDialog.Builder(
                activityAsBase!!,
                R.style.Theme_Pressreader_Info_Dialog_Alert
            )
            // The confirm listener gets this controller, the activity, the service and 1.
            // showSignOutDialog passes 0 instead, and the cancel listeners differ the same way.
            builder.setTitle(R.string.delete_account_confirmation_title)
                .setMessage(R.string.delete_account_confirmation_body)
                .setPositiveButton(
                    R.string.btn_yes,
                    DialogConfirmListener(this, activity, service, 1)
                )
                .setNegativeButton(R.string.btn_no, DialogCancelListener(this, 1))
                .show()
        }
    }

    override fun showSignOutDialog() {
        val activity = activity
        val service = service
        if (service != null && activity != null) {
            val builder = AlertDialog.Builder(
                activity,
                R.style.Theme_Pressreader_Info_Dialog_Alert
            )
            // Device accounts are asked to reset activation and others to sign out; the service's
            // display name is the dialog title.
            val title =
                if (service.isDeviceAccount) getString(R.string.reset_activation) else getString(
                    R.string.sign_out
                )
            builder.setMessage(title)
                .setTitle(service.displayName)
                .setPositiveButton(
                    R.string.btn_yes,
                    DialogConfirmListener(this, activity, service, 0)
                )
                .setNegativeButton(R.string.btn_no, DialogCancelListener(this, 0))
                .show()
        }
    }

}
