package images;

import java.io.File;

/** A page's PDF; file is null until it is downloaded. */
public class PdfSource {
    /**
     * Final, so this object never gains a file once it has been made.
     */
    private final File file;

    public PdfSource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
