package hotzone;

import android.sax.EndTextElementListener;

import hotspot.HotzoneInfo;

/** Takes the "brought to you" message into the info and makes it the service's current info. */
public final class BroughtToYouListener implements EndTextElementListener {
    private final HotzoneService service;
    private final HotzoneInfo info;

    public BroughtToYouListener(HotzoneService service, HotzoneInfo info) {
        this.service = service;
        this.info = info;
    }

    @Override
    public void end(String body) {
        info.broughtToYouMessage = body;
        // The same info object is published after each field, so readers may see it partly filled.
        service.info = info;
    }
}
