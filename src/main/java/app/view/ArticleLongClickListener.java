/*
 * On a long press on article text, shows the selection and opens a menu with copy, select all and
 * share next to the text view. Clicks on menu items pass through DelegatingItemClickListener and
 * ArticleMenu.dispatchItemClick to an ArticleMenuClickListener. Closing the menu goes to an
 * ArticleMenuDismissListener for the same article.
 */
package app.view;

import android.view.View;
import android.widget.TextView;

import services.AppServices;

import com.evsanor.pressreader.android.view.ArticleMenuClickListener;
import com.evsanor.pressreader.android.view.ArticleText;
import com.pressreader.lethbridgeherald.R;

import rh.ArticleMenuDismissListener;

public final class ArticleLongClickListener implements View.OnLongClickListener {
	public final ArticleText article;
	public final TextView textView;

	public ArticleLongClickListener(ArticleText article, TextView textView) {
		this.article = article;
		this.textView = textView;
	}

	@Override
	public final boolean onLongClick(View text) {
		ArticleText article = this.article;
		TextView textView = this.textView;

		article.getSelectedText();
		article.showSelection(textView);

		// The order matters because MenuItemClickListener maps positions 0, 1 and 2 to copy,
		// select all and share.
		String[] menu = new String[]{
			article.getLocalizedString(R.string.menu_copy),
			article.getLocalizedString(R.string.select_all),
			article.getLocalizedString(R.string.btn_share)
		};

		// When the app configuration disables sharing, the menu has only two items, so position 2
		// cannot occur.
		if (AppServices.getInstance().getConfiguration().articleSettings.shareDisabled) {
			menu = new String[]{
				article.getLocalizedString(R.string.menu_copy),
				article.getLocalizedString(R.string.select_all)
			};
		}

		ArticleMenu articleMenu = new ArticleMenu(article, textView.getContext(),
				menu);
		ArticleMenuClickListener clickListener = new ArticleMenuClickListener(article, articleMenu);
		articleMenu.listView.setOnItemClickListener(new DelegatingItemClickListener(
				articleMenu, clickListener
		));
		articleMenu.setOnDismissListener(new ArticleMenuDismissListener(article));
		articleMenu.showFor(textView);

		// Returning false reports the long press as not consumed.
		return false;
	}
}
