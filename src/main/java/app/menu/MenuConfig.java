/*
 * Builds two lookup tables for the app menu when constructed. One maps icon alias strings to pairs
 * of drawables, and the other maps menu item type names to entries that each hold a view id, an
 * optional screen type, a title string, icons and a four-argument action. Actions defined as local
 * classes here capture the enclosing instance and route through its navigator, while the rest are
 * the shared singletons of sibling classes. The icon table must be filled before the item table,
 * because each item entry fetches its icons through getIcons.
 */
package app.menu;

import kotlin.jvm.functions.Function4;

import account.details.AccountDetailsController;

import app.payment.AboutFragment;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuIconAlias;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.pressreader.lethbridgeherald.R;

import java.util.Map;

import navigation.Navigator;
import navigation.NavigationScreens;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

/**
 * All three fields are final and are assigned once in the constructor; nothing in this class
 * writes to them afterwards.
 */
public final class MenuConfig {
    /**
     * The local actions read this field only when they are invoked, not while the tables are being
     * built.
     */
    public final Navigator navigator;
    /**
     * Keyed by MenuIconAlias value. For HOME, LIBRARY and ACCOUNT the second drawable is a filled
     * variant, while every other alias uses the same drawable twice, for example CATALOG uses
     * ic_search for both.
     */
    public final Map<String, MenuIcons> menuIcons;
    /**
     * Keyed by the MenuItemType constant's name(), not by an alias value, so looking up any other
     * string returns null.
     */
    public final Map<String, MenuItemEntry> menuItems;

    public MenuConfig(Navigator navigation) {
        // A null navigator is rejected here, before any table is built, since every local action
        // dereferences it later.
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.navigator = navigation;
        // mapOf keeps the last pair if two keys collide. The aliases PRINT_EDITION, WEATHER1,
        // WEATHER2, SPORTS, FINANCIAL, OBITUARIES, PODCASTS and PUZZLES get icons here but have no
        // entry in the item table below.
        Map<String, MenuIcons> iconsMap = MapsKt.mapOf(
                new Pair<>(MenuIconAlias.HOME.getValue(),new MenuIcons(R.drawable.ic_home , R.drawable.ic_home_filled)),
                new Pair<>(MenuIconAlias.CATALOG.getValue(), new MenuIcons(R.drawable.ic_search , R.drawable.ic_search)),
                new Pair<>(MenuIconAlias.PRINT_EDITION.getValue(), new MenuIcons(R.drawable.ic_print_edition, R.drawable.ic_print_edition)),
                new Pair<>(MenuIconAlias.LIBRARY.getValue(), new MenuIcons(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled)),
                new Pair<>(MenuIconAlias.MORE.getValue(), new MenuIcons(R.drawable.ic_more, R.drawable.ic_more)),
                new Pair<>(MenuIconAlias.ACCOUNT.getValue(), new MenuIcons(R.drawable.ic_account, R.drawable.ic_account_filled)),
                new Pair<>(MenuIconAlias.SUBSCRIPTIONS.getValue(), new MenuIcons(R.drawable.ic_monetization, R.drawable.ic_monetization)),
                new Pair<>(MenuIconAlias.WEBVIEW.getValue(), new MenuIcons(R.drawable.ic_more_online_view, R.drawable.ic_more_online_view)),
                new Pair<>(MenuIconAlias.SETTINGS.getValue(), new MenuIcons(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp)),
                new Pair<>(MenuIconAlias.WEATHER1.getValue(), new MenuIcons(R.drawable.ic_weather_1, R.drawable.ic_weather_1)),
                new Pair<>(MenuIconAlias.WEATHER2.getValue(), new MenuIcons(R.drawable.ic_weather_2, R.drawable.ic_weather_2)),
                new Pair<>(MenuIconAlias.SEND_FEEDBACK.getValue(), new MenuIcons(R.drawable.ic_feedback, R.drawable.ic_feedback)),
                new Pair<>(MenuIconAlias.CUSTOMER_SUPPORT.getValue(), new MenuIcons(R.drawable.ic_customer_service, R.drawable.ic_customer_service)),
                new Pair<>(MenuIconAlias.ABOUT.getValue(), new MenuIcons(R.drawable.ic_info_new, R.drawable.ic_info_new)),

                new Pair<>(MenuIconAlias.SPORTS.getValue(),new MenuIcons(R.drawable.ic_menu_sports, R.drawable.ic_menu_sports)),
                new Pair<>(MenuIconAlias.FINANCIAL.getValue(),new MenuIcons(R.drawable.ic_menu_financial, R.drawable.ic_menu_financial)),
                new Pair<>(MenuIconAlias.OBITUARIES.getValue(),new MenuIcons(R.drawable.ic_menu_obituaries, R.drawable.ic_menu_obituaries)),
                new Pair<>(MenuIconAlias.PODCASTS.getValue(),new MenuIcons(R.drawable.ic_menu_podcasts, R.drawable.ic_menu_podcasts)),
                new Pair<>(MenuIconAlias.PUZZLES.getValue(),new MenuIcons(R.drawable.ic_menu_puzzles, R.drawable.ic_menu_puzzles)));

        // This assignment must come before the item table is built, because getIcons reads this
        // field; if it were moved later, every getIcons call would dereference null.
        this.menuIcons = iconsMap;

        // Each local action holds a reference to the MenuConfig that created it, so every new
        // MenuConfig produces new action instances. The singleton actions, by contrast, are shared
        // across configs.
        final class HomeAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                // Forwards to the typed overload and returns Unit, so callers using the
                // generic handler always receive a non-null result.
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                // A null router is passed straight through to the navigator.
                navigator.openHome(router);
            }

