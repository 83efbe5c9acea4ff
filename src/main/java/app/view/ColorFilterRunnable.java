/*
 * Deferred step that puts a color filter on one compound drawable of an action menu item;
 * ToolbarColorizer.tintToolbar posts it.
 */
package app.view;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {
	public final View view;
	public final int index;
	public final PorterDuffColorFilter filter;

	public ColorFilterRunnable(View view, int index, PorterDuffColorFilter filter) {
		this.view = view;
		this.index = index;
		this.filter = filter;
	}

	@Override
	public final void run() {
		View item = view;
		int index = this.index;
		PorterDuffColorFilter filter = this.filter;
		ActionMenuItemView itemView = (ActionMenuItemView) item;
		// mutate keeps the filter on this item's own drawable rather than on other users of the
		// same drawable. The view must be an ActionMenuItemView, and the drawable at index must be
		// non-null when this runs, because neither the cast nor the call is checked.
		itemView.getCompoundDrawables()[index].mutate().setColorFilter(filter);
	}
}
