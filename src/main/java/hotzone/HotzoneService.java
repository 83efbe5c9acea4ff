package hotzone;

import hotspot.HotzoneInfo;

/** Keeps the hotzone info last read from the back end. */
public class HotzoneService {
    /**
     * volatile, so a write from the parsing thread is seen by other threads. Null until the first
     * field ends.
     */
    public volatile HotzoneInfo info;
}
