package app.payment;

import android.graphics.Point;

/** A controller shown in a dialog host reports the size it wants: {@code x} = width, {@code y} = height. */
public interface PointListener {
    /**
     * Write the wanted size into point; 0 leaves that side filling the host. DialogController
     * always passes index 0.
     */
    void onPointChanged(int index, Point point);
}
