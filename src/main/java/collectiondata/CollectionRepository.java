package collectiondata;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import db.DbHelper;
import sync.SyncMode;

/** The reader's collections saved on the device (table collections). */
public class CollectionRepository {
    public final DbHelper dbHelper;

    public CollectionRepository(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** Stores the collection under its id, with where it stands against the server; returns it. */
    public Collection save(Collection collection, SyncMode mode) {
        ContentValues values = new ContentValues();
        values.put("id", collection.id);
        values.put("name", collection.name);
        // The mode is stored by its enum name, so renaming a SyncMode constant leaves existing
        // rows holding the old name.
        values.put("sync", mode.name());
        // Saving an id that is already stored overwrites its row, so repeated saves leave one row
        // holding the latest name and mode.
        dbHelper.getDatabase().insertWithOnConflict("collections", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return collection;
    }
}
