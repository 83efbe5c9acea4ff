package urls;

import endpoints.ServiceUrls;
import images.ImageRequest;

/** URLs of images on the image server (the config's service URL). */
public final class UrlBuilder {
    /** The image at its requested size; when scaled, at that scale factor as well. */
    public static String build(ImageRequest request, int scale, boolean scaled) {
        // E.g. path a.jpg, 200 by 100, scaled at 2: "images/a.jpg?width=200&height=100&scale=2";
        // the path goes in as given.
        String path = "images/" + request.path + "?width=" + request.width + "&height=" + request.height + (scaled ? "&scale=" + scale : "");
        return ServiceUrls.instance.build(null, null, path);
    }
}
