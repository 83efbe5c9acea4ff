package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;
import com.pressreader.lethbridgeherald.R;

import java.util.Objects;

import be.AppComponent;
import be.AppComponentHolder;
import be.AppComponentImpl;
import be.AppServices;
import bn.Checks;
import j.KeyBuilder;
import qh.FlowParams;
import th.ArticlesViewModel;
import xc.Article;

/**
 * Shows one article in a NativePelriDor. article must be set before onCreateView, which throws
 * otherwise.
 */
public final class NewsfeedController extends BaseController {
    public Article article;
    public ViewModelProvider.Factory viewModelProvider;
    public ArticlesViewModel articlesViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Checks.checkParameterIsNotNull(inflater, "inflater");
        Checks.checkParameterIsNotNull(container, "container");
        AppComponent component = AppComponentHolder.component;
        // When no component is held, the factory kept from an earlier call is used; with none at
        // all, throwUninitialized runs.
        if (component != null) {
            this.viewModelProvider = ((AppComponentImpl) component).viewModelFactoryProvider.get();
        }
        ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            Checks.throwUninitialized("viewModelProvider");
            throw null;
        }
        // Reuse the view model kept in the store, or create and store a new one
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = ArticlesViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            // getCanonicalName is null for local and anonymous classes, so no key can be built for
            // them.
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Built like ViewModelProvider's default key, e.g.
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the canonical name of
        // ArticlesViewModel. This matches the entry ViewModelProvider.get would use for this class
        // in the same store.
        String key = KeyBuilder.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel viewModel = viewModelStore.a.get(key);
        if (ArticlesViewModel.class.isInstance(viewModel)) {
            // A reused model is passed to onRequery before use.
            if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
            }
        } else {
            // Keyed factories receive the key as well as the class.
            viewModel = factory instanceof ViewModelProvider.KeyedFactory
                    ? ((ViewModelProvider.KeyedFactory) factory).create(key, ArticlesViewModel.class)
                    : factory.create(ArticlesViewModel.class);
            // Any entry under the key that was not an ArticlesViewModel is replaced, and d() is
            // called on it.
            ViewModel previous = viewModelStore.a.put(key, viewModel);
            if (previous != null) {
                previous.d();
            }
        }
        this.articlesViewModel = (ArticlesViewModel) viewModel;
        View view = inflater.inflate(R.layout.newsfeed, container, false);
        NativePelriDor pelriDor = (NativePelriDor) view.findViewById(R.id.webview);
        pelriDor.setListener(new NewsfeedWebListener(view, pelriDor, this));
        PelriDor.Mode mode = PelriDor.Mode.Similar;
        ViewGroup root = (ViewGroup) view;
        FlowParams flowParams = new FlowParams();
        ControllerLifecycleOwner<BaseController> lifecycleOwner = this.getViewLifecycleOwner();
        ArticlesViewModel model = this.articlesViewModel;
        if (model == null) {
            Checks.throwUninitialized("articlesViewViewModel");
            throw null;
        }

        pelriDor.initialize(mode, root, flowParams, lifecycleOwner, model, this.getRouter());
        Article currentArticle = this.article;
        if (currentArticle == null) {
            Checks.throwUninitialized("article");
            throw null;
        }

        pelriDor.showArticle(currentArticle);
        // Throws NullPointerException if analytics is null.
        Objects.requireNonNull(AppServices.instance().analytics);
        return view;
    }
}
