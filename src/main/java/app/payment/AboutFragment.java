/*
 * Builds the About screen: it inflates the layout, fills the logo and version from an
 * AboutViewModel, shows or hides the social, privacy, legal and online-view links from the app
 * configuration, and wires clicks to AboutClickListener ids 0 to 3. The configuration is read once
 * when the fragment is constructed, while the view model is rebuilt on each view creation. A
 * LogoAligner attached to pre-draw and scroll events keeps the gradient placed on the logo as the
 * layout changes.
 */
package app.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.Objects;

import config.ContentTypes;
import config.Settings;
import links.LinkClickListener;
import kotlin.jvm.internal.Intrinsics;
import services.AppServices;
import viewmodels.AboutViewModel;
import viewtree.LogoPreDrawListener;
import viewtree.LogoScrollListener;

public final class AboutFragment extends BaseController {
    public AboutViewModel aboutViewModel;
    /**
     * Timestamps in milliseconds of recent taps on the version text; AboutClickListener appends to
     * this list and trims it to three entries.
     */
    public ArrayList<Long> versionClickTimes = new ArrayList<>();
    public final ContentTypes config = AppServices.getInstance().getAppConfiguration();

    // Hides the view when there is no link, else opens the link on click.
    public final void bindOptionalLink(View view, String str) {
        if (view != null) {
            // Null and empty strings both hide the view.
            if (str == null || str.length() == 0) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new LinkClickListener(this, str));
        }
    }

    /**
     * Hands the URL and the current activity to the page controller; the privacy and legal click
     * handlers call this.
     */
    public final void openPage(String str) {
        getPageController().openUrl(getActivity(), str);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        AppServices component = AppServices.getInstance();
        // Without an AppServices instance the view model is not replaced; on a first creation it
        // is still null, and the check below throws.
        if (component != null) {
            Context context = component.context;
            Settings settings = component.deviceInfo;
            Intrinsics.checkNotNullParameter(settings, "generalInfo");
            this.aboutViewModel = new AboutViewModel(context, settings);
        }
        View view = layoutInflater.inflate(R.layout.pr_about, viewGroup, false);
        AboutViewModel viewModel = aboutViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
            throw null;
        }
        // A null logo resource leaves the image that the layout already defines.
        Number num = viewModel.logoResId;
        if (num != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.logo2);
            if (imageView != null) {
                imageView.setImageResource(num.intValue());
            }
        }
        bindOptionalLink(view.findViewById(R.id.button_facebook), config.links.facebook);
        bindOptionalLink(view.findViewById(R.id.button_twitter), config.links.twitter);
        bindOptionalLink(view.findViewById(R.id.button_instagram), config.links.instagram);
        bindOptionalLink(view.findViewById(R.id.button_youtube), config.links.youtube);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new AboutClickListener(this, 0));
        }
        // The privacy, legal and version lookups have no null check, so the layout must contain
        // these views.
        view.findViewById(R.id.button_privacy_policy).setOnClickListener(new AboutClickListener(this, 1));
        view.findViewById(R.id.button_legal).setOnClickListener(new AboutClickListener(this, 2));
        // The online-view button shows only when its placement is About, and even then
        // bindOptionalLink hides it if the URL is null or empty.
        if (config.features.onlineView.placement == ContentTypes.Placement.About) {
            TextView textView = (TextView) view.findViewById(R.id.button_online_view_text);
            if (textView != null) {
                textView.setText(config.features.onlineView.title);
            }
            bindOptionalLink(view.findViewById(R.id.button_online_view), config.features.onlineView.url);
        } else {
            View findViewById = view.findViewById(R.id.button_online_view);
            if (findViewById != null) {
                findViewById.setVisibility(View.GONE);
            }
        }
        AboutViewModel versionViewModel = aboutViewModel;
        if (versionViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
            throw null;
        }
        ((TextView) view.findViewById(R.id.version)).setText(versionViewModel.versionName);
        ((TextView) view.findViewById(R.id.version)).setOnClickListener(new AboutClickListener(this, 3));
        // The same aligner runs before each draw and on each scroll, so the gradient follows the
        // logo's position in the window.
        LogoAligner logoAligner = new LogoAligner(view);
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new LogoPreDrawListener(logoAligner, 1));
        ViewTreeObserver viewTreeObserver2 = view.getViewTreeObserver();
        viewTreeObserver2.addOnScrollChangedListener(new LogoScrollListener(logoAligner, 1));
        return view;
    }
}
