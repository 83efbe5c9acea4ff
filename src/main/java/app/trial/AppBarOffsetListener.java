/*
 * Moves and resizes a toolbar title as an AppBarLayout collapses, for one of three kinds of owner.
 * The constructor used fixes both the owner and a kind code, and onOffsetChanged switches on that
 * code to cast the owner and run its branch. Each branch turns the vertical offset into a collapse
 * fraction f = |offset / totalScrollRange|. That gives 0 when expanded and 1 when fully collapsed,
 * because the offset runs from 0 down to -totalScrollRange. The branches then drive the title's
 * translation, text size or scale from f.
 */
package app.trial;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.pressreader.lethbridgeherald.R;

import services.AppServices;
import app.header.ScrollingTitleController;
import kotlin.jvm.internal.Intrinsics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Kind code set by the constructor: 0 for CollapsingTitleController, 1 for PublicationsToolbar
     * and 2 for ScrollingTitleController. Any value other than 0 or 1 takes the default branch.
     */
    public final int kind;
    /**
     * The owner object; its runtime type must match kind, because onOffsetChanged casts it without
     * checking.
     */
    public final Object target;

    public AppBarOffsetListener(PublicationsToolbar publicationsToolbar) {
        this.kind = 1;
        this.target = publicationsToolbar;
    }

    public AppBarOffsetListener(ScrollingTitleController scrollingTitleController) {
        this.kind = 2;
        this.target = scrollingTitleController;
    }

    public AppBarOffsetListener(CollapsingTitleController collapsingTitleController) {
        this.kind = 0;
        this.target = collapsingTitleController;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Collapse fraction; for example a range of 200 and an offset of -50 give f = 0.25.
        float f;
        switch (this.kind) {
            case 0:
                CollapsingTitleController controller = (CollapsingTitleController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // A zero scroll range would divide by zero, so it is treated as fully expanded (f
                // = 0).
                if (totalScrollRange != 0) {
                    f = Math.abs(((float) i) / ((float) totalScrollRange));
                } else {
                    f = 0.0f;
                }
                TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
                Intrinsics.checkNotNullExpressionValue(textView, "title");
                // A hidden title is left untouched.
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setTranslationX(controller.titleOffsetX * f);
                    float collapsedSize = controller.collapsedTitleSize;
                    // Text size runs linearly from expandedTitleSize at f = 0 to
                    // collapsedTitleSize at f = 1. For example, collapsed 40 px, expanded 60 px
                    // and f = 0.25 give 40 + 20 * 0.75 = 55 px.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, collapsedSize + ((controller.expandedTitleSize - collapsedSize) * (1 - f)));
                    return;
                }
                return;
            case 1:
                final PublicationsToolbar publicationsToolbar = (PublicationsToolbar) this.target;
                Intrinsics.checkNotNullParameter(publicationsToolbar, "this$0");
                // A fixed title ignores scrolling entirely.
                if (!publicationsToolbar.titleFixed) {
                    int totalScrollRange2 = appBarLayout.getTotalScrollRange();
                    if (totalScrollRange2 != 0) {
                        f = Math.abs(((float) i) / ((float) totalScrollRange2));
                    } else {
                        f = 0.0f;
                    }
                    publicationsToolbar.getToolbarTitle().setTranslationX(publicationsToolbar.getTitleOffsetX() * f);
                    if (publicationsToolbar.shouldOffsetTitleY()) {
                        // The vertical shift runs from -titleOffsetY when expanded to 0 when
                        // collapsed.
                        publicationsToolbar.getToolbarTitle().setTranslationY(publicationsToolbar.getTitleOffsetY() * (f - 1));
                    } else {
                        publicationsToolbar.getToolbarTitle().setTranslationY(0.0f);
                    }
                    // The pivot sits at the left edge and the vertical middle, so scaling shrinks
                    // the title toward its left side rather than its center.
                    publicationsToolbar.getToolbarTitle().setPivotX(0.0f);
                    publicationsToolbar.getToolbarTitle().setPivotY(publicationsToolbar.getToolbarTitle().getHeight() / 2);
                    // Scale runs from 1.0 expanded to 0.6 collapsed; f = 0.5 gives 0.8.
                    publicationsToolbar.getToolbarTitle().setScaleX(0.6f + ((1.0f - f) * 0.4f));
                    publicationsToolbar.getToolbarTitle().setScaleY(0.6f + ((1.0f - f) * 0.4f));
                    // With the collapsedTitle setting on, the interpolated values above are
                    // overwritten: full X offset and a fixed 0.6 scale. Y follows the offset, so
                    // with a toolbar range of 200 and an offset of -50 the title moves up 150 px,
                    // and at full collapse (offset -200) it sits at 0.
                    if (AppServices.getInstance().getSettings().toolbarSettings.collapsedTitle) {
                        publicationsToolbar.getToolbarTitle().setTranslationX(publicationsToolbar.getTitleOffsetX());
                        publicationsToolbar.getToolbarTitle().setTranslationY(-((float) (publicationsToolbar.getTotalScrollRange() + i)));
                        publicationsToolbar.getToolbarTitle().setPivotX(0.0f);
                        publicationsToolbar.getToolbarTitle().setPivotY(publicationsToolbar.getToolbarTitle().getHeight() / 2);
                        publicationsToolbar.getToolbarTitle().setScaleX(0.6f);
                        publicationsToolbar.getToolbarTitle().setScaleY(0.6f);
                    }
                    return;
                }
                return;
            default:
                ScrollingTitleController headerController = (ScrollingTitleController) this.target;
                Intrinsics.checkNotNullParameter(headerController, "this$0");
                int totalScrollRange3 = appBarLayout.getTotalScrollRange();
                // Unlike the other branches, a zero range leaves the translation as it was instead
                // of resetting it.
                if (totalScrollRange3 != 0) {
                    float abs = Math.abs(((float) i) / ((float) totalScrollRange3));
                    TextView textView2 = headerController.titleView;
                    // The owner's titleView may be null; the update is then skipped.
                    if (textView2 != null) {
                        textView2.setTranslationX(abs * headerController.titleOffsetX);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
