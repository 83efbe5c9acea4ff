/*
 * Hosts the settings screen as a controller that fills two activity-level fragment containers: a
 * content pane and, where the layout has one, a section menu. onCreateView inflates the layout,
 * sets up the toolbar and rebuilds the shared visibleSections list from configuration. onAttach
 * then selects the settings tab when the navigation bar offers one, and either installs the first
 * fragments or reconnects to the ones already shown. Menu picks arrive through onItemSelected,
 * which swaps the content pane and records the section in args. The auto-translate page is pushed
 * on the back stack and popped by handleBack, and onDestroyView removes both child fragments.
 */
package app.payment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat
import services.AppServices
import navigation.NavigationScreens as NavigationBackStack
import app.settings.AboutSettingsFragment
import app.settings.AccountSettingsFragment
import app.settings.AutoTranslationSettingsFragment as AutoTranslateSettingsFragment
import app.settings.GeneralSettingsFragment
import app.settings.NotificationSettingsFragment
import app.settings.SettingsFragment as SettingsListFragment
import app.settings.ReadingSettings
import app.settings.SettingsMenuFragment
import app.settings.TranslationSettingsFragment
import ma.DeviceUtils
import com.evsanor.pressreader.android.settings.DefaultSettingsFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.pressreader.lethbridgeherald.R

class SettingsFragment : BaseController, SettingsMenuFragment.OnMenuItemSelectedListener, ReadingSettings.AutoTranslationListener {
    /**
     * Stays null until onCreateView finds it in the inflated layout, so every use goes through a
     * safe call.
     */
    @JvmField
    var toolbar: Toolbar? = null

    /**
     * Passes null args to the base controller.
     */
    constructor() : super(null)

    constructor(args: Bundle?) : super(args)

    /**
     * Child fragments live in the activity's support fragment manager, not in a child manager, so
     * the host must be an AppCompatActivity or this cast throws.
     */
    fun getActivityFragmentManager(): FragmentManager =
        (activity as AppCompatActivity).supportFragmentManager

