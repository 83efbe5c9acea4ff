package rh;

import android.widget.PopupWindow;

import com.evsanor.pressreader.android.view.ArticleText;

/** Takes the selection highlight off the article text when its menu closes. */
public class ArticleMenuDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleText articleText;

    public ArticleMenuDismissListener(ArticleText articleText) {
        this.articleText = articleText;
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, including a tap outside or back, so the highlight never
        // outlives the menu.
        articleText.hideSelection();
    }
}
