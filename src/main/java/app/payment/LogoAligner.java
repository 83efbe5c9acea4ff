package app.payment;

import android.view.View;
import android.widget.ImageView;

import com.pressreader.lethbridgeherald.R;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Centers the gradient background vertically on the first logo.
public final class LogoAligner extends Lambda implements Function0 {
    public final View view;

    public LogoAligner(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public Object invoke() {
        // Filled with window coordinates; index 1 is the y value.
        int[] iArr = new int[2];
        ((ImageView) this.view.findViewById(R.id.logo1)).getLocationInWindow(iArr);
        float f = (float) iArr[1];
        int height = ((ImageView) this.view.findViewById(R.id.gradient_background)).getHeight();
        ImageView imageView = (ImageView) this.view.findViewById(R.id.gradient_background);
        float f2 = f + ((float) (((ImageView) this.view.findViewById(R.id.logo1)).getHeight() / 2));
        // Centres the gradient on the logo. Example: logo y 300, logo height 100, gradient height
        // 400 gives 350 - 200 = 150.
        imageView.setY(f2 - ((float) (height / 2)));
        return Unit.INSTANCE;
    }
}
