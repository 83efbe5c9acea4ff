// Stand-in for the ad SDK's banner factory (Java entry of stubs/banners/BannerViews.kt); replaces the ad network SDK.
package uh;

import android.app.Activity;
import android.view.View;

import banners.BannerViews;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lb.Ads;

public final class BannerFactory {
    public static final class Banner {
        /** The banner's view; onBannerReceived gets its width and height in dp. */
        @SuppressWarnings("unchecked")
        public static View create(CompositeDisposable adContext, Activity activity, Ads.Banner banner, Function2 onBannerReceived) {
            return BannerViews.create(adContext, activity, banner, (Function2<Integer, Integer, Unit>) onBannerReceived);
        }
    }
}
