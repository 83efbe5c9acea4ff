package data;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.ArrayList;

import ads.AdBanner;
import ads.AdPlacement;

/**
 * Adds an item to list for each element it is hung on, built from the element's attributes.
 * kind 1: a {@code <banner placement slot unitId width height/>} becomes an AdBanner.
 */
public final class ListElementListener implements StartElementListener {
    private final ArrayList list;
    private final int kind;

    public ListElementListener(ArrayList list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void start(Attributes a) {
        // Any other kind adds nothing.
        if (kind == 1) {
            // An unknown placement name or a missing or non-numeric size throws here and stops the
            // parse.
            list.add(new AdBanner(AdPlacement.valueOf(a.getValue("placement")), a.getValue("slot"), a.getValue("unitId"),
                    Integer.parseInt(a.getValue("width")), Integer.parseInt(a.getValue("height"))));
        }
    }
}
