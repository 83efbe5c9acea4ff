/*
 * Shows one article in an ArticleDetailsView and connects an article presenter to it. onCreateView
 * inflates the layout, builds the details view into the root frame and flattens the card when
 * article cards are off in config. onAttach then creates a presenter and loads article into it,
 * and onDestroyView releases the view and destroys the presenter. The presenter reaches the
 * details view only through a getter evaluated on use, and it routes opening, section and share
 * events to the page controller with the dialog router.
 */
package app.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.pressreader.lethbridgeherald.R;
import logging.Logger;
import services.AppServices;
import app.core.DataResult;
import qh.ResultReceiver;
import rh.ArticlePresenter;
import sh.ArticleSelector;
import xc.Article;
import xc.ArticleContext;
import zi.ArticleLayoutRunnable;

public final class ArticleDetailsController extends BaseController {
    /**
     * Set in onCreateView; every read in this class throws an uninitialized-property exception
     * while it is still null, rather than returning null.
     */
    public ArticleDetailsView articleDetailsView;
    public ArticlePresenter presenter;
    /**
     * Must be set before onAttach for anything to load; articleContext is passed to load as it is.
     */
    public Article article;
    public ArticleContext articleContext;

    /**
     * Gives the presenter the details view each time it is invoked, so it sees the view built by
     * the latest onCreateView.
     */
    private final class ArticleDetailsViewGetter extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            ArticleDetailsView detailsView = ArticleDetailsController.this.articleDetailsView;
            if (detailsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
                throw null;
            }

            return detailsView;
        }

        public ArticleDetailsViewGetter() {
            super(0);
        }
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A presenter from an earlier attach is let go before the next one loads.
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }
        if (this.article != null) {
            ArticleDetailsController.ArticleDetailsViewGetter viewGetter = new ArticleDetailsController.ArticleDetailsViewGetter();

            // The selector is null, so unlike ArticleActionHandler a translation result never
            // selects the article; the tools block and page preview are looked up under the
            // attached view.
            ArticlePresenter newPresenter = this.presenter = new ArticlePresenter(this, viewGetter, new ArticleToolsBlockFinder(view), (ArticleSelector) null, new PagePreviewFinder(view)) {
                @Override
                public void onArticleOpened(Article article) {
                    Intrinsics.checkParameterIsNotNull(article, "article");
                    ArticleDetailsController.this.getPageController().openArticle(ArticleDetailsController.this.getDialogRouter(), article);
                }

                @Override
                public void onSectionOpened(HomeFeedSection homeFeedSection) {
                    ArticleDetailsController.this.getPageController().openSection(ArticleDetailsController.this.getDialogRouter(), homeFeedSection);
                }

                @Override
                public void onArticleShared(Article article) {
                    Intrinsics.checkParameterIsNotNull(article, "article");
                    ArticleDetailsController.this.getPageController().shareArticle(ArticleDetailsController.this.getDialogRouter(), article);
                }

                @Override
                public void onTranslationBadgeUpdated(DataResult<Boolean> it, Article article) {
                    Intrinsics.checkParameterIsNotNull(article, "article");
                    ArticleDetailsView detailsView = ArticleDetailsController.this.articleDetailsView;
                    if (detailsView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
                        throw null;
                    }

                    detailsView.setTranslationBadge(it);
                }
            };
            Article currentArticle = this.article;
            Intrinsics.checkNotNull(currentArticle);
            newPresenter.load(currentArticle, this.articleContext);
        } else {
            // A null article leaves presenter null, so onActivityResult then drops results.
            Logger.warn("ArticleDetailsViewController", "Trying to open null article");
        }

    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The view is released before the presenter is destroyed, and presenter is cleared so that
        // a later attach starts a new one; this throws if onCreateView never ran.
        ArticleDetailsView detailsView = this.articleDetailsView;
        if (detailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
            throw null;
        }

        detailsView.release();
        ArticlePresenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.destroy();
        }

        this.presenter = null;
        super.onDestroyView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(container, "container");
        View view = inflater.inflate(R.layout.article_view, container, false);
        // With article cards off, the card is stretched edge to edge: side pads gone, width
        // MATCH_PARENT (-1), top and bottom margins 0 and corner radius 0. A missing view or
        // params that are not margin params just skip their step.
        if (!AppServices.instance().config().reading.articleCards) {
            View horizontalPadLeft = view.findViewById(R.id.article_card_view_padding_left);
            View horizontalPadRight = view.findViewById(R.id.article_card_view_padding_right);
            CardView cardView = (CardView) view.findViewById(R.id.article_card_view_wrapper);
            if (horizontalPadLeft != null) {
                // Gone, so the pads take no space.
                horizontalPadLeft.setVisibility(View.GONE);
            }

            if (horizontalPadRight != null) {
                horizontalPadRight.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams cardParams = cardView != null ? cardView.getLayoutParams() : null;
            if (cardParams != null) {
                cardParams.width = -1;
            }

            ViewGroup.LayoutParams layoutParams = cardView != null ? cardView.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginParams != null) {
                marginParams.topMargin = 0;
            }

            layoutParams = cardView != null ? cardView.getLayoutParams() : null;
            marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginParams != null) {
                marginParams.bottomMargin = 0;
            }

            if (cardView != null) {
                cardView.setRadius(0.0F);
            }
        }

        // The details view gets the layout's top and bottom toolbars and this controller, then is
        // added to the root frame.
        this.articleDetailsView = new ArticleDetailsView(container.getContext(), (AttributeSet) null, (Toolbar) view.findViewById(R.id.toolbar), (View) view.findViewById(R.id.bottom_toolbar), this);
        FrameLayout rootFrame = (FrameLayout) view.findViewById(R.id.root_frame_view);
        ArticleDetailsView addedView = this.articleDetailsView;
        if (addedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
            throw null;
        }

        rootFrame.addView(addedView);
        FrameLayout detailsFrame = this.articleDetailsView;
        if (detailsFrame == null) {
            Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
            throw null;
        }

        // post queues the runnable on the view's message queue, so it runs after this method has
        // returned the view.
        detailsFrame.post(new ArticleLayoutRunnable(this, view));
        View backgroundView = view.findViewById(R.id.background_view);
        if (backgroundView != null) {
            // The background and the page preview get the same listener class, told apart by index
            // 0 or 1.
            backgroundView.setOnClickListener(new ToolbarClickListener(this, 0));
        }

        AnimatedPagePreview backgroundPreview = (AnimatedPagePreview) view.findViewById(R.id.page_preview);
        if (backgroundPreview != null) {
            backgroundPreview.setOnClickListener(new ToolbarClickListener(this, 1));
        }

        return view;
    }

    /**
     * After the base handling, the result goes on to the presenter's flow result receiver; if the
     * presenter, the flow or the receiver is null, only the base class sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArticlePresenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            ArticleFlow flow = currentPresenter.flow;
            if (flow != null) {
                ResultReceiver receiver = flow.resultReceiver;
                if (receiver != null) {
                    receiver.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }
}
