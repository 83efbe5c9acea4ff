/*
 * Builds the newsfeed screen. It gets a view-model factory from AppServices, obtains the
 * ArticlesViewModel from this controller's view-model store, inflates the newsfeed layout and sets
 * up its NativePelriDor in Similar mode with this controller's view lifecycle owner and router. A
 * NewsfeedWebListener sends comment and article picks back into that same NativePelriDor, and the
 * article field is shown last.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.pressreader.lethbridgeherald.R;

import java.util.Objects;

import services.AppServices;
import kotlin.jvm.internal.Intrinsics;
import qh.FlowParams;
import th.ArticlesViewModel;
import xc.Article;

/**
 * Shows one article in a NativePelriDor. article must be set before onCreateView, which throws
 * otherwise.
 */
public final class NewsfeedController extends BaseController {
    public Article article;
    /**
     * Refreshed from AppServices at each onCreateView when an instance exists; otherwise the value
     * from an earlier call is used, and onCreateView throws if there is none.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public ArticlesViewModel articlesViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(container, "container");
        AppServices component = AppServices.getInstance();
        if (component != null) {
            this.viewModelProvider = component.viewModelFactoryProvider.get();
        }
        ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        // Reuse the view model kept in the store, or create and store a new one
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = ArticlesViewModel.class.getCanonicalName();
        // ViewModelProvider's default key is built from the canonical name, so a class without one
        // cannot be stored.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // A model already in the store for this class is returned as it is, so a recreated view
        // reuses it; the factory is used only when there is none.
        ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(ArticlesViewModel.class);
        this.articlesViewModel = (ArticlesViewModel) viewModel;
        View view = inflater.inflate(R.layout.newsfeed, container, false);
        NativePelriDor pelriDor = (NativePelriDor) view.findViewById(R.id.webview);
        pelriDor.setListener(new NewsfeedWebListener(view, pelriDor, this));
        PelriDorMode mode = PelriDorMode.Similar;
        ViewGroup root = (ViewGroup) view;
        FlowParams flowParams = new FlowParams();
        ControllerLifecycleOwner<BaseController> lifecycleOwner = this.getViewLifecycleOwner();
        ArticlesViewModel model = this.articlesViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("articlesViewViewModel");
            throw null;
        }

        // Configures the view with the root layout, default FlowParams, the view lifecycle owner,
        // the view model and this controller's router before any article is shown.
        pelriDor.setup(mode, root, flowParams, lifecycleOwner, model, this.getRouter());
        Article currentArticle = this.article;
        if (currentArticle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("article");
            throw null;
        }

        pelriDor.showArticle(currentArticle);
        Objects.requireNonNull(AppServices.instance().analytics);
        return view;
    }
}
