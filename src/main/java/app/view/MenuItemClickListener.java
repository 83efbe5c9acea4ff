/*
 * Handles taps on the article text menu by position, acting on the ArticleMenuClickListener it
 * wraps. The positions follow the copy, select all and share order built in
 * ArticleLongClickListener, and any other position does nothing.
 */
package app.view;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleMenuClickListener;
import com.evsanor.pressreader.android.view.ArticleText;

import xd.ClipboardUtils;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	public final ArticleMenuClickListener menuView;

	public MenuItemClickListener(ArticleMenuClickListener menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onItemClick(AdapterView l, View v, int position, long id) {
		ArticleMenuClickListener menu = menuView;
		// Position 0 dismisses the menu before copying the selection; position 1 selects all;
		// position 2 dismisses it and shares the selection.
		switch (position) {
			case 0:
				menu.menu.dismiss();
				ClipboardUtils.copy(ArticleText.selectedTextOf(menu.articleText));
				break;
			case 1:
				// Select all leaves the menu open, unlike the other two actions.
				menu.selectAll();
				break;
			case 2:
				menu.menu.dismiss();
				menu.share();
				break;
		}
	}
}
