/*
 * Opens library.db at schema version 1 and creates three tables the first time the file is made;
 * getDatabase hands out the writable connection that the DAOs query.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database: saved collections, the articles in them, and the catalog's newspapers. */
public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        super(context, "library.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE collections (id INTEGER PRIMARY KEY, name TEXT, sync TEXT)");
        // The composite key lets an article sit in many collections, but only once in each.
        db.execSQL("CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL, PRIMARY KEY (article_id, collection_id))");
        // The same cid may exist under several services, so lookups filter by service_id.
        db.execSQL("CREATE TABLE newspapers (cid TEXT NOT NULL, service_id INTEGER NOT NULL, title TEXT, PRIMARY KEY (cid, service_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        // On first call this opens or creates the file, and onCreate runs then.
        return getWritableDatabase();
    }
}
