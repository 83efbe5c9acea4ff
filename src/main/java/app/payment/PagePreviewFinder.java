/*
 * Zero-argument function that looks up the page preview under the view it was built with on each
 * invoke, returning null when it is absent.
 */
package app.payment;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.pressreader.lethbridgeherald.R;

public final class PagePreviewFinder extends Lambda implements Function0 {
    public final View view;

    public PagePreviewFinder(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public Object invoke() {
        return this.view.findViewById(R.id.page_preview);
    }
}
