package books;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

/** Remembers when each book was last opened (prefs "books_opened", by book id, in ms). */
public class BookTracker {
    public final SharedPreferences prefs;

    public BookTracker(Context context) {
        prefs = context.getSharedPreferences("books_opened", Context.MODE_PRIVATE);
    }

    public void track(Book book) {
        // commit writes synchronously, so the time is stored on return, at the cost of blocking
        // the calling thread.
        prefs.edit().putLong(book.id, System.currentTimeMillis()).commit();
    }
}
