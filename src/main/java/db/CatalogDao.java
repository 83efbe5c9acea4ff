package db;

import android.database.Cursor;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

/** The catalog's newspapers kept on the device (table newspapers). */
public class CatalogDao {
    public final DbHelper dbHelper;

    public CatalogDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** The newspaper cid of the service, or of any service when serviceId is null; null when none. */
    public Newspaper findNewspaper(Long serviceId, String cid) {
        // A null serviceId drops the service condition, so a row for the cid under any service
        // matches.
        String where = serviceId == null ? "cid=?" : "cid=? AND service_id=?";
        String[] args = serviceId == null ? new String[] {cid} : new String[] {cid, serviceId.toString()};
        // Limit 1 with no order: when several services hold the cid, SQLite decides which row
        // comes back.
        try (Cursor c = dbHelper.getDatabase().query("newspapers", new String[] {"cid", "service_id", "title"}, where, args, null, null, null, "1")) {
            if (!c.moveToFirst()) return null;
            Newspaper newspaper = new Newspaper();
            newspaper.cid = c.getString(0);
            // service_id is NOT NULL in the table, so a number is always read here.
            newspaper.serviceId = c.getLong(1);
            newspaper.title = c.getString(2);
            return newspaper;
        }
    }
}
