/*
 * Handles every click on the About screen through one listener class, choosing the action by the
 * id given at construction: 0 goes back through the router, 1 and 2 open the privacy policy and
 * legal links from the fragment's config, and any other id counts version taps. The tap history
 * lives in the fragment's versionClickTimes list, so it is shared by all listener instances and
 * persists between taps.
 */
package app.payment;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import services.AppServices;
import config.ContentTypes;

public final class AboutClickListener implements View.OnClickListener {
    public final int id;
    public final AboutFragment fragment;

    public AboutClickListener(AboutFragment aboutFragment, int i) {
        this.id = i;
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                Controller controller = this.fragment;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.getRouter().handleBack();
                return;
            case 1:
                AboutFragment aboutFragment = this.fragment;
                Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
                aboutFragment.openPage(aboutFragment.config.links.privacyPolicy);
                return;
            case 2:
                AboutFragment aboutFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(aboutFragment2, "this$0");
                aboutFragment2.openPage(aboutFragment2.config.links.legal);
                return;
            default:
                // Three quick taps on the version text turn on debug mode.
                AboutFragment aboutFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(aboutFragment3, "this$0");
                aboutFragment3.versionClickTimes.add(Long.valueOf(System.currentTimeMillis()));
                // Keeps only the three newest timestamps by dropping from the front, so index 0 is
                // always the first of the last three taps.
                while (aboutFragment3.versionClickTimes.size() > 3) {
                    aboutFragment3.versionClickTimes.remove(0);
                }
                if (aboutFragment3.versionClickTimes.size() >= 3) {
                    long longValue = ((Number) aboutFragment3.versionClickTimes.get(0)).longValue();
                    ArrayList<Long> arrayList = aboutFragment3.versionClickTimes;
                    Object obj = arrayList.get(arrayList.size() - 1);
                    Intrinsics.checkNotNullExpressionValue(obj, "versionClickTimer.get(versionClickTimer.size - 1)");
                    // The span from first to last tap is divided by the entry count (3), not by
                    // the two gaps between taps, so three taps pass when they span at most 6000
                    // ms. Example: taps at 0, 2500 and 5000 ms give 5000 / 3 ≈ 1667, which is
                    // within 2000.
                    if ((1.0f * Math.abs(longValue - ((Number) obj).longValue())) / ((float) aboutFragment3.versionClickTimes.size()) <= 2000.0f) {
                        // Clearing the history means the next tap starts a fresh count instead of
                        // opening debug settings again straight away.
                        aboutFragment3.versionClickTimes.clear();
                        ContentTypes.debugModeEnabled = true;
                        AppServices.getInstance().getNavigator().openDebugSettings(aboutFragment3.getRouter(), 1);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
