package document;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The pages of an issue as laid out, read from the layout.json its download saved. */
public class DocumentLayout {
    /**
     * Filled by Gson from the JSON's pages field; null when the file has none.
     */
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }

    /** The layout saved with the library item, or null when it has none. */
    public static DocumentLayout create(MyLibraryItem item) {
        File file = new File(item.folder, "layout.json");
        // No layout file means null, not an error; a file that can't be read throws.
        if (!file.exists()) return null;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson gives null for an empty file; malformed JSON throws JsonSyntaxException, which
            // isn't caught here.
            return new Gson().fromJson(in, DocumentLayout.class);
        } catch (IOException e) {
            throw new RuntimeException("Unreadable layout " + file, e);
        }
    }
}
