package f3;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;

import java.util.EnumSet;

import app.menu.MenuItemEntry;
import app.trial.MoreFragment;
import navigation.NavigationScreens.ScreenType;

/**
 * A tap in the More screen that carries its arguments: a configured menu row (runs its entry's
 * action, tabs on the main router, the rest in the child pane), or the sign-out button.
 */
public final class ArgClickListener implements View.OnClickListener {
    /**
     * These screens open as tabs on the main router; any other screen opens in the child pane.
     */
    private static final EnumSet<ScreenType> TABS = EnumSet.of(ScreenType.HOME, ScreenType.LOCAL_STORE, ScreenType.MY_LIBRARY, ScreenType.MORE);
    private final MoreFragment fragment;
    private final MenuItemEntry entry;
    private final NavBarConfiguration.Item item;

    public ArgClickListener(MenuItemEntry entry, MoreFragment fragment, NavBarConfiguration.Item item) {
        this.entry = entry;
        this.fragment = fragment;
        this.item = item;
    }

    /** The sign-out button (with its progress bar): asks before signing out. */
    public ArgClickListener(MoreFragment fragment, TextView signInButton, ProgressBar progressBar) {
        this(null, fragment, null);
    }

    @Override
    public void onClick(View v) {
        // No entry marks the sign-out button made by the second constructor.
        if (entry == null) {
            fragment.showSignOutDialog();
        } else {
            boolean tab = entry.screenType != null && TABS.contains(entry.screenType);
            // item is read only here, so a menu row must be given a non-null item.
            entry.run(tab ? fragment.getRouter() : fragment.getChildRouter(), fragment.getService(), fragment.isMasterDetail(), item.link);
        }
    }
}
