package hotzone;

import android.sax.EndTextElementListener;

import hotspot.HotzoneInfo;

/** Takes the sponsor message into the info and makes it the service's current info. */
public final class SponsoredByListener implements EndTextElementListener {
    private final HotzoneService service;
    private final HotzoneInfo info;

    public SponsoredByListener(HotzoneService service, HotzoneInfo info) {
        this.service = service;
        this.info = info;
    }

    @Override
    public void end(String body) {
        info.sponsoredByMessage = body;
        // This info is shared with the other listeners, so readers may see it before every field
        // is set.
        service.info = info;
    }
}
