package app.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.core.ServiceManager;
import app.payment.BaseController;
import config.ContentTypes;
import feed.FeedSource;
import feed.FeedSourceFactory;
import feed.LocalFeedSource;
import io.reactivex.disposables.CompositeDisposable;
import jf.HomeViewModel;
import services.AppServices;

/**
 * State shared by the two home screens: the feed's view model, the config, the title fonts, the
 * onboarding and loading-status views, and the subscriptions of the attached view. A home opened
 * with {@link #KEY_OTHER_ISSUES} shows the issues of the newspapers picked in the feed.
 */
public abstract class BaseHomeController extends BaseController {
    public static final String KEY_OTHER_ISSUES = "other_issues";

    /**
     * Read in a field initializer, so AppServices must be ready before any home controller is
     * constructed.
     */
    public final ContentTypes appSettings = AppServices.get().getConfig();
    protected final boolean showOtherIssues;
    protected float smallTitleFontSize, largeTitleFontSize;
    protected boolean isTablet;
    protected ViewGroup onboardingContainer;
    protected LoadingStatusView loadingStatusView;
    /** Subscriptions made while the view is attached; cleared when it is detached. */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /** Owns the banner loads of the current view. */
    private final CompositeDisposable adContext = new CompositeDisposable();
    private HomeViewModel viewModel;

    public BaseHomeController(Bundle args) {
        super(args);
        showOtherIssues = getArgs().getBoolean(KEY_OTHER_ISSUES);
    }

    /** The feed's view model, kept in this screen's store. */
    public HomeViewModel getViewModel() {
        // The factory runs only when this controller's store holds no HomeViewModel, so
        // feedSource() is chosen once, when the model is first made.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(Class<T> type) {
                    return (T) new HomeViewModel(feedSource());
                }
            }).get(HomeViewModel.class);
        }
        return viewModel;
    }

    /** The other issues of the active service's picked newspapers, or the app's feed. */
    private FeedSource feedSource() {
        Service service = ServiceManager.Companion.activeService();
        // With no active service, other-issues mode falls back to the app's feed.
        return showOtherIssues && service != null ? new LocalFeedSource(service) : FeedSourceFactory.create();
    }

    /** Hooks the view model to the new view and loads the feed the first time. */
    protected void initViews() {
        observeViewModel();
        // A null value means the feed was never loaded, so re-creating the view with data already
        // present does not load it again.
        if (getViewModel().publications.getValue() == null) {
            getViewModel().load();
        }
    }

    protected void bindViews() { initViews(); }

    public void observeViewModel() {
    }

    public void onHeaderActionClick() {
    }

    /** Brings the screen back to its start (the navigation bar's home tab tapped again). */
    public void onNavigateUp() {
    }

    /**
     * Both getters return the same container, which onDestroyView clears, so banner loads end with
     * their view.
     */
    public CompositeDisposable getAdContext() { return adContext; }
    public CompositeDisposable getAdScope() { return adContext; }
    public boolean isOtherIssues() { return showOtherIssues; }
    public float getTitleSmallFont() { return smallTitleFontSize; }
    public void setTitleSmallFont(float size) { smallTitleFontSize = size; }
    public float getTitleLargeFont() { return largeTitleFontSize; }
    public void setTitleLargeFont(float size) { largeTitleFontSize = size; }

    @Override
    protected void onDetach(View view) {
        super.onDetach(view);
        // Cleared rather than disposed, so the container still accepts subscriptions on the next
        // attach.
        disposables.clear();
    }

    @Override
    protected void onDestroyView(View view) {
        adContext.clear();
        super.onDestroyView(view);
    }
}