    /**
     * Reads the "hideToolbar" flag from args, defaulting to false, so the toolbar shows unless a
     * caller asks to hide it.
     */
    fun applyToolbarVisibility() {
        toolbar?.visibility = if (args.getBoolean("hideToolbar", false)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onAttach(view: View) {
        val navigationTracker = AppServices.getInstance().navigationTracker
        var found = false

        // The settings screen is registered only when the navigation bar offers a settings entry
        navigationTracker.config?.let {
            found = it.items.any { item -> item.type == NavigationBackStack.ScreenType.SETTINGS }
        }
        if (!found) {
            // Each child of the bar is cast to NavigationBarButton, so the bar must hold only
            // those buttons.
            val tabBar: ViewGroup = activity?.findViewById(R.id.navigation_bar) ?: android.widget.LinearLayout(view.context) // no bar, no tabs
            for (i in 0 until tabBar.childCount) {
                if ((tabBar.getChildAt(i) as NavigationBarButton).type == NavigationBackStack.ScreenType.SETTINGS) {
                    found = true
                    break
                }
            }
        }

        // When neither the tracker config nor the bar lists a settings entry, no tab is selected.
        if (found) navigationTracker.select(this, NavigationBackStack.ScreenType.SETTINGS)

        super.onAttach(view)

        val fragmentManager = getActivityFragmentManager()
        val content = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menu = fragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // The initial fragments are installed only when neither pane currently shows a fragment;
        // otherwise the existing fragments are kept as they are.
        val openSection = !((content?.isVisible == true) || (menu?.isVisible == true))
        if (openSection) {
            val fragmentManager = getActivityFragmentManager()
            // A layout without a menu container gets the single-pane section list; a layout with
            // one gets the menu plus the general page in the content pane.
            if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
                fragmentManager.beginTransaction()
                    .replace(R.id.settings_fragment_container, SettingsListFragment().apply {
                        autoTranslationPrefs = this@SettingsFragment
                    })
                    .commit()
            } else {
                fragmentManager.beginTransaction()
                    .replace(R.id.settings_fragment_menu, SettingsMenuFragment().apply {
                        // "open_section" holds a section code; the menu selects that code's row,
                        // the first row when the code is missing or not shown.
                        // (Rows follow visibleSections, which may leave codes out.)
                        selectedPosition = maxOf(0, visibleSections.indexOf(args.getInt("open_section", 1)))
                        listener = this@SettingsFragment
                    })
                    .replace(R.id.settings_fragment_container, GeneralSettingsFragment())
                    .commit()
            }
            // Runs the queued transaction right away, so the new fragments are attached before
            // onAttach returns.
            fragmentManager.executePendingTransactions()
        } else {
            (getActivityFragmentManager().findFragmentById(R.id.settings_fragment_menu) as? SettingsMenuFragment?)?.listener = this
        }
    }

    /**
     * Removes both panes before the view goes away, so the activity-level containers do not keep
     * this screen's fragments. commitAllowingStateLoss lets the removal go through even after the
     * activity state has been saved.
     */
    override fun onDestroyView(view: View) {
        val fragmentManager = getActivityFragmentManager()
        val content = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menu = fragmentManager.findFragmentById(R.id.settings_fragment_menu)
        if (content != null || menu != null) {
            val ft = fragmentManager.beginTransaction()
            content?.let { ft.remove(it) }
            menu?.let { ft.remove(it) }
            ft.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
        super.onDestroyView(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the auto-translate page is handled here. Popping it undoes showAutoTranslateSettings
     * and resets the toolbar title and icon. Any other page returns false, so the caller handles
     * back itself.
     */
    override fun handleBack(): Boolean {
        val fragmentManager = (activity as AppCompatActivity).supportFragmentManager

        (fragmentManager.findFragmentById(R.id.settings_fragment_container))?.let { fragment ->
            if (fragment is AutoTranslateSettingsFragment) {
                fragmentManager.popBackStack()
                toolbar?.apply {
                    title = getString(R.string.main_settings)
                    navigationIcon = null
                }
                return true
            }
        }

        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val sessionProvider = AppServices.getInstance().getSessionProvider()
        // Either code refreshes the session; other request codes only reach the base class.
        when (requestCode) {
            22001, 22002 -> {
                sessionProvider.refresh()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        activity?.let { activity1 ->
            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(activity1, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    // Uses request code 22001, so the result comes back to onActivityResult and
                    // refreshes the session.
                    AppServices.getInstance().getSessionProvider().launch(activity, 22001, null)
            }
        }
    }

    /**
     * The back-stack entry added here is what handleBack and onItemSelected pop. Tablets keep
     * their toolbar unchanged, while other devices get the page title and a back arrow.
     */
    override fun showAutoTranslateSettings() {
        val fragmentManager = (activity as AppCompatActivity).supportFragmentManager
        fragmentManager.beginTransaction().replace(R.id.settings_fragment_container, AutoTranslateSettingsFragment())
                .addToBackStack("AutoTranslateSettingsFragment")
                .commit()

        if (!DeviceUtils.isTablet()) {
            toolbar?.apply {
                title = getString(R.string.pref_auto_translate_title)
                setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            }
        }
    }

    /**
     * The value is matched as a section code: 1 general, 2 account, 3 defaults, 4 translation, 5
     * notifications, 6 about. Any other value leaves fragment null, so the pane is not changed,
     * but the value is still stored in open_section.
     */
    override fun onItemSelected(position: Int) {
        var fragment: PreferenceFragmentCompat? = null
        when (position) {
            1 -> fragment = GeneralSettingsFragment()
            2 -> fragment = AccountSettingsFragment().apply {
                listener = this@SettingsFragment
            }
            3 -> fragment = DefaultSettingsFragment()
            4 -> fragment = TranslationSettingsFragment()
            5 -> fragment = NotificationSettingsFragment()
            6 -> fragment = AboutSettingsFragment()
        }
        // Saving the code in args lets a later onAttach reopen this section in the menu.
        args.putInt("open_section", position)
        fragment?.let { fragment1 ->
            val fragmentManager = getActivityFragmentManager()
            // Pops a pushed auto-translate page first, so it does not stay on the back stack
            // beneath the new section.
            fragmentManager.popBackStack()
            fragmentManager.beginTransaction()
                    .replace(R.id.settings_fragment_container, fragment1)
                    .commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        instanceId
        val view = inflater.inflate(R.layout.pr_settings, container, false)

        toolbar = view.findViewById(R.id.toolbar)
        applyToolbarVisibility()
        toolbar?.setNavigationOnClickListener { finish() }
        // The hotspot session's screens answer here under these codes (see onActivityResult).
        registerForActivityResult(22001)
        registerForActivityResult(22002)

        // Narrow the menu sections down to what the configuration enables
        val configuration = AppServices.getInstance().getAppConfiguration()
        // Each branch replaces the whole array; every view creation starts again from the full 1
        // to 5 default, so a change of configuration is followed.
        visibleSections = intArrayOf(1, 2, 3, 4, 5)
        if (!configuration.settings.defaultsEnabled) {
            visibleSections = if (configuration.translation.enabled) {
                intArrayOf(1,
                           2,
                           4,
                           5)
            } else {
                intArrayOf(1,
                           2,
                           5)
            }
        }

        val flags = configuration.accessFlags
        if (flags.isRestricted || flags.isLimited) {
            visibleSections = if (configuration.translation.enabled) {
                intArrayOf(1,
                           2,
                           4)
            } else {
                intArrayOf(1,
                           2)
            }
        }

        // && binds tighter than ||, so About is appended when about is enabled, or when
        // translation is enabled and auto-translate is supported. Example: restricted access with
        // translation off gives [1, 2], and about enabled makes it [1, 2, 6].
        if (configuration.translation.enabled && TranslationSettingsFragment.isAutoTranslateSupported || AppServices.getInstance().getFeatureManager().isAboutEnabled()) {
            // Checking the last entry keeps 6 from being appended twice.
            if (visibleSections[visibleSections.size - 1] !=
                6)
            {
                visibleSections = visibleSections.copyOf(visibleSections.size + 1).apply {
                    this[size - 1] = 6
                }
            }
        }

        return view
    }

    /**
     * visibleSections belongs to the companion, so every instance shares it, and the most recent
     * onCreateView decides which rows the menu uses.
     */
    companion object {
        // Section ids shown in the settings menu
        @JvmField
        var visibleSections = intArrayOf(
                1,
                2,
                3,
                4,
                5)
    }
}
