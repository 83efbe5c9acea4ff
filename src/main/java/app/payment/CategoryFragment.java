package app.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.d0_2;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.pressreader.lethbridgeherald.R;

import java.util.Objects;

import analytics.Analytics;
import articles.Article;
import comments.Comment;
import feed.ArticlesViewModel;
import flow.SmartFlowParams;
import runtime.Checks;
import services.AppServices;
import services.AppServicesHolder;
import services.AppServicesImpl;
import services.AppServicesInstance;
import text.Strings;
import utils.ActivityLookup;

/**
 * Shows one home-feed section as a native smart flow.
 */
public final class CategoryFragment extends BaseController {
    public a0_2 viewModelProvider;
    public ArticlesViewModel viewModel;
    public final HomeFeedSection section;
    public final String categoryName;

    /**
     * Reads the section and category name from the arguments. A null bundle leaves both null, and
     * a null section later skips the flow setup.
     */
    public CategoryFragment(Bundle bundle) {
        super(bundle);
        HomeFeedSection homeFeedSection;
        String str = null;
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
        Checks.checkNotNullParameter(layoutInflater, "inflater");
        Checks.checkNotNullParameter(viewGroup, "container");
        AppServicesInstance component = AppServicesHolder.instance;
        if (component != null) {
            // The provider is set only when the service holder exists. If it does not, the method
            // throws at the end.
            this.viewModelProvider = ((AppServicesImpl) component).viewModelFactoryProvider.get();
        }
        a0_2 viewModelProvider = this.viewModelProvider;
        if (viewModelProvider != null) {
            ViewModelStore viewModelStore = getViewModelStore();
            // The store key is the default-key prefix plus the canonical name. Any lookup with the
            // standard default key in this store gets the same instance.
            String canonicalName = ArticlesViewModel.class.getCanonicalName();
            // Local and anonymous classes have no canonical name, so they cannot form a key.
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            String key = Strings.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
            ViewModel viewModel = viewModelStore.a.get(key);
            // An existing entry of the right type is reused instead of being created again.
            if (ArticlesViewModel.class.isInstance(viewModel)) {
                if (viewModelProvider instanceof d0_2) {
                    ((d0_2) viewModelProvider).b(viewModel);
                }
            } else if (viewModelProvider instanceof b0_2) {
                // This provider kind receives the key as well as the class.
                viewModel = ((b0_2) viewModelProvider).c(key, ArticlesViewModel.class);
                // Storing replaces any entry of another type under this key. The displaced entry
                // has d() called on it.
                ViewModel put = viewModelStore.a.put(key, viewModel);
                if (put != null) {
                    put.d();
                }
            } else {
                viewModel = viewModelProvider.a(ArticlesViewModel.class);
                ViewModel put2 = viewModelStore.a.put(key, viewModel);
                if (put2 != null) {
                    put2.d();
                }
            }
            Checks.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
            this.viewModel = (ArticlesViewModel) viewModel;
            View inflate = layoutInflater.inflate(R.layout.newsfeed, viewGroup, false);
            NativePelriDor nativePelriDor = (NativePelriDor) inflate.findViewById(R.id.webview);
            // Back goes to the activity's back handling, and comments and articles open inside the
            // flow. Mode and title changes are ignored on this screen.
            nativePelriDor.setListener(new ArticleHtmlWebViewRoot.HostCallbacks() {
                @Override
                public final void onBack() {
                    Activity activity = ActivityLookup.Companion.findActivity(inflate.getContext());
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }

                @Override
                public final void onCommentSelected(Article article, Comment comment) {
                    Checks.checkNotNullParameter(article, "article");
                    Checks.checkNotNullParameter(comment, "comment");
                    nativePelriDor.showComment(article, comment);
                }

                @Override
                public final void onArticleSelected(Article article) {
                    Checks.checkNotNullParameter(article, "article");
                    nativePelriDor.showArticle(article);
                }

                @Override
                public final void onModeChanged(PelriDorMode pelriDorMode) {
                    Checks.checkNotNullParameter(pelriDorMode, "m");
                }

                @Override
                public final void onTitleBarChanged(String str, boolean z) {
                    Checks.checkNotNullParameter(str, "titleBar");
                }
            });
            HomeFeedSection homeFeedSection = this.section;
            // Without a section no flow is set up and the inflated view is returned as is.
            if (homeFeedSection != null) {
                PelriDorMode pelriDorMode = PelriDorMode.Category;
                // The inflated root must be a ViewGroup for this cast.
                ViewGroup group = (ViewGroup) inflate;
                SmartFlowParams pelriDorParams = new SmartFlowParams();
                ControllerLifecycleOwner<BaseController> viewLifecycleOwner = getViewLifecycleOwner();
                ArticlesViewModel articlesViewModel = this.viewModel;
                if (articlesViewModel == null) {
                    Checks.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                nativePelriDor.setup(pelriDorMode, group, pelriDorParams, viewLifecycleOwner, articlesViewModel, getRouter());
                // Created after setup(), and built from the flow's own fields rather than the
                // locals passed to setup().
                nativePelriDor.addView(new CategoryView(nativePelriDor, nativePelriDor.flowParams, nativePelriDor.flowLifecycleOwner, nativePelriDor.flowViewModel, nativePelriDor.flowRouter, homeFeedSection, this.categoryName));
                nativePelriDor.refreshContent();
                Analytics analytics = AppServices.getInstance().analytics;
                // Example: section id 42 gives "/category/42".
                String pageUrl = Checks.stringPlus("/category/", homeFeedSection.id);
                Objects.requireNonNull(analytics);
                Checks.checkNotNullParameter(pageUrl, "pageURL");
            }
            return inflate;
        }
        // Reached only when the service holder was null, so no provider was ever set.
        Checks.throwUninitializedPropertyAccessException("viewModelProvider");
        throw null;
    }
}
