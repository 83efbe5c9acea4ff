/*
 * Shows one home-feed section as a category page inside a NativePelriDor view. The constructor
 * reads the section and category name from the arguments bundle. onCreateView gets an
 * ArticlesViewModel through the app's view-model factory and hooks the web view's callbacks. It
 * then sets up the view in Category mode, adds a CategoryView, refreshes it and records a page
 * view. Without a section, the inflated layout is returned with none of that setup done.
 */
package app.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.pressreader.lethbridgeherald.R;

import java.util.Objects;

import analytics.Analytics;
import xc.Article;
import ci.Comment;
import th.ArticlesViewModel;
import qh.FlowParams;
import kotlin.jvm.internal.Intrinsics;
import services.AppServices;
import activities.ActivityUtils;

public final class CategoryFragment extends BaseController {
    public ViewModelProvider.Factory viewModelProvider;
    public ArticlesViewModel viewModel;
    public final HomeFeedSection section;
    public final String categoryName;

    public CategoryFragment(Bundle bundle) {
        super(bundle);
        HomeFeedSection homeFeedSection;
        String str = null;
        // A null bundle leaves both section and categoryName null, and so does a bundle without
        // these keys.
        if (bundle == null) {
            homeFeedSection = null;
        } else {
            homeFeedSection = bundle.getParcelable("section");
        }
        this.section = homeFeedSection;
        if (bundle != null) {
            str = bundle.getString("categoryName");
        }
        this.categoryName = str;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        AppServices component = AppServices.getInstance();
        if (component != null) {
            // The factory is fetched on every view creation; if AppServices is missing and no
            // factory was set earlier, the method ends by throwing for viewModelProvider.
            this.viewModelProvider = component.viewModelFactoryProvider.get();
        }
        ViewModelProvider.Factory viewModelProvider = this.viewModelProvider;
        if (viewModelProvider != null) {
            ViewModelStore viewModelStore = getViewModelStore();
            String canonicalName = ArticlesViewModel.class.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            // The view model is kept in this controller's ViewModelStore, so a later view creation
            // gets the same ArticlesViewModel instance back instead of a new one.
            ViewModel viewModel = new ViewModelProvider(viewModelStore, viewModelProvider).get(ArticlesViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
            this.viewModel = (ArticlesViewModel) viewModel;
            View inflate = layoutInflater.inflate(R.layout.newsfeed, viewGroup, false);
            NativePelriDor nativePelriDor = (NativePelriDor) inflate.findViewById(R.id.webview);
            // Back finds the activity from the inflated view's context, article and comment
            // selections open inside the same NativePelriDor, and mode and title changes are
            // ignored here.
            nativePelriDor.setListener(new ArticleHtmlWebViewRoot.HostCallbacks() {
                @Override
                public final void onBack() {
                    Activity activity = ActivityUtils.findActivity(inflate.getContext());
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }

                @Override
                public final void onCommentSelected(Article article, Comment comment) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    Intrinsics.checkNotNullParameter(comment, "comment");
                    nativePelriDor.showComment(article, comment);
                }

                @Override
                public final void onArticleSelected(Article article) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    nativePelriDor.showArticle(article);
                }

                @Override
                public final void onModeChanged(PelriDorMode pelriDorMode) {
                    Intrinsics.checkNotNullParameter(pelriDorMode, "m");
                }

                @Override
                public final void onTitleBarChanged(String str, boolean z) {
                    Intrinsics.checkNotNullParameter(str, "titleBar");
                }
            });
            HomeFeedSection homeFeedSection = this.section;
            if (homeFeedSection != null) {
                PelriDorMode pelriDorMode = PelriDorMode.Category;
                // The layout's root view must be a ViewGroup, since it is passed to setup as the
                // container.
                ViewGroup group = (ViewGroup) inflate;
                FlowParams pelriDorParams = new FlowParams();
                ControllerLifecycleOwner<BaseController> viewLifecycleOwner = getViewLifecycleOwner();
                ArticlesViewModel articlesViewModel = this.viewModel;
                if (articlesViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                nativePelriDor.setup(pelriDorMode, group, pelriDorParams, viewLifecycleOwner, articlesViewModel, getRouter());
                // CategoryView reads its params, lifecycle owner, view model and router from
                // nativePelriDor's flow fields rather than from the local values given to setup,
                // and it is added only after setup has run.
                nativePelriDor.addView(new CategoryView(nativePelriDor, nativePelriDor.flowParams, nativePelriDor.flowLifecycleOwner, nativePelriDor.flowViewModel, nativePelriDor.flowRouter, homeFeedSection, this.categoryName));
                // Content is refreshed only after the CategoryView has been added.
                nativePelriDor.refreshContent();
                Analytics analytics = AppServices.getInstance().analytics;
                // The page path is the section id after a fixed prefix; a section with id 42 is
                // tracked as /category/42.
                String pageUrl = "/category/" + homeFeedSection.id;
                Objects.requireNonNull(analytics);
                analytics.trackPageView(pageUrl);
            }
            return inflate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
        throw null;
    }
}
