package hotzone;

import android.sax.EndTextElementListener;

import hotspot.HotzoneInfo;

/** Takes the hotzone name into the info and makes it the service's current info. */
public final class HotzoneNameListener implements EndTextElementListener {
    private final HotzoneService service;
    private final HotzoneInfo info;

    public HotzoneNameListener(HotzoneService service, HotzoneInfo info) {
        this.service = service;
        this.info = info;
    }

    @Override
    public void end(String body) {
        info.name = body;
        // This info is shared with the other listeners; each end publishes the whole object again.
        service.info = info;
    }
}
