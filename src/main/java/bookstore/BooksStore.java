package bookstore;

import android.content.Context;
import android.database.Cursor;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import java.util.ArrayList;
import java.util.List;

import config.ContentTypes;
import settings.AppPreferences;
import storage.BooksDatabase;

/** The books catalog on the device: its database, its stored values and the app's books settings. */
public class BooksStore {
    public static final int PAGE_SIZE = 20;
    public final AppPreferences preferences;
    public final ContentTypes appConfig;
    public final BooksDatabase database;

    public BooksStore(Context context, ContentTypes appConfig) {
        this.preferences = new AppPreferences(context);
        this.appConfig = appConfig;
        this.database = new BooksDatabase(context);
    }

    /** A page of the catalog's books from offset, by title, in the filter's language when it names one. */
    public BookPagedResult query(int offset, String catalogId, NewspaperFilter filter) {
        // filter must not be null. A null language means every language.
        boolean byLanguage = filter.language != null;
        String[] args = byLanguage ? new String[]{catalogId, filter.language} : new String[]{catalogId};
        List<String> titles = new ArrayList<>();
        // Asks for one row more than a page, only to learn whether another page exists.
        try (Cursor c = database.helper.getDatabase().rawQuery("SELECT title FROM book_entity WHERE catalog_id = ?" + (byLanguage ? " AND language = ?" : "")
                + " ORDER BY title LIMIT " + (PAGE_SIZE + 1) + " OFFSET " + offset, args)) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        boolean more = titles.size() > PAGE_SIZE;
        // E.g. offset 40 with 21 rows returns 20 titles and next offset 60. With 20 rows or fewer,
        // next is -1.
        return new BookPagedResult(more ? titles.subList(0, PAGE_SIZE) : titles, more ? offset + PAGE_SIZE : -1);
    }
}
