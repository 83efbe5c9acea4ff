/*
 * Launch splash screen whose layout resource comes from the controller args. When that layout
 * holds the powered-by mark, both logos and the gradient background, it shrinks the mark on small
 * screens. It then registers a SplashPreDrawListener to act on the background and logos before the
 * first draw.
 */
package app.trial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pressreader.lethbridgeherald.R;

import ma.DeviceUtils;
import app.payment.BaseController;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchSplashController extends BaseController {
    public LaunchSplashController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // The caller must put the layout resource id under layoutId in the args Bundle.
        int layoutId = getArgs().getInt("layoutId");
        View splashView = layoutInflater.inflate(layoutId, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(splashView, "splashView");
        View poweredBy = splashView.findViewById(R.id.powered_by_pressreader);
        View logo = splashView.findViewById(R.id.logo);
        View logo2 = splashView.findViewById(R.id.logo2);
        View gradientBackground = splashView.findViewById(R.id.gradient_background);
        // Layouts missing any of the four views are returned unchanged, with no scaling and no
        // pre-draw listener.
        if (!(poweredBy == null || logo == null || logo2 == null || gradientBackground == null)) {
            if (DeviceUtils.isSmallScreen()) {
                // Small screens scale the powered-by mark to 90%.
                poweredBy.setScaleX(0.9f);
                poweredBy.setScaleY(0.9f);
            }
            splashView.getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawListener(gradientBackground, logo, logo2));
        }
        return splashView;
    }
}
