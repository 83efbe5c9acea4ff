/*
 * Catches finger-up touches on a TextView and finds the URLSpan under the touch point. A hit is
 * sent to the Navigator and the event is consumed. Anything else falls through to
 * LinkMovementMethod. Each getInstance call makes a new instance bound to the given activity.
 */
package links;

import android.app.Activity;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import endpoints.ServiceUrls;
import navigation.Navigator;

/** Opens a tapped link of a text through the navigator; a link without a scheme is a page of the app's server. */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    private final Activity activity;

    private LinkTouchMovementMethod(Activity activity) {
        this.activity = activity;
    }

    public static MovementMethod getInstance(Activity activity) {
        return new LinkTouchMovementMethod(activity);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (event.getAction() == MotionEvent.ACTION_UP && layout != null) {
            // Maps the touch into text-layout coordinates by subtracting padding and adding
            // scroll, e.g. touch x 50, left padding 10, scroll 0 gives 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            // Finds the line at y, then the character offset on that line nearest to x.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                // When several spans cover the offset, only the first is used.
                String url = links[0].getURL();
                // A URL with no scheme, such as a bare path, is first built into a full address by
                // ServiceUrls.
                Navigator.getInstance().openUrl(activity, Uri.parse(url).getScheme() != null ? url : ServiceUrls.instance.build(null, null, url));
                // Returning true here skips the superclass, so the link is not also opened by the
                // default handling.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
