package app.payment;

import android.view.View;

import rh.ArticlePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles toolbar clicks for an ArticleDetailsController by the id given at construction: 0
 * finishes the controller, and any other id passes the current article to the presenter's action
 * handler.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int id;
    public final ArticleDetailsController controller;

    public ToolbarClickListener(ArticleDetailsController articleDetailsController, int i) {
        this.id = i;
        this.controller = articleDetailsController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                BaseController baseController = this.controller;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                baseController.finish();
                return;
            default:
                ArticleDetailsController articleDetailsController = this.controller;
                Intrinsics.checkNotNullParameter(articleDetailsController, "this$0");
                ArticlePresenter articlePresenter = articleDetailsController.presenter;
                // When presenter is null, the click is ignored.
                if (articlePresenter != null) {
                    articlePresenter.onActionClicked(articleDetailsController.article);
                    return;
                }
                return;
        }
    }
}
