/*
 * One instance is made per More-screen button, with its kind fixed at construction. onClick sends
 * kinds 6 and 7 to the photo picker and to sign-in, and every other kind to the menu entry
 * configured under that item's name.
 */
package app.trial;

import android.view.View;

import com.evsanor.pressreader.android.publications.model.MenuItemType;

import app.menu.MenuItemEntry;
import zj.AvatarUploadPresenter;

/**
 * The More screen's fixed buttons: 0 subscriptions, 1 online view, 2 settings, 3 about,
 * 4 customer service, 5 account, 6 profile photo, 7 sign in. Screens open in the child pane.
 */
public final class MoreClickListener implements View.OnClickListener {
    /**
     * Indexed by kind 0 to 5, so its order must match the kinds; kinds 6 and 7 never reach it, and
     * a kind above 7 would index past its end.
     */
    private static final MenuItemType[] ITEMS = {MenuItemType.SUBSCRIPTIONS, MenuItemType.WEBVIEW, MenuItemType.SETTINGS,
            MenuItemType.ABOUT, MenuItemType.CUSTOMER_SUPPORT, MenuItemType.ACCOUNT};
    private final MoreFragment fragment;
    private final int kind;

    public MoreClickListener(MoreFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 6) {
            fragment.startActivityForResult(AvatarUploadPresenter.pickPhotoIntent(), AvatarUploadPresenter.REQUEST_PICK_PHOTO);
        } else if (kind == 7) {
            fragment.getPageController().showLogin(fragment.getRouter(), false, false, null);
        } else {
            MenuItemEntry entry = fragment.getMenuConfig().menuItems.get(ITEMS[kind].name());
            // Only kind 1 passes a URL, the online view's.
            entry.run(fragment.getChildRouter(), fragment.getService(), fragment.isMasterDetail(),
                    kind == 1 ? fragment.getContentTypes().navigation.onlineView.url : null);
        }
    }
}
