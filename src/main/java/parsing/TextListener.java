package parsing;

import android.sax.EndTextElementListener;

import payment.PurchaseResult;

/** Puts an element's text into one slot of the result. */
public class TextListener implements EndTextElementListener {
    private final PurchaseResult result;
    private final int slot;

    public TextListener(PurchaseResult result, int slot) {
        this.result = result;
        this.slot = slot;
    }

    @Override
    public void end(String body) {
        // The slot is overwritten each time the element ends, so with repeated elements the last
        // text wins.
        result.set(slot, body);
    }
}
