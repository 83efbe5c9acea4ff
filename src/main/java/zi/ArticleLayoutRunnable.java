package zi;

import android.view.View;

import com.pressreader.lethbridgeherald.R;

import app.payment.ArticleDetailsController;

/**
 * Run once the article screen is laid out: on a wide window the side pads take the room beyond
 * the card's greatest width, so the card stays centred and readable.
 */
public class ArticleLayoutRunnable implements Runnable {
    public final ArticleDetailsController controller;
    public final View view;

    public ArticleLayoutRunnable(ArticleDetailsController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        View left = view.findViewById(R.id.article_card_view_padding_left);
        View right = view.findViewById(R.id.article_card_view_padding_right);
        int max = view.getResources().getDimensionPixelSize(R.dimen.article_card_max_width);
        // The pads are left as they are when either is missing or hidden, or when the view is no
        // wider than the card's maximum.
        if (left == null || right == null || left.getVisibility() != View.VISIBLE || view.getWidth() <= max) {
            return;
        }
        // Each pad gets half the spare width, e.g. a 1400 px view with a 1000 px maximum gives 200
        // px per side; integer division drops an odd pixel.
        int pad = (view.getWidth() - max) / 2;
        left.getLayoutParams().width = pad;
        right.getLayoutParams().width = pad;
        // Changing LayoutParams.width alone does not trigger a new layout; requestLayout applies
        // the new width.
        left.requestLayout();
        right.requestLayout();
    }
}
