// Stand-in for the PDF SDK's page image loader (the SDK can't be had here): it holds the core and
// the request whose PDF file it would render.
package loaders;

import images.ImageRequest;
import sdk.odyssey.OdysseyCore;

public class PdfLoader {
    public final OdysseyCore core;
    public final ImageRequest request;

    public PdfLoader(OdysseyCore core, ImageRequest request) {
        this.core = core;
        this.request = request;
    }
}