            public HomeAction() {
                // The arity given to Lambda is 4, matching Function4, and every action in this
                // package passes the same value.
                super(4);
            }
        }

        final class CatalogAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                // The navigator's config can report no local store screen; in that case the tap
                // does nothing and raises no error.
                Class localStoreScreen = navigator.config.getLocalStoreScreen();
                if (localStoreScreen != null) {
                    navigator.navigateTo(router, localStoreScreen);
                }
            }

            public CatalogAction() {
                super(4);
            }
        }

        final class LibraryAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                navigator.openMyLibrary(router);
            }

            public LibraryAction() {
                super(4);
            }
        }

        final class MoreAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                Navigator navigator = MenuConfig.this.navigator;
                // The more screen class is passed to navigateTo without the null check that the
                // catalog action performs.
                navigator.navigateTo(router, navigator.config.getMoreScreen());
            }

            public MoreAction() {
                super(4);
            }
        }

        final class AccountAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            /**
             * For example, a null or empty link shows the account screen on top of the root, while
             * any non-empty string, such as a page address, is opened through the navigator and
             * the back stack is left as it was.
             */
            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                // Without a link the account screen is shown, otherwise the link is opened
                if (link==null || link.length()==0) {
                    if (router != null) {
                        // Clearing the stack down to the root means the account screen sits
                        // directly above the root instead of on top of whatever screen was open.
                        router.popToRoot();
                    }
                    // The controller is built and configured even when the router is null; it is
                    // pushed only when a router exists.
                    AccountDetailsController controller = AccountDetailsController.newInstance(service);
                    controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                    // The flag goes into the controller's arguments bundle under the key
                    // "hideToolbar" before updateToolbarVisibility is called.
                    controller.getArgs().putBoolean("hideToolbar", hideToolbar);
                    controller.updateToolbarVisibility();

                    if (router != null) {
                        // This throws if newInstance returned null, before anything is pushed.
                        Intrinsics.checkNotNullExpressionValue(controller, "controller");
                        router.pushController(RouterTransaction.with(controller));
                    }
                } else {
                    // When the router is null, the activity handed to openUrl is null as well.
                    navigator.openUrl(router==null?null: router.getActivity(), link);
                }
            }

            public AccountAction() {
                super(4);
            }
        }

        final class WebViewAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                // The link is passed on exactly as given, including null or empty values; there is
                // no fallback to a configured page, unlike the blog, help and order actions.
                navigator.openUrl(router==null?null: router.getActivity(), link);
            }

            public WebViewAction() {
                super(4);
            }
        }

        final class SettingsAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            /**
             * The stack is always cleared to the root, but the settings screen opens only when
             * hideToolbar is false. For example, a call with true leaves the user on the root
             * screen with nothing pushed.
             */
            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                if (router != null) {
                    router.popToRoot();
                }
                if (!hideToolbar) {
                    // Section 1 is used here, whereas the hotspots action opens the settings at
                    // section 3.
                    navigator.openSettings(router, 1);
                }
            }

            public SettingsAction() {
                super(4);
            }
        }

        final class AboutAction extends Lambda implements Function4 {
            @Override
            public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
                this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
                return Unit.INSTANCE;
            }

            public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
                if (router != null) {
                    // Clearing the stack first places the about screen directly above the root.
                    router.popToRoot();
                }
                navigator.navigateTo(router, AboutFragment.class);
            }

            public AboutAction() {
                super(4);
            }
        }

        // The table is built with one entry per MenuItemType name. BOOKMARKS, HOTSPOT, BLOG, HELP
        // and ORDER all reuse the about view id and the ABOUT icons, so only their map keys and
        // titles tell them apart. Entries with a null screen type (SUBSCRIPTIONS, SETTINGS,
        // SEND_FEEDBACK, CUSTOMER_SUPPORT, ABOUT and those five) have no screen type to report.
        // CUSTOMER_SUPPORT is served by RetainSubscriptionsAction.
        Map<String, MenuItemEntry> itemsMap =  MapsKt.mapOf(
                new Pair<>(MenuItemType.HOME.name(), new MenuItemEntry(
                        R.id.tab_home,
                        NavigationScreens.ScreenType.HOME,
                        R.string.navigation_home,
                        getIcons(MenuIconAlias.HOME.getValue()),
                        new HomeAction())
        ),
                new Pair<>(MenuItemType.CATALOG.name(), new MenuItemEntry(
                        R.id.tab_local_store,
                        NavigationScreens.ScreenType.LOCAL_STORE,
                        R.string.catalog_title,
                        getIcons(MenuIconAlias.CATALOG.getValue()),
                        new CatalogAction()
                )),
                new Pair<>(MenuItemType.LIBRARY.name(), new MenuItemEntry(
                        R.id.tab_my_library,
                        NavigationScreens.ScreenType.MY_LIBRARY,
                        R.string.navigation_my_library,
                        getIcons(MenuIconAlias.LIBRARY.getValue()),
                        new LibraryAction()
                )
        ),
                new Pair<>(MenuItemType.MORE.name(), new MenuItemEntry(
                        R.id.tab_more,
                        NavigationScreens.ScreenType.MORE,
                        R.string.navigation_more,
                        getIcons(MenuIconAlias.MORE.getValue()),
                        new MoreAction()
                )
        ),
                new Pair<>(MenuItemType.ACCOUNT.name(), new MenuItemEntry(
                        R.id.button_account,
                        NavigationScreens.ScreenType.ACCOUNTS,
                        R.string.settings_my_account,
                        getIcons(MenuIconAlias.ACCOUNT.getValue()),
                        new AccountAction()
                )
        ),
                new Pair<>(MenuItemType.SUBSCRIPTIONS.name(), new MenuItemEntry(
                        R.id.button_subscriptions,
                        null,
                        R.string.perf_my_subscriptions,
                        getIcons(MenuIconAlias.SUBSCRIPTIONS.getValue()),
                        SubscriptionsAction.INSTANCE
                )
        ),
                new Pair<>(MenuItemType.WEBVIEW.name(), new MenuItemEntry(
                        R.id.button_online_view,
                        NavigationScreens.ScreenType.WEBVIEW,
                        R.string.description,
                        getIcons(MenuIconAlias.WEBVIEW.getValue()),
                        new WebViewAction()
                )
        ),
                new Pair<>(MenuItemType.SETTINGS.name(), new MenuItemEntry(
                        R.id.button_settings,
                        null,
                        R.string.more_settings,
                        getIcons(MenuIconAlias.SETTINGS.getValue()),
                        new SettingsAction()
                )
        ),
                new Pair<>(MenuItemType.SEND_FEEDBACK.name(), new MenuItemEntry(
                        R.id.button_feedback,
                        null,
                        R.string.more_send_us_feedback,
                        getIcons(MenuIconAlias.SEND_FEEDBACK.getValue()),
                        FeedbackAction.INSTANCE
                )
        ),
                new Pair<>(MenuItemType.CUSTOMER_SUPPORT.name(), new MenuItemEntry(
                        R.id.button_customer_service,
                        null,
                        R.string.customer_service,
                        getIcons(MenuIconAlias.CUSTOMER_SUPPORT.getValue()),
                        RetainSubscriptionsAction.INSTANCE
                )
        ),
                new Pair<>(MenuItemType.ABOUT.name(), new MenuItemEntry(
                        R.id.button_about,
                        null,
                        R.string.more_about,
                        getIcons(MenuIconAlias.ABOUT.getValue()),
                        new AboutAction()
                )
        ),
                new Pair<>(MenuItemType.BOOKMARKS.name(), new MenuItemEntry(
                        R.id.button_about,
                        null,
                        R.string.bookmarks,
                        getIcons(MenuIconAlias.ABOUT.getValue()),
                        BookmarksAction.INSTANCE
                )
        ),
                new Pair<>(MenuItemType.HOTSPOT.name(), new MenuItemEntry(
                        R.id.button_about,
                        null,
                        R.string.hotspots,
                        getIcons(MenuIconAlias.ABOUT.getValue()),
                        HotspotsAction.INSTANCE
                )
        ),
                new Pair<>(MenuItemType.BLOG.name(), new MenuItemEntry(
                        R.id.button_about,
                        null,
                        R.string.blog,
                        getIcons(MenuIconAlias.ABOUT.getValue()),
                        BlogAction.INSTANCE
                )
        ),
                new Pair<>(MenuItemType.HELP.name(), new MenuItemEntry(
                        R.id.button_about,
                        null,
                        R.string.help_center,
                        getIcons(MenuIconAlias.ABOUT.getValue()),
                        HelpAction.INSTANCE
                )
        ),
                new Pair<>(MenuItemType.ORDER.name(), new MenuItemEntry(
                        R.id.button_about,
                        null,
                        R.string.order_subscribe,
                        getIcons(MenuIconAlias.ABOUT.getValue()),
                        OrderAction.INSTANCE
                )
        )
        );
        // Nothing reads this field during construction, so it can be assigned last.
        this.menuItems = itemsMap;
    }

    /**
     * Returns null for an alias that has no icon pair. Every alias passed to it in the constructor
     * is a key of the icon table, so each item entry receives a non-null icon pair.
     */
    public final MenuIcons getIcons(String id) {
        return this.menuIcons.get(id);
    }

}
