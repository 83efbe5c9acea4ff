/*
 * Creates the on-device books database at version 1 through a SQLiteOpenHelper, which runs
 * onCreate on the first open to make the catalog and entity tables and five side tables; upgrades
 * do nothing.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The books catalog kept on the device. */
public class BooksDatabase {
    public final Helper helper;

    public BooksDatabase(Context context) {
        helper = new Helper(context);
    }

    public static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "books.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE books_catalog (id TEXT PRIMARY KEY, name TEXT)");
            db.execSQL("CREATE TABLE book_entity (id TEXT PRIMARY KEY, catalog_id TEXT, title TEXT, language TEXT)");
            // Each side table holds book_id and value rows with no key, so one book can have many
            // rows in each.
            for (String t : new String[]{"book_series", "book_entity_category", "book_entity_contributor", "book_entity_content", "book_entity_reference"})
                db.execSQL("CREATE TABLE " + t + " (book_id TEXT, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Opening for writing runs onCreate when the database file does not exist yet.
         */
        public SQLiteDatabase getDatabase() {
            return getWritableDatabase();
        }
    }
}
