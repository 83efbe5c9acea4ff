/*
 * A ListMenu for article text. Its dispatchItemClick passes every click straight to the given
 * delegate with the same arguments and adds nothing first.
 */
package app.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleText;

public class ArticleMenu extends ListMenu {

	public ArticleMenu(ArticleText parent, Context context, String[] items) {
		super(context, items);
	}

	@Override
	public void dispatchItemClick(AdapterView<?> l, View v, int position, long id,
	                                 AdapterView.OnItemClickListener delegate) {

		delegate.onItemClick(l, v, position, id);
	}
}
